/*
 * Shows recent searches under a title bar whose search button opens SearchActivity. The list is
 * one header string followed by the entries of the "search" TrackTable, newest first. Items are
 * dispatched to view holders by class: String to TitleViewHolder and TrackItem to TrackViewHolder.
 * onActivityCreated fetches the table and builds the data source, and onResume redraws the list
 * each time the screen returns. Tapping an entry opens IdiomDetailActivity on that idiom, with the
 * history's idioms as its index list.
 */
package app.prirerix.whatsidiom.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prirerix.whatsidiom.IdiomDetailActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.SearchActivity;
import app.prirerix.whatsidiom.channel.viewholder.TitleViewHolder;
import app.prirerix.whatsidiom.item.TrackItem;
import app.prirerix.whatsidiom.idiom.entry.IdiomRepository;
import app.prirerix.whatsidiom.idiom.entry.TrackEntry;
import app.prirerix.whatsidiom.idiom.entry.TrackStore;
import app.prirerix.whatsidiom.idiom.entry.TrackTable;
import app.prirerix.whatsidiom.idiom.viewholder.TrackViewHolder;

import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeAdapterProvider;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.widget.SearchTitleBar;

import support.common.recyclerview.decoration.SpacingDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHistoryFragment extends Fragment {

    SearchTitleBar titleBar;
    RecyclerView recyclerView;

    BridgeAdapter adapter;
    HistoryDataSource dataSource;
    /**
     * Header rows placed before the history entries; onActivityCreated adds one title string.
     */
    List<Object> recentQueries;
    TrackTable searchHistory;

    @Override
    public void onResume() {
        // Redraws from the table each time the screen resumes, so names added on the search screen
        // can show up; onActivityCreated has already created the adapter by then.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_history, container, false);
    }

    TrackItem createHistoryItem(TrackEntry entry) {
        // Each history row calls back into onHistoryItemClick when tapped.
        return new TrackItem(entry, this::onHistoryItemClick);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTitle("成语词典");
        titleBar.setSearchHint("搜索 50317 个成语");
        titleBar.getSearchButton().setOnClickListener(v -> SearchActivity.start(this));

        recyclerView = view.findViewById(R.id.list_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);

        SpacingDecoration decoration = new SpacingDecoration(view.getContext());
        decoration.setTopEnabled(false);
        decoration.setBottomEnabled(false);
        decoration.setHeaderEnabled(true);
        decoration.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12f, view.getContext().getResources().getDisplayMetrics()));
        recyclerView.addItemDecoration(decoration);
    }

    void onHistoryItemClick(TrackItem item) {
        IdiomRepository idiomRepository = IdiomRepository.getInstance();
        // The tapped idiom is located by name, and collectIndexes supplies the history's idioms in
        // the same newest-first order for paging.
        int position = idiomRepository.indexOf(item.getName());
        IdiomDetailActivity.start(this, position, dataSource.collectIndexes());
    }

    // Runs after the view exists, so the list is available here.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        searchHistory = TrackStore.getInstance().getTable("search");

        recentQueries = new ArrayList<>();
        // This header takes adapter row 0, ahead of every history entry.
        recentQueries.add("最近搜索");

        dataSource = new HistoryDataSource();
        adapter = new BridgeAdapter(requireActivity(), dataSource);
        adapter.register(String.class, new BridgeHolderSpec(TitleViewHolder.class, R.layout.view_search_query));
        adapter.register(TrackItem.class, new BridgeHolderSpec(TrackViewHolder.class, R.layout.view_search_history));

        recyclerView.setAdapter(adapter);
    }

    private class HistoryDataSource implements BridgeAdapterProvider<Object> {

        /**
         * Keyed by TrackEntry, so each entry's row item is built on first use and reused on later
         * binds.
         */
        HashMap<TrackEntry, TrackItem> itemCache = new HashMap<>();

        // Newest entries first.
        List<Integer> collectIndexes() {
            IdiomRepository repository = IdiomRepository.getInstance();

            List<Integer> indexes = new ArrayList<>();
            // Walks from the end of the table, where the newest searches are, and skips names
            // whose repository index is negative.
            for (int i = searchHistory.size() - 1; i >= 0; i--) {
                TrackEntry entry = searchHistory.get(i);
                int position = repository.indexOf(entry.getName());
                if (position >= 0) {
                    indexes.add(position);
                }
            }

            return indexes;
        }

        @Override
        public int size() {
            // Header count plus history count, e.g. 1 + 3 = 4 rows.
            return recentQueries.size() + searchHistory.size();
        }

        @Override
        public Object get(int position) {
            Object item = null;

            if (position < recentQueries.size()) {
                item = recentQueries.get(position);
            }
            else {
                // Turns the row into an offset past the header, then counts back from the end of
                // the table: with one header and three entries, row 1 reads index 2 and row 3
                // reads index 0.
                position -= recentQueries.size();

                int index = searchHistory.size() - 1 - position;
                TrackEntry entry = searchHistory.get(index);
                item = itemCache.get(entry);
                if (item == null) {
                    item = createHistoryItem(entry);
                    itemCache.put(entry, (TrackItem) item);
                }
            }
            return item;
        }
    }

}
