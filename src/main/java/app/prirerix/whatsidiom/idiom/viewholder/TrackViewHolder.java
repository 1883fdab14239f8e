/*
 * Binds a TrackItem as a clickable title row. Tapping the row calls select on the item. The holder
 * acts as its own divider provider: a divider shows only when the item's hasNext returns true, and
 * the margin is always zero.
 */
package app.prirerix.whatsidiom.idiom.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.item.TrackItem;

import lib.recyclerview.item.decoration.DividerDecoration;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

@Keep
public class TrackViewHolder extends BridgeViewHolder<TrackItem>
        implements DividerDecoration.DividerProvider {

    public static final int LAYOUT_RES_ID = R.layout.idiom_track_item;

    TextView nameView;

    @Keep
    public TrackViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onViewCreated(View view) {
        nameView = view.findViewById(R.id.id_title);

        view.setOnClickListener(this::onItemClick);
    }

    @Override
    public void onBind(TrackItem item, int position) {

        nameView.setText(item.getName());
    }

    @Override
    public int getMargin(DividerDecoration decor) {
        return 0;
    }

    @Override
    public boolean isVisible(DividerDecoration decor) {
        // With no item bound this returns false, so an unbound holder never asks for a divider.
        TrackItem item = getItem();
        if (item == null) {
            return false;
        }

        return item.hasNext();
    }

    void onItemClick(View view) {

        // Taps that arrive while no item is bound are ignored.
        TrackItem item = getItem();
        if (item == null) {
            return;
        }

        item.select();
    }
}
