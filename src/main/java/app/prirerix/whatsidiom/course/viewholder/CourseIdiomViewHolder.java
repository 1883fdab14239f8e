/*
 * Row holder for a ChapterItem. onViewCreated finds the name view and attaches the row click
 * listener, and onBind depends on that having run, since it writes the item's name into that view.
 * A tap forwards to the bound item's notifyClicked.
 */
package app.prirerix.whatsidiom.course.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.catalog.ChapterItem;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

@Keep
public class CourseIdiomViewHolder extends BridgeViewHolder<ChapterItem> {

    public final static int LAYOUT_RES_ID = R.layout.item_course_idiom;

    TextView nameView;

    @Keep
    public CourseIdiomViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(@NonNull ChapterItem item, int position) {
        nameView.setText(item.getName());
    }

    /**
     * A null bound item makes the tap a no-op.
     */
    void onItemClick(View view) {
        ChapterItem item = getItem();
        if (item != null)
            item.notifyClicked();
    }

    @Override
    public void onViewCreated(@NonNull View itemView) {
        nameView = itemView.findViewById(R.id.name_textview);
        itemView.setOnClickListener(this::onItemClick);
    }

}
