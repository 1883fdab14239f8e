/*
 * Runs the idiom search screen. Each edit of the query box and each change of the match-mode radio
 * group scans the whole IdiomRepository. The screen then shows a result list, a hint layout for an
 * empty query, or a not-found message with two buttons that open external search URLs. The query,
 * mode and first visible row are kept in static fields so a new instance restores them.
 * onViewCreated fills the views from them before attaching listeners, and onActivityCreated
 * creates the result provider and replays the saved query. Tapping a result records its name in
 * the "search" history table, which onPause saves through TrackStore.
 */
package app.prirerix.whatsidiom.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prirerix.whatsidiom.IdiomDetailActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.item.IdiomItem;
import app.prirerix.whatsidiom.idiom.entry.IdiomEntry;
import app.prirerix.whatsidiom.idiom.entry.IdiomRepository;
import app.prirerix.whatsidiom.idiom.entry.TrackStore;
import app.prirerix.whatsidiom.idiom.entry.TrackTable;
import app.prirerix.whatsidiom.idiom.viewholder.IdiomViewHolder;

import support.common.recyclerview.decoration.SpacingDecoration;
import common.ui.util.DeviceUtil;
import support.common.util.KeyboardUtil;

import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeAdapterProvider;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFragment extends Fragment implements IdiomItem.ItemListener {

    /**
     * Static, so these outlive this fragment instance and are picked up by any later one in the
     * same process; lastQuery keeps the raw, untrimmed text.
     */
    static String lastQuery = "";
    static int lastMode = 0;
    /**
     * -1 means no row was recorded; onDestroyView sets it and onActivityCreated reads it.
     */
    static int lastScrollPosition = -1;

    EditText queryInput;
    View backButton;

    RadioGroup modeGroup;
    View hintView;
    View notFoundView;
    TextView notFoundText;
    View baiduButton;
    View baikeButton;
    RecyclerView resultList;
    BridgeAdapter resultAdapter;
    ResultProvider resultProvider;

    /**
     * The "search" table from TrackStore; null until onActivityCreated fetches it.
     */
    TrackTable searchHistory;
    IdiomRepository dictionary;

    @Override
    public void onDestroyView() {
        lastScrollPosition = -1;
        // The first attached child is the topmost laid-out row, so its adapter position is what
        // onActivityCreated later scrolls back to; with no rows the value stays -1.
        if (resultList.getChildCount() > 0) {
            View childView = resultList.getChildAt(0);
            lastScrollPosition = resultList.getChildAdapterPosition(childView);
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Saves only once the table has been fetched in onActivityCreated.
        if (searchHistory != null) {
            TrackStore trackStore = TrackStore.getInstance();
            trackStore.save(searchHistory);
        }

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        queryInput = view.findViewById(R.id.query_input);
        // The text is restored before the watcher is added, so it doesn't start a search before
        // onActivityCreated has created resultProvider.
        queryInput.setText(SearchFragment.lastQuery);
        // Selecting the whole restored query lets the first keystroke replace it.
        queryInput.setSelection(0, queryInput.length());
        queryInput.addTextChangedListener(new SearchTextWatcher());

        backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> requireActivity().onBackPressed());

        modeGroup = view.findViewById(R.id.mode_group);
        // Likewise the saved mode is checked before the listener is attached, since onModeChanged
        // reads resultProvider.
        modeGroup.check(modeToRadioId(SearchFragment.lastMode));
        modeGroup.setOnCheckedChangeListener(this::onModeChanged);

        hintView = view.findViewById(R.id.hint_layout);
        notFoundView = view.findViewById(R.id.not_found_hint);
        notFoundText = view.findViewById(R.id.not_found_text);
        baiduButton = view.findViewById(R.id.baidu_search);
        // Both external buttons read the current trimmed text and the checked mode at tap time,
        // not the saved statics.
        baiduButton.setOnClickListener(v -> {
            Context context = requireActivity();

            String query = queryInput.getText().toString().trim();
            int radioId = modeGroup.getCheckedRadioButtonId();
            int mode = radioIdToMode(radioId);

            String url = buildBaiduUrl(context, query, mode);
            DeviceUtil.openUrl(context, url);
        });

        baikeButton = view.findViewById(R.id.baike_search);
        baikeButton.setOnClickListener(v -> {
            Context context = requireActivity();

            String query = queryInput.getText().toString().trim();
            int radioId = modeGroup.getCheckedRadioButtonId();
            int mode = radioIdToMode(radioId);

            String url = buildBaikeUrl(context, query, mode);
            DeviceUtil.openUrl(context, url);
        });

        resultList = view.findViewById(R.id.list_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        resultList.setLayoutManager(layoutManager);
        // Hides the keyboard when the user starts dragging the results.
        resultList.addOnScrollListener(new ResultScrollListener());

        SpacingDecoration decoration = new SpacingDecoration(requireActivity());
        decoration.setTopEnabled(false);
        decoration.setBottomEnabled(false);
        // Same 12dp spacing as the other lists, converted to pixels for the display density.
        decoration.setSpacing((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12f, requireActivity().getResources().getDisplayMetrics()));
        resultList.addItemDecoration(decoration);
    }

    /**
     * Runs the search again under the new mode with the box's current text; the keyboard is hidden
     * only when that search left at least one result to look at.
     */
    void onModeChanged(RadioGroup group, int checkedId) {
        int mode = radioIdToMode(checkedId);
        setMode(mode);

        // Hide keyboard
        if (resultProvider.size() > 0) {
            KeyboardUtil.hideKeyboard(requireActivity(), queryInput);
        }
    }

    @Override
    public void onItemClick(IdiomItem item) {
        String name = item.getEntryName();

        // Removing the name before adding it puts a repeated search back at the end of the table,
        // the end SearchHistoryFragment reads as newest.
        searchHistory.remove(name);
        searchHistory.add(name);

        // Passes the whole current result list so the detail screen moves through the same
        // results.
        IdiomDetailActivity.start(this, item.getPosition(), resultProvider.toIntArray());
    }

    void onQueryChanged(CharSequence s) {
        // The untrimmed text is saved so the box is restored exactly as typed; only the search
        // uses the trimmed copy.
        SearchFragment.lastQuery = s.toString();

        String query = SearchFragment.lastQuery.trim();
        int radioId = modeGroup.getCheckedRadioButtonId();
        int mode = radioIdToMode(radioId);

        search(query, mode);
    }

    void showNotFound(String query, int mode) {
        // The three panels exclude each other: showNotFound, showResults and showEmptyState each
        // leave exactly one of them visible.
        resultList.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        notFoundView.setVisibility(View.VISIBLE);
        notFoundText.setText(buildNotFoundMessage(requireActivity(), query, mode));
    }

    void showResults(List<Integer> indexes) {
        resultList.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.INVISIBLE);
        notFoundView.setVisibility(View.INVISIBLE);

        // setIndexes also drops cached items, so rows are rebuilt for the new indices before the
        // adapter redraws.
        resultProvider.setIndexes(indexes);
        resultAdapter.notifyDataSetChanged();

        // Each new result set starts at the top; onActivityCreated relies on this running before
        // it restores lastScrollPosition.
        resultList.scrollToPosition(0);
    }

    // Highlights the Chinese part of the query inside the idiom name.
    @Override
    public CharSequence getItemLabel(IdiomItem item) {
        String content = item.getEntryName();

        String query = queryInput.getText().toString();
        // Only the Chinese characters of the query are highlighted, so a pinyin query leaves an
        // empty string here and the plain name is returned.
        query = keepChinese(query.trim());
        if (TextUtils.isEmpty(query)) return content;

        int position = -1;
        int radioId = modeGroup.getCheckedRadioButtonId();
        int mode = radioIdToMode(radioId);
        // In mode 4 the last occurrence is marked, matching the ends-with filter: query 一 in 一心一意
        // marks index 2 in mode 4 but index 0 in the other modes.
        if (mode == 4) {
            position = content.lastIndexOf(query);
        }
        else {
            position = content.indexOf(query);
        }

        if (position < 0) return content;

        // The bold, 1.08x size and underline spans all cover the same range, from position up to
        // position plus the query length.
        SpannableString text = new SpannableString(content);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        text.setSpan(boldSpan, position, position + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.08f);
        text.setSpan(sizeSpan, position, position + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        text.setSpan(underlineSpan, position, position + query.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return text;
    }

    // Runs after the view exists, so the views are available here.
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TrackStore trackStore = TrackStore.getInstance();
        // The same table name that SearchHistoryFragment reads.
        searchHistory = trackStore.getTable("search");

        dictionary = IdiomRepository.getInstance();

        // Starts on the hint panel; replaying a saved query below may switch to another panel.
        resultList.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.VISIBLE);
        notFoundView.setVisibility(View.INVISIBLE);

        resultProvider = new ResultProvider();
        resultAdapter = new BridgeAdapter(requireActivity(), resultProvider);
        resultAdapter.register(IdiomItem.class, new BridgeHolderSpec(IdiomViewHolder.class, R.layout.view_idiom_item));
        resultList.setAdapter(resultAdapter);

        // Replays a non-blank saved query. onQueryChanged goes through showResults, which scrolls
        // to row 0, so the saved row is restored after it, and row 0 itself needs no restore.
        if (!TextUtils.isEmpty(SearchFragment.lastQuery.trim())) {
            onQueryChanged(SearchFragment.lastQuery);
            if (SearchFragment.lastScrollPosition > 0) {
                resultList.scrollToPosition(SearchFragment.lastScrollPosition);
            }
        }

        queryInput.requestFocus();
        // Focus is requested now, and the keyboard is opened 100 ms later by a message posted to
        // the input view.
        queryInput.postDelayed(() -> KeyboardUtil.showKeyboard(requireActivity(), queryInput), 100);
    }

    // Searches by Chinese characters first, otherwise by pinyin letters.
    void search(String query, int mode) {
        // Stays null when the query has neither Chinese nor ASCII letters, so a non-empty query
        // such as 123 reaches the not-found panel.
        List<Integer> indexes = null;

        // Chinese takes precedence: a mixed query such as ab一 searches only 一 against names, and
        // letters are used only when no Chinese is present.
        String chars = keepChinese(query);
        if (!TextUtils.isEmpty(chars)) {
            indexes = searchIndexes(dictionary, chars, 1, mode);
        }
        else {
            String letters = keepLetters(query);
            if (!TextUtils.isEmpty(letters)) {
                // Letters are lowercased before matching the pinyin field, so AB and ab search the
                // same.
                letters = letters.toLowerCase();
                indexes = searchIndexes(dictionary, letters, 2, mode);
            }
        }

        // An empty trimmed query shows the hint panel; any other query without matches shows the
        // not-found panel.
        if (indexes == null || indexes.isEmpty()) {
            if (TextUtils.isEmpty(query)) {
                showEmptyState();
            }
            else {
                showNotFound(query, mode);
            }
        }
        else {
            showResults(indexes);
        }
    }

    // type 1 matches the name field, otherwise the pinyin; mode 2 = starts with, 3 = in the middle, 4 = ends with.
    static List<Integer> searchIndexes(IdiomRepository idiomRepository, String query, int type, int mode) {
        // Scans every entry in turn, so result indices come out in ascending dictionary order.
        List<Integer> indexes = new ArrayList<>();
        int size = idiomRepository.count();
        for (int i = 0; i < size; i++) {
            String field = null;
            if (type == 1) {
                field = idiomRepository.getField(i, 0);
            }
            else {
                field = idiomRepository.getPinyin(i);
            }

            // position is the first occurrence. Modes 2 to 4 narrow the match further, and any
            // other mode, including 0, keeps every entry that contains the query.
            int position = field.indexOf(query);
            if (position >= 0) {
                boolean found = true;
                // When the query is found and the lengths are equal, the field equals the query,
                // and that exact match is kept in every mode.
                if (query.length() != field.length()) {
                    // Mode 2 keeps the entry only when the first occurrence is at the start, e.g.
                    // ab in abcd.
                    if (mode == 2) {
                        if (position != 0) {
                            found = false;
                        }
                    }
                    else if (mode == 3) {
                        // Mode 3 drops any field whose first occurrence is at index 0, even if a
                        // later one exists: query a in aba is dropped.
                        if (position == 0) {
                            found = false;
                        }
                        else {
                            // It also drops a field whose only occurrence sits at the end. For c
                            // in abc the first and last index are both 2, ending at length 3, so
                            // it is dropped; b in abcb is kept because its first (1) and last (3)
                            // occurrences differ.
                            int index = field.lastIndexOf(query);
                            if (index + query.length() == field.length()) {
                                if (position == index) {
                                    found = false;
                                }
                            }
                        }
                    }
                    else if (mode == 4) {
                        // Mode 4 also drops a first occurrence at index 0, then requires the last
                        // occurrence to end the field: c in abc is kept, while ab in abab is
                        // dropped because it starts at 0.
                        if (position == 0) {
                            found = false;
                        }
                        else {
                            int index = field.lastIndexOf(query);
                            if (index + query.length() != field.length()) {
                                found = false;
                            }
                        }
                    }
                }

                if (found) {
                    indexes.add(i);
                }
            }
        }

        return indexes;
    }

    static String buildBaikeUrl(Context ctx, String query, int mode) {
        // keepQuery returns the query unchanged, so the mode has no effect on this URL.
        query = keepQuery(ctx, query, mode);

        try {
            // UTF-8 is a charset every Java platform supports, so the catch branch is not reached
            // in practice; if it were, the unencoded text would be used.
            query = URLEncoder.encode(query, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "https://wapbaike.baidu.com/search?word=" + query;
        return url;
    }

    static String keepQuery(Context ctx, String query, int mode) {
        // do nothing.
        return query;
    }

    static String buildBaiduUrl(Context ctx, String query, int mode) {
        // Unlike the other URL, the query is first wrapped in the mode's phrase from describeQuery
        // and only then URL-encoded.
        query = describeQuery(ctx, query, mode);

        try {
            query = URLEncoder.encode(query, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "https://m.baidu.com/s?word=" + query;

        return url;
    }

    static String keepLetters(String query) {
        StringBuilder builder = new StringBuilder();
        int size = query.length();
        for (int i = 0; i < size; i++) {
            char ch = query.charAt(i);
            // Only ASCII letters survive; digits, spaces, tone-marked vowels and Chinese
            // characters are dropped.
            if (('a' <= ch && ch <= 'z') || ('A' <=ch && ch <= 'Z')) builder.append(ch);
        }
        return builder.toString();
    }

    static String keepChinese(String query) {
        StringBuilder builder = new StringBuilder();
        int size = query.length();
        for (int i = 0; i < size; i++) {
            char ch = query.charAt(i);
            // Keeps chars from 0x4E00 to 0x9FA5 inclusive and drops everything else, so an
            // all-ASCII query gives an empty string.
            if (0x4E00 <= ch && ch <= 0x9FA5) builder.append(ch);
        }
        return builder.toString();
    }

    static CharSequence buildNotFoundMessage(Context ctx, String query, int mode) {
        String text = null;

        if (mode == 0) {
            // The template is chosen by mode, with one each for modes 0, 2, 3 and 4, and each
            // bolds the query with a b tag.
            text = "没有找到与“<b>%s</b>”相关的成语";
        }
        else if (mode == 2) {
            text = "没有找到以“<b>%s</b>”开头的成语";
        }
        else if (mode == 3) {
            text = "没有找到中间是“<b>%s</b>”的成语";
        }
        else if (mode == 4) {
            text = "没有找到以“<b>%s</b>”结尾的成语";
        }

        // The query is HTML-escaped before it is formatted in, because Html.fromHtml parses the
        // result; a typed angle bracket therefore stays literal text.
        text = String.format(text, TextUtils.htmlEncode(query));
        text += "，<br/>请尝试以下选项。";

        CharSequence message = Html.fromHtml(text);
        return message;
    }

    static String describeQuery(Context ctx, String query, int mode) {
        String desc = null;

        if (mode == 0) {
            // Mode 0 sends the bare query and the other modes wrap it in a phrase. Nothing is
            // HTML-escaped here because the result is URL-encoded, not parsed as HTML.
            desc = "%s";
        }
        else if (mode == 2) {
            desc = "以%s开头的成语";
        }
        else if (mode == 3) {
            desc = "中间是%s的成语";
        }
        else if (mode == 4) {
            desc = "以%s结尾的成语";
        }

        desc = String.format(desc, query);
        return desc;
    }

    /**
     * Builds the row item for one dictionary index; ResultProvider calls it only on a cache miss.
     */
    IdiomItem createItem(int index) {
        IdiomEntry entry = dictionary.getEntry(index);
        IdiomItem item = new IdiomItem(requireActivity(), index, entry, this);
        return item;
    }

    int radioIdToMode(int radioId) {
        // Any id not listed, including associate_search and the -1 returned when nothing is
        // checked, maps to mode 0.
        int mode = 0;

        if (radioId == R.id.open_search) {
            mode = 2;
        }
        else if (radioId == R.id.center_search) {
            mode = 3;
        }
        else if (radioId == R.id.close_search) {
            mode = 4;
        }

        return mode;
    }

    int modeToRadioId(int mode) {
        int radioId = 0;

        // Modes other than 2 to 4 map back to associate_search. radioIdToMode(modeToRadioId(m))
        // therefore gives m for 0, 2, 3 and 4, and 0 for anything else.
        if (mode == 2) {
            radioId = R.id.open_search;
        }
        else if (mode == 3) {
            radioId = R.id.center_search;
        }
        else if (mode == 4) {
            radioId = R.id.close_search;
        }
        else {
            radioId = R.id.associate_search;
        }

        return radioId;
    }

    void setMode(int mode) {
        // Saved statically so a later instance checks the same radio button.
        SearchFragment.lastMode = mode;
        String query = queryInput.getText().toString().trim();
        search(query, mode);
    }

    void showEmptyState() {
        resultList.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.VISIBLE);
        notFoundView.setVisibility(View.INVISIBLE);
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit runs a full repository scan through onQueryChanged.
            onQueryChanged(s);
        }
    }

    private class ResultProvider implements BridgeAdapterProvider<IdiomItem> {

        List<Integer> indexes;
        /**
         * Keyed by dictionary index and cleared whenever the index list changes, so rows from an
         * earlier result set are not reused.
         */
        HashMap<Integer, IdiomItem> itemCache = new HashMap<>();

        int[] toIntArray() {
            // Returns an empty array before the first result set arrives.
            if (indexes == null) return new int[0];

            int size = size();
            int[] intArray = new int[size];
            for (int i = 0; i < size; i++) {
                intArray[i] = indexes.get(i);
            }

            return intArray;
        }

        void setIndexes(List<Integer> indexes) {
            this.indexes = indexes;
            itemCache.clear();
        }

        @Override
        public int size() {
            // Reports 0 until setIndexes runs, which keeps the adapter empty and stops
            // onModeChanged from hiding the keyboard.
            return indexes == null ? 0 : indexes.size();
        }

        @Override
        public IdiomItem get(int position) {
            // Maps a row to its dictionary index and builds the item lazily, so only rows the list
            // actually binds are created.
            Integer index = indexes.get(position);
            IdiomItem item = itemCache.get(index);
            if (item == null) {
                item = createItem(index);
                itemCache.put(index, item);
            }
            return item;
        }
    }

    private class ResultScrollListener extends RecyclerView.OnScrollListener {
        int lastScrollState = RecyclerView.SCROLL_STATE_IDLE;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Only the idle-to-dragging transition counts, so the keyboard is hidden once per user
            // drag and not again while a fling settles.
            if (lastScrollState == RecyclerView.SCROLL_STATE_IDLE && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // Hide keyboard
                KeyboardUtil.hideKeyboard(requireActivity(), queryInput);
            }

            lastScrollState = newState;
        }
    }
}
