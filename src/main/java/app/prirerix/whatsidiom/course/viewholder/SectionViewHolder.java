/*
 * Collapsible section header for a CatalogGroup. It shows the group title and a chevron turned 90
 * degrees when the group is expanded and 0 when collapsed. A tap flips the group's expanded flag
 * and animates the chevron to the new angle, while onBind sets the angle at once.
 */
package app.prirerix.whatsidiom.course.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.catalog.CatalogGroup;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

@Keep
public class SectionViewHolder extends BridgeViewHolder<CatalogGroup> {

    public static final int LAYOUT_RES_ID = R.layout.item_section;

    TextView nameView;
    ImageView chevronView;

    @Keep
    public SectionViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(@NonNull CatalogGroup item, int position) {
        nameView.setText(item.getTitle());

        float rotation = item.isExpanded() ? 90f : 0f;
        chevronView.setRotation(rotation);
    }

    void onItemClick(View view) {
        CatalogGroup item = getItem();
        if (item == null)
            return;

        // Only the group's flag is changed here. Whatever that does to other rows is left to
        // CatalogGroup.setExpanded.
        item.setExpanded(!item.isExpanded());

        float rotation = item.isExpanded() ? 90f : 0f;
        // Reads the flag after flipping it, so a collapsed group turns to 90 and an expanded one
        // back to 0.
        chevronView.animate().rotation(rotation);
    }

    @Override
    public void onViewCreated(@NonNull View itemView) {
        itemView.setOnClickListener(this::onItemClick);
        nameView = itemView.findViewById(R.id.name_textview);
        chevronView = itemView.findViewById(R.id.right_imageview);
    }

}
