/*
 * Binds a TrackList item as a plain title row in a recycler list, showing the list's date title,
 * and acts as its own divider provider so that no divider is drawn under it.
 */
package app.prirerix.whatsidiom.idiom.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.item.TrackList;

import lib.recyclerview.item.decoration.DividerDecoration;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

@Keep
public class DailyViewHolder extends BridgeViewHolder<TrackList>
        implements DividerDecoration.DividerProvider {

    public static final int LAYOUT_RES_ID = R.layout.idiom_daily_item;

    TextView nameView;

    @Keep
    public DailyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onViewCreated(View view) {
        // The title view is looked up once per holder here, so each rebind only has to set its
        // text.
        nameView = view.findViewById(R.id.id_title);
    }

    @Override
    public void onBind(TrackList item, int position) {
        nameView.setText(item.getDateTitle());
    }

    @Override
    public boolean isVisible(DividerDecoration decor) {
        // Every daily row reports false regardless of its item or position, so none of them gets a
        // divider.
        return false;
    }

    @Override
    public int getMargin(DividerDecoration decor) {
        return 0;
    }
}
