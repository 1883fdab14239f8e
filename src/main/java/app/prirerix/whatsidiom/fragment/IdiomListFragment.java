/*
 * Shows a scrollable list of idioms picked by dictionary index, with the index array, a title and
 * a starting index all passed in as fragment arguments. onViewCreated sets up the title bar's back
 * arrow, a vertical layout and 12dp row spacing. onActivityCreated runs later and turns the
 * "array" argument into the indexes list. It wraps that list in a TransformDataSource that builds
 * an IdiomItem per index from IdiomRepository, then attaches the adapter. A tap hands the full
 * index list to IdiomDetailActivity so the detail screen pages through the same set.
 */
package app.prirerix.whatsidiom.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prirerix.whatsidiom.IdiomDetailActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.item.IdiomItem;
import app.prirerix.whatsidiom.idiom.entry.IdiomEntry;
import app.prirerix.whatsidiom.idiom.entry.IdiomRepository;
import app.prirerix.whatsidiom.idiom.viewholder.IdiomViewHolder;

import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.recyclerview.bridge.TransformDataSource;
import club.mitator.widget.SearchTitleBar;

import support.common.recyclerview.decoration.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the IdiomItem.ItemListener for every row it creates, receiving taps and supplying each
 * row's plain entry name as its label.
 */
public class IdiomListFragment extends Fragment implements IdiomItem.ItemListener {

    SearchTitleBar titleBar;
    RecyclerView recyclerView;

    BridgeAdapter adapter;
    TransformDataSource<Integer, IdiomItem> itemFactory;

    /**
     * Dictionary indices in display order; null until onActivityCreated fills it, and read again
     * by onItemClick to build the detail screen's array.
     */
    List<Integer> indexes;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_idiom_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.title_bar);
        // The back arrow is wired only when the layout contains a title bar.
        if (titleBar != null) {
            Toolbar toolbar = titleBar.getToolbar();
            toolbar.setNavigationIcon(R.drawable.round_arrow_back_24);
            toolbar.setNavigationOnClickListener(this::onBackClicked);
        }

        recyclerView = view.findViewById(R.id.list_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(layoutManager);

        SpacingDecoration decoration = new SpacingDecoration(requireActivity());
        decoration.setTopEnabled(false);
        decoration.setBottomEnabled(false);
        // 12dp converted to pixels for this screen's density, e.g. 36 px at a density of 3.0.
        decoration.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12f, requireActivity().getResources().getDisplayMetrics()));
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    public void onItemClick(IdiomItem item) {
        // The list is unboxed into an int[] because IdiomDetailActivity.start takes a primitive
        // array; order is kept so the detail screen sees the same sequence.
        int size = indexes.size();

        int[] intArray = new int[size];
        for (int i = 0; i < size; i++) {
            intArray[i] = indexes.get(i);
        }

        int position = item.getPosition();
        IdiomDetailActivity.start(this, position, intArray);
    }

    @Override
    public CharSequence getItemLabel(IdiomItem item) {
        return item.getEntryName();
    }

    // Runs after the view exists, so the title bar and list are available here.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        titleBar.setTitle(getArguments().getString("title"));

        int[] intArray = getArguments().getIntArray("array");
        // A missing array argument gives an empty list rather than a null one, so the data source
        // still has a valid list.
        if (intArray == null) intArray = new int[0];

        indexes = new ArrayList<>();
        for (int val : intArray) {
            indexes.add(val);
        }

        // Each index becomes an IdiomItem by looking up its entry in the repository singleton;
        // this fragment is passed as the listener so taps and labels come back here.
        itemFactory = new TransformDataSource<>(indexes, integer -> {
            IdiomRepository idiomRepository = IdiomRepository.getInstance();
            IdiomEntry entry = idiomRepository.getEntry(integer);
            IdiomItem item = new IdiomItem(requireActivity(), integer, entry, this);
            return item;
        });
        adapter = new BridgeAdapter(requireActivity(), itemFactory);
        // Rows whose item class is IdiomItem are bound by IdiomViewHolder using the
        // view_idiom_item layout.
        adapter.register(IdiomItem.class, new BridgeHolderSpec(IdiomViewHolder.class, R.layout.view_idiom_item));

        // The "position" argument is a dictionary index, not a row, so indexOf finds its row:
        // indices [40, 7, 93] with position 7 give row 1, and a value missing from the list gives
        // -1.
        int position = getArguments().getInt("position", 0);
        int index = indexes.indexOf(position);

        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(index);
    }

    /**
     * Forwards the toolbar's back arrow to the activity's back handling.
     */
    final void onBackClicked(View view) {
        requireActivity().onBackPressed();
    }
}
