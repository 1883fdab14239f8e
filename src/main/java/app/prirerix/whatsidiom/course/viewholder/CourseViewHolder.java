/*
 * Row holder for a CourseItem. onViewCreated finds the name and count views and attaches the click
 * listener, and onBind needs both views to be set by then. onBind shows the title and the count,
 * and a tap calls the bound item's notifyClicked.
 */
package app.prirerix.whatsidiom.course.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.catalog.CourseItem;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

@Keep
public class CourseViewHolder extends BridgeViewHolder<CourseItem> {

    public final static int LAYOUT_RES_ID = R.layout.item_course;

    TextView nameView;
    TextView countView;

    @Keep
    public CourseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(@NonNull CourseItem item, int position) {
        nameView.setText(item.getTitle());
        // The count is set as a hint, not as text, so it shows only while the view's text is
        // empty. Concatenating with "" turns a count of 12 into "12".
        countView.setHint(item.getCount() + "");
    }

    /**
     * With no bound item the tap does nothing.
     */
    void onItemClick(View view) {
        CourseItem item = getItem();
        if (item != null)
            item.notifyClicked();
    }

    @Override
    public void onViewCreated(@NonNull View itemView) {
        nameView = itemView.findViewById(R.id.name_textview);
        countView = itemView.findViewById(R.id.count_textview);
        itemView.setOnClickListener(this::onItemClick);
    }

}
