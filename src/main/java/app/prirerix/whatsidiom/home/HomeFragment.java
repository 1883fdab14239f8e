/*
 * Builds the home screen as a list of two rows. The first row is a ChannelList holding the current
 * channel's practices, and the second is a StationItem listing every channel of the station.
 * onViewCreated sets up search, a vertical list and a LinearSnapHelper. onActivityCreated loads
 * the station, picks the starting channel and fills the adapter's ListProvider, passing callbacks
 * back into this fragment. Choosing a channel swaps the ChannelList's group, saves the choice in
 * SettingCache and rebinds the first row. Choosing a practice opens the activity that matches its
 * type.
 */
package app.prirerix.whatsidiom.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import app.prirerix.whatsidiom.GuessPracticeActivity;
import app.prirerix.whatsidiom.ListenPracticeActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.SearchActivity;
import app.prirerix.whatsidiom.VacancyPracticeActivity;
import app.prirerix.whatsidiom.VoicePracticeActivity;
import app.prirerix.whatsidiom.home.data.ChannelGroup;
import app.prirerix.whatsidiom.home.data.StationGroup;
import app.prirerix.whatsidiom.home.model.ChannelItem;
import app.prirerix.whatsidiom.home.model.ChannelList;
import app.prirerix.whatsidiom.home.model.PracticeItem;
import app.prirerix.whatsidiom.home.model.StationItem;
import app.prirerix.whatsidiom.channel.viewholder.StationViewHolder;
import app.prirerix.whatsidiom.channel.viewholder.TrainViewHolder;
import app.prirerix.whatsidiom.settings2.SettingCache;

import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.recyclerview.bridge.ListProvider;
import club.mitator.widget.SearchTitleBar;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    SearchTitleBar titleBar;

    RecyclerView recyclerView;

    BridgeAdapter adapter;
    /**
     * Exactly two entries, the ChannelList and then the StationItem; indexOf(channelList) finds
     * the row to rebind.
     */
    List<Object> items;

    ChannelList channelList;
    /**
     * Loaded in onActivityCreated; pickDefaultChannel looks channels up in it.
     */
    StationGroup stationGroup;

    /**
     * Read by pickDefaultChannel and written on each channel click.
     */
    SettingCache channelPrefs;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.container);
        // Search opens SearchActivity from this fragment.
        titleBar.getSearchButton().setOnClickListener(v -> SearchActivity.start(HomeFragment.this));

        recyclerView = view.findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        // Makes flings come to rest with the nearest row centered.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Reads titleBar and recyclerView, so it must run after onViewCreated(View, Bundle) has assigned them, or
     * it throws NullPointerException.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        channelPrefs = SettingCache.getInstance();

        // channelPrefs and stationGroup must both be set before pickDefaultChannel runs below,
        // because it reads them.
        stationGroup = StationGroup.loadDefault();


        items = new ArrayList<>();

        // Starts on the default channel; practice taps in this row go to onPracticeClick.
        channelList = new ChannelList(pickDefaultChannel(), this::onPracticeClick);
        items.add(channelList);

        // Channel taps in this row go to onChannelClick.
        StationItem stationItem = new StationItem(stationGroup, this::onChannelClick);
        items.add(stationItem);

        ListProvider dataSource = new ListProvider<>(items);

        adapter = new BridgeAdapter(requireActivity(), dataSource);
        // Both row types inflate item_channel but bind through different holders: TrainViewHolder
        // for the ChannelList and StationViewHolder for the StationItem.
        adapter.register(ChannelList.class,
                new BridgeHolderSpec[]{new BridgeHolderSpec(TrainViewHolder.class, R.layout.item_channel)});
        adapter.register(StationItem.class,
                new BridgeHolderSpec[]{new BridgeHolderSpec(StationViewHolder.class, R.layout.item_channel)});

        recyclerView.setAdapter(adapter);

        // The screen title tracks the selected channel's name; onChannelClick sets it again.
        titleBar.setTitle(channelList.getName());
    }

    /**
     * Tries three lookups in order, and the first one that is not null wins: the saved channel id,
     * then a fixed channel id, then the station's first channel.
     */
    ChannelGroup pickDefaultChannel() {

        // 默认选中上次选中的频道
        String channelId = channelPrefs.getChannel();

        ChannelGroup channelGroup = stationGroup.get(channelId);
        if (channelGroup != null) {
            return channelGroup;
        }

        // A fixed id, tried when the saved id is empty or no longer matches a channel in the
        // station.
        String TEST_ID = "b570a9c73e424ea6bab6d6dc3c0c828b";
        channelGroup = stationGroup.get(TEST_ID);
        if (channelGroup != null) {
            return channelGroup;
        }

        // 第一个频道
        return stationGroup.get(0);
    }

    /**
     * The group is swapped first so that getGroup() returns the new channel when its id is saved.
     * setGroup also drops the cached practice items, so the rebind below builds them from the new
     * channel.
     */
    void onChannelClick(ChannelItem channelItem) {

        channelList.setGroup(channelItem.getGroup());
        channelPrefs.setChannel(channelList.getGroup().getId());
        channelPrefs.save();

        // Rebinds only the channel row, index 0 with the current items.
        int index = items.indexOf(channelList);
        adapter.notifyItemChanged(index);

        // Scrolls back to the top so the new channel's practices are in view.
        recyclerView.smoothScrollToPosition(0);

        titleBar.setTitle(channelList.getName());

    }

    /**
     * Dispatches on the practice type string; vacancy and guess also pass the kind. A type that
     * matches none of the four cases does nothing.
     */
    void onPracticeClick(PracticeItem item) {

        String id = item.getId();
        String title = item.getTitle();
        String type = item.getType();
        String kind = item.getKind();

        switch (type) {
            case "listen":
                ListenPracticeActivity.start(HomeFragment.this, title, id);
                break;
            case "voice":
                VoicePracticeActivity.start(HomeFragment.this, title, id);
                break;
            case "vacancy":
                VacancyPracticeActivity.start(HomeFragment.this, title, id, kind);
                break;
            case "guess":
                GuessPracticeActivity.start(HomeFragment.this, title, id, kind);
                break;
        }

    }

    @Override
    public void onResume() {
        // Rebinds the channel row each time this runs. items is created in onActivityCreated(), so this must come
        // after it.
        int index = items.indexOf(channelList);
        adapter.notifyItemChanged(index);

        super.onResume();
    }
}
