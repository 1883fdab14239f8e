/*
 * Binds a ChannelList as a nested vertical list with up to two sections. Items of kind "practice"
 * come first under one header and items of kind "challenge" follow under another. A section with
 * no items is left out along with its header. All items are PracticeItem, so a selector chooses
 * between PracticeViewHolder and ChallengeViewHolder by kind. The layout and spacing setup match
 * StationViewHolder.
 */
package app.prirerix.whatsidiom.channel.viewholder;

import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.home.model.ChannelList;
import app.prirerix.whatsidiom.home.model.PracticeItem;

import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeViewHolder;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.recyclerview.bridge.HolderSelector;
import club.mitator.recyclerview.bridge.ListProvider;

import support.common.recyclerview.decoration.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

@Keep
public class TrainViewHolder extends BridgeViewHolder<ChannelList> {
    /**
     * This reuses the station layout, which is where the recycler_view id found in onViewCreated
     * comes from.
     */
    public final static int LAYOUT_RES_ID = R.layout.holder_station;
    RecyclerView recyclerView;

    @Keep
    public TrainViewHolder(View view) {
        super(view);
    }

    @Override
    public int getLayoutResourceId() {
        return LAYOUT_RES_ID;
    }

    @Override
    public void onBind(ChannelList channels, int position) {
        // For example, two practice items and no challenges yield [header, practice1, practice2].
        List<Object> items = new ArrayList<>();

        List<PracticeItem> list = channels.filterByKind("practice");
        // Checking for emptiness keeps a header from appearing with nothing under it.
        if (!list.isEmpty()) {
            items.add("每日练习");
            items.addAll(list);
        }

        list = channels.filterByKind("challenge");
        if (!list.isEmpty()) {
            items.add("每月挑战");
            items.addAll(list);
        }

        BridgeAdapter adapter = new BridgeAdapter(getContext(), new ListProvider<>(items));
        adapter.register(String.class, new BridgeHolderSpec[] { new BridgeHolderSpec(TitleViewHolder.class, TitleViewHolder.LAYOUT_RES_ID) });
        adapter.register(PracticeItem.class, new BridgeHolderSpec[] { new BridgeHolderSpec(PracticeViewHolder.class, PracticeViewHolder.LAYOUT_RES_ID) });
        // Two specs are registered for one class, and the selector registered next decides between
        // them per item.
        adapter.register(PracticeItem.class, new BridgeHolderSpec[] { new BridgeHolderSpec(ChallengeViewHolder.class, ChallengeViewHolder.LAYOUT_RES_ID) });

        // practice and challenge items share one type, the holder is picked by kind
        adapter.register(PracticeItem.class, new HolderSelector<PracticeItem>() {
            @Override
            public Class<? extends BridgeViewHolder> getHolderClass(PracticeItem item) {
                // Any kind other than "practice", including "challenge", goes to
                // ChallengeViewHolder. getKind() must not return null here.
                if (item.getKind().equals("practice")) {
                    return PracticeViewHolder.class;
                } else {
                    return ChallengeViewHolder.class;
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View itemView) {
        recyclerView = itemView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        SpacingDecoration dec = new SpacingDecoration(itemView.getContext());
        dec.setTopEnabled(false);
        dec.setBottomEnabled(false);
        // This is the same 12 dp gap as StationViewHolder, with edge spacing turned off.
        dec.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, itemView.getContext().getResources().getDisplayMetrics()));
        recyclerView.addItemDecoration(dec);
    }
}
