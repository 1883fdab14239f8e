/*
 * Vertical list of idiom detail cards that opens at one tapped idiom. onActivityCreated takes the
 * "array" of absolute idiom positions and the starting "position" from the arguments, maps each
 * position to an IdiomLoader through TransformDataSource, and scrolls to the tapped card. Each
 * loader calls back onLoaded, which redraws its row and, while the list is still anchored, pins
 * the tapped card to the top again. When scrolling stops, the title follows the top card, and
 * onDetailClick hands a card's content to ShareHelper. onActivityCreated relies on onViewCreated
 * having set up titleBar and recyclerView.
 */
package app.prirerix.whatsidiom.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.item.IdiomLoader;
import app.prirerix.whatsidiom.idiom.entry.IdiomEntry;
import app.prirerix.whatsidiom.idiom.entry.IdiomRepository;
import app.prirerix.whatsidiom.idiom.viewholder.IdiomDetailViewHolder;
import app.prirerix.whatsidiom.util.ShareHelper;

import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.recyclerview.bridge.TransformDataSource;
import club.mitator.widget.SearchTitleBar;

import support.common.recyclerview.decoration.SpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class IdiomBrowseFragment extends Fragment implements IdiomLoader.DetailListener {

    SearchTitleBar titleBar;

    RecyclerView recyclerView;

    BridgeAdapter adapter;

    /**
     * Absolute idiom positions (IdiomRepository indexes) in display order, so a row number is an
     * index into this list and indexOf maps a position back to its row.
     */
    List<Integer> idiomIds;

    // Until the user drags the list, each card that loads puts the tapped card back at the top.
    boolean anchored = true;

    /**
     * Adapter data that turns each id in idiomIds into an IdiomLoader; peek can give null for a
     * row, which onDestroyView skips.
     */
    TransformDataSource<Integer, IdiomLoader> bridgeList;

    /**
     * Cancels each loader the list holds before the views go away, so no load completes into
     * onLoaded against a torn-down adapter and RecyclerView.
     */
    @Override
    public void onDestroyView() {
        int count = idiomIds.size();
        for (int i = 0; i < count; i++) {
            IdiomLoader loader = bridgeList.peek(i);
            if (loader != null)
                loader.cancel();
        }

        super.onDestroyView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_idiom_browse, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.title_bar);
        if (titleBar != null) {
            Toolbar toolbar = titleBar.getToolbar();
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(this::onNavigationClick);
        }

        recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager llm = new LinearLayoutManager(requireActivity());
        recyclerView.setLayoutManager(llm);
        // No change animation: it lays out the card above the top edge, which then loads and grows.
        recyclerView.setItemAnimator(null);

        recyclerView.addOnScrollListener(scrollListener);

        SpacingDecoration spacing = new SpacingDecoration(requireActivity());
        spacing.setTopEnabled(false);
        spacing.setBottomEnabled(false);
        // 12dp converted to pixels for the screen density, for example 36 px at density 3.
        int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, requireActivity().getResources().getDisplayMetrics());
        spacing.setSpacing(dp);
        recyclerView.addItemDecoration(spacing);
    }

    @Override
    public void onLoaded(IdiomLoader loader) {
        // The loader reports its absolute position, so indexOf turns it into a row. With idiomIds
        // [40, 7, 19] and position 7, row 1 is redrawn.
        int position = loader.getPosition();  // absolute position
        int row = idiomIds.indexOf(position);
        adapter.notifyItemChanged(row);
        if (anchored) {
            // Finds the tapped idiom's row again from the "position" argument and pins it with
            // offset 0, so it stays at the top while cards above it load and change height.
            int start = idiomIds.indexOf(getArguments().getInt("position", 0));
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(start, 0);
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // Only a user drag reports DRAGGING; scrollToPosition calls do not, so re-pinning in
            // onLoaded continues until the user first touches the list.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
                anchored = false;
            // Once the list settles, the title switches to the idiom whose card is the first
            // child.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int pos = getCurrentPosition();
                showTitleAt(pos);
            }
        }
    };

    final void onNavigationClick(View view) {
        FragmentActivity activity = requireActivity();
        activity.onBackPressed();
    }

    /**
     * Turns the row into its absolute id before reading field 0. Row 2 of [40, 7, 19] titles the
     * bar from idiom 19.
     */
    final void showTitleAt(int position) {
        int idiomId = idiomIds.get(position);
        String name = IdiomRepository.getInstance().getField(idiomId, 0);
        titleBar.setTitle(name);
    }

    /**
     * Adapter position of the first attached child, which may be only partly visible at the top.
     * It falls back to 0 when there are no children or no holder is found.
     */
    int getCurrentPosition() {
        int count = recyclerView.getChildCount();
        View view = count > 0 ? recyclerView.getChildAt(0) : null;
        RecyclerView.ViewHolder holder = view == null ? null : recyclerView.findContainingViewHolder(view);
        int index = holder == null ? 0 : holder.getAdapterPosition();
        return index;
    }

    /**
     * The loader's entry name becomes the share file name, and the tapped view's text becomes the
     * share text; the text is empty when the view is not a TextView. The tapped view and the
     * floating button are both passed to ShareHelper.
     */
    @Override
    public void onDetailClick(IdiomLoader loader, View view) {
        String fileName = loader.getEntryName();
        String text;
        if (view instanceof TextView)
            text = ((TextView) view).getText().toString();
        else
            text = "";

        View fab = requireView().findViewById(R.id.fab);
        View[] views = new View[]{view, fab};

        // ShareHelper gets this fragment and two storage-permission messages: the first asks the
        // user to grant access, the second to switch it on.
        ShareHelper helper = new ShareHelper(this, "请授予读写手机存储权限，以分享成语。",
                "请开启读写手机存储权限，以分享成语。");
        helper.share(fileName, "分享成语", text, views);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing "array" argument gives an empty list, and the adapter then has no rows.
        int[] array = getArguments().getIntArray("array");
        if (array == null)
            array = new int[0];

        // Boxed into a List so indexOf can map absolute positions to rows, both here and in
        // onLoaded.
        idiomIds = new ArrayList<>(); // stored in absolute position.
        int count = array.length;
        for (int i = 0; i < count; i++) {
            int p = array[i];
            idiomIds.add(p);
        }

        // init bridgeList
        bridgeList = new TransformDataSource<>(idiomIds, (id) -> {
            IdiomRepository repo = IdiomRepository.getInstance();
            IdiomEntry entry = repo.getEntry(id);
            // This fragment is handed to every loader; because it implements
            // IdiomLoader.DetailListener, load and detail-click callbacks come back to onLoaded
            // and onDetailClick.
            return new IdiomLoader(this, id, entry, this);
        });

        // init adapter
        adapter = new BridgeAdapter(requireActivity(), bridgeList);
        // Every row is an IdiomLoader drawn by IdiomDetailViewHolder with the item_idiom_detail
        // layout.
        adapter.register(IdiomLoader.class, new BridgeHolderSpec(IdiomDetailViewHolder.class, R.layout.item_idiom_detail));

        // Titles the bar at once for the tapped idiom, rather than waiting for the first idle
        // scroll to call showTitleAt.
        int position = getArguments().getInt("position", 0);  // absolute position
        String name = IdiomRepository.getInstance().getField(position, 0);
        titleBar.setTitle(name);

        // Absolute position converted to a row for the first scroll. The adapter is attached first
        // so the scroll has rows to land on, and onLoaded later pins this same row again.
        int pos = idiomIds.indexOf(position);
        recyclerView.setAdapter(adapter);
        recyclerView.scrollToPosition(pos);
    }

}
