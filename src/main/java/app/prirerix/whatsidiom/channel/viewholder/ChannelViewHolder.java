/*
 * Shows a ChannelItem's name in a single row and forwards a row click to that item's select().
 * StationViewHolder uses it for the channel entries under a station header. onViewCreated looks up
 * the name view and attaches the click listener, so it must run before onBind sets any text.
 */
package app.prirerix.whatsidiom.channel.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.home.model.ChannelItem;

import club.mitator.recyclerview.bridge.BridgeViewHolder;

@Keep
public class ChannelViewHolder extends BridgeViewHolder<ChannelItem> {
    public final static int LAYOUT_RES_ID = R.layout.holder_channel;
    TextView nameView;

    @Keep
    public ChannelViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(ChannelItem channel, int position) {
        nameView.setText(channel.getName());
    }

    void onItemClick(View view) {
        ChannelItem channel = getItem();
        // A click that arrives while no item is bound does nothing.
        if (channel != null) {
            channel.select();
        }
    }

    @Override
    public void onViewCreated(View itemView) {
        nameView = itemView.findViewById(R.id.name_view);

        itemView.setOnClickListener(this::onItemClick);
    }
}
