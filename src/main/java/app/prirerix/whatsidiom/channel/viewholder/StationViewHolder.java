/*
 * Binds a StationItem as a nested vertical list. The station's name comes first as a header,
 * followed by each of its channels. The inner RecyclerView gets its layout manager and spacing
 * once in onViewCreated. Each onBind builds a fresh adapter, which maps the String header to
 * TitleViewHolder and each ChannelItem to ChannelViewHolder.
 */
package app.prirerix.whatsidiom.channel.viewholder;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.home.model.ChannelItem;
import app.prirerix.whatsidiom.home.model.StationItem;

import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeViewHolder;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.recyclerview.bridge.ListProvider;

import support.common.recyclerview.decoration.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

@Keep
public class StationViewHolder extends BridgeViewHolder<StationItem> {
    public final static int LAYOUT_RES_ID = R.layout.holder_station;
    RecyclerView recyclerView;

    @Keep
    public StationViewHolder(View view) {
        super(view);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(StationItem item, int position) {
        // The list mixes a String header with ChannelItem rows, so it is typed as Object, and the
        // adapter dispatches on each element's class.
        List<Object> datas = new ArrayList<>();
        datas.add(item.getName());
        datas.addAll(item.getChannels());

        // A new adapter per bind means a recycled row drops the previous station's list entirely.
        BridgeAdapter adapter = new BridgeAdapter(getContext(), new ListProvider<>(datas));
        adapter.register(String.class, new BridgeHolderSpec[] { new BridgeHolderSpec(TitleViewHolder.class, TitleViewHolder.LAYOUT_RES_ID) });
        // Every element in datas must be a String or a ChannelItem, the only two classes
        // registered here.
        adapter.register(ChannelItem.class, new BridgeHolderSpec[] { new BridgeHolderSpec(ChannelViewHolder.class, ChannelViewHolder.LAYOUT_RES_ID) });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View itemView) {
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        SpacingDecoration dec = new SpacingDecoration(itemView.getContext());
        dec.setTopEnabled(false);
        dec.setBottomEnabled(false);
        // The gap is 12 dp converted to pixels for the current screen density, then truncated to
        // int; at density 2.0 this gives 24 px.
        dec.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, itemView.getContext().getResources().getDisplayMetrics()));
        recyclerView.addItemDecoration(dec);
    }
}
