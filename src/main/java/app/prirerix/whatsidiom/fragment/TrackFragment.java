/*
 * Base for the track pages. It lists the entries of one TrackStore table, chosen by the "id"
 * argument, grouped into days, with a summary line above the list. TrackDataSource flattens the
 * days into a single adapter list in which each day header is followed by its items. onResume
 * regroups and redraws, so changes made elsewhere show when the page comes back. Tapping an item
 * opens IdiomDetailActivity at that idiom, with that day's idioms as the browse list; subclasses
 * set "id" in their constructors and override getSummary.
 */
package app.prirerix.whatsidiom.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prirerix.whatsidiom.IdiomDetailActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.item.TrackItem;
import app.prirerix.whatsidiom.item.TrackList;
import app.prirerix.whatsidiom.idiom.entry.IdiomRepository;
import app.prirerix.whatsidiom.idiom.entry.TrackEntry;
import app.prirerix.whatsidiom.idiom.entry.TrackStore;
import app.prirerix.whatsidiom.idiom.entry.TrackTable;
import app.prirerix.whatsidiom.idiom.viewholder.DailyViewHolder;
import app.prirerix.whatsidiom.idiom.viewholder.TrackViewHolder;

import club.mitator.base.BaseEntry;
import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.recyclerview.bridge.BridgeAdapterProvider;

import lib.recyclerview.item.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackFragment extends Fragment {

    TextView titleView;

    RecyclerView recyclerView;

    BridgeAdapter adapter;

    /**
     * Shared with subclasses; it stays null until onActivityCreated.
     */
    TrackTable trackTable;

    TrackDataSource dataSource;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = view.findViewById(R.id.count_textview);

        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager llm = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(llm);

        DividerDecoration spacing = new DividerDecoration(view.getContext());
        spacing.setShowTop(false);
        spacing.setShowBottom(false);
        spacing.setShowDivider(true);
        spacing.setShowEdge(false);
        // 12dp converted to pixels, for example 24 px at density 2.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, view.getContext().getResources().getDisplayMetrics());
        spacing.setSpacing(dp);
        recyclerView.addItemDecoration(spacing);
    }

    void onTrackEntryClick(TrackItem item) {
        TrackEntry entry = item.getEntry();
        // Looks up the entry's day without creating one; with no match the tap ends here.
        TrackList day = dataSource.findOrCreateDay(entry.getTime(), false);
        if (day == null)
            return;

        IdiomRepository repository = IdiomRepository.getInstance();
        // The idiom's index in IdiomRepository, the absolute position that IdiomBrowseFragment
        // expects.
        int position = repository.indexOf(entry.getName());

        List<Integer> array = new ArrayList<>();
        for (int i = 0; i < day.size(); i++) {
            BaseEntry te = day.getEntry(i);
            int pos = repository.indexOf(te.getName());
            // Names the repository does not know (index below 0) are dropped. A day whose names
            // map to 12, -1 and 30 sends [12, 30].
            if (pos >= 0)
                array.add(pos);
        }
        IdiomDetailActivity.start(this, position, array);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The "id" comes from the subclass constructor: "train", "mistake" or "favorite".
        String id = getArguments().getString("id");
        trackTable = TrackStore.getInstance().getTable(id);

        // onTrackEntryClick is handed to every TrackList the source creates.
        dataSource = new TrackDataSource(trackTable, this::onTrackEntryClick);

        adapter = new BridgeAdapter(requireActivity(), dataSource);
        adapter.register(TrackList.class, new BridgeHolderSpec(DailyViewHolder.class, R.layout.item_daily));
        adapter.register(TrackItem.class, new BridgeHolderSpec(TrackViewHolder.class, R.layout.item_track));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is null before onActivityCreated. After that, each resume regroups the
        // table, so days and items reflect its current contents.
        if (adapter != null) {
            dataSource.loadDays(trackTable);
            adapter.notifyDataSetChanged();
        }

        // The summary is recomputed on every resume from the freshly grouped days.
        titleView.setText(getSummary());
    }

    /**
     * Number of day groups; MistakeFragment overrides it with TrackStore's study-day count.
     */
    int getDayCount() {
        return dataSource.days.size();
    }

    /**
     * Uses the map as a set across all days, so one idiom that appears on two days counts once.
     * loadDays has already removed duplicates within a single day.
     */
    int getDistinctCount() {
        Map<String, String> map = new HashMap<>();
        for (TrackList day : dataSource.days) {
            for (int i = 0; i < day.size(); i++) {
                BaseEntry entry = day.getEntry(i);
                map.put(entry.getName(), entry.getName());
            }
        }
        return map.keySet().size();
    }

    // subclasses supply the summary text
    CharSequence getSummary() {
        // throw null raises a NullPointerException, so a page without an override fails when
        // onResume asks for its summary.
        throw null;
    }

    /**
     * Flat list of day headers and their items. Days of 2 and 3 items give size 2 + 5 = 7, laid
     * out as header, item, item, header, item, item, item.
     */
    class TrackDataSource implements BridgeAdapterProvider<Object> {

        /**
         * Days in the order loadDays first meets them, walking the table from its end.
         */
        List<TrackList> days = new ArrayList<>();

        Consumer<TrackItem> listener;

        private TrackDataSource(TrackTable table, Consumer<TrackItem> l) {
            listener = l;
            loadDays(table);
        }

        /**
         * Returns the first day whose filterTime accepts the time. When none does and create is
         * true, it appends a new TrackList for that time with the click listener; with create
         * false the result can be null.
         */
        TrackList findOrCreateDay(long time, boolean create) {
            TrackList list = null;
            for (TrackList day : days) {
                if (day.filterTime(time) != null) {
                    list = day;
                    break;
                }
            }

            if (list == null && create) {
                list = new TrackList(time, listener);
                days.add(list);
            }
            return list;
        }

        /**
         * Clears the days and regroups from the table's last entry to its first. Because a name
         * already in its day is skipped, each day keeps the copy met first, that is the later one
         * in table order.
         */
        void loadDays(TrackTable table) {
            days.clear();
            for (int i = table.size() - 1; i >= 0; i--) {
                TrackEntry entry = table.get(i);

                TrackList list = findOrCreateDay(entry.getTime(), true);
                if (!list.containsName(entry.getName()))
                    list.add(entry);
            }
        }

        /**
         * Walks the days and subtracts: offset 0 of a day is its header, and the offsets after it
         * are its items. For days of 2 and 3 and position 4, the first day leaves 1 and the second
         * day returns its item 0.
         */
        @Override
        public Object get(int position) {
            for (TrackList day : days) {
                if (position == 0)
                    return day;

                position--;
                if (position < day.size())
                    return day.getItem(position);

                position -= day.size();
            }

            // Positions past the end give null.
            return null;
        }

        /**
         * One header per day plus all of its items.
         */
        @Override
        public int size() {
            int count = days.size();
            for (TrackList day : days) {
                count += day.size();
            }

            return count;
        }

    }
}
