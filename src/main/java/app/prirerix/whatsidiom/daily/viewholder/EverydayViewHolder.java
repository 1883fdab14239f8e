/*
 * Shows one daily record row: the idiom name, plus a mark badge whose background reflects the
 * score. Taps on the whole row go to the item's listener. Views are looked up once in
 * onViewCreated and reused by every onBind.
 */
package app.prirerix.whatsidiom.daily.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.daily.item.DailyItem;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

@Keep
public class EverydayViewHolder extends BridgeViewHolder<DailyItem> {

    public static final int LAYOUT_RES_ID = R.layout.daily_list_item1;

    TextView nameView;
    TextView markView;

    @Keep
    public EverydayViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(DailyItem item, int position) {
        nameView.setText(item.getName());

        int resourceId;
        int mark = item.getMark();

        // Only exactly 0 and exactly 100 get their own badges; any other score, such as 50, uses
        // the middle one.
        if (mark == 0) {
            resourceId = R.drawable.bg_mark_wrong;
        } else if (mark == 100) {
            resourceId = R.drawable.bg_mark_good2;
        } else {
            resourceId = R.drawable.bg_mark_soso;
        }

        markView.setBackgroundResource(resourceId);
    }

    @Override
    public void onViewCreated(View view) {
        nameView = view.findViewById(R.id.everyday1);
        markView = view.findViewById(R.id.good_mark);

        view.setOnClickListener(this::onItemClick);
    }

    void onItemClick(View itemView) {
        DailyItem item = getItem();
        // A tap that comes before any item is bound is ignored.
        if (item != null) {
            item.getListener().onItemClick(item);
        }
    }

}
