/*
 * Pages through the characters of one idiom, with one HanziViewHolder page and one tab per
 * character. The fragment arguments supply the characters, their space-separated pinyin and the
 * page to open first. Views and the tab mediator are built in onViewCreated, while the list, the
 * adapter and the mediator's attach come in onActivityCreated, so tab labels can read hanzis. A
 * touch listener on ViewPager2's inner RecyclerView hands gestures that start on a character
 * writer to that writer instead of paging. The share menu shares the visible page's writer content
 * plus an extra view, along with the character's text.
 */
package app.prirerix.whatsidiom.fragment2;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.prirerix.whatsidiom.HanziDetailActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.data.KeyButton;
import app.prirerix.whatsidiom.learning.viewholder.HanziViewHolder;
import app.prirerix.whatsidiom.util.ShareHelper;
import app.prirerix.whatsidiom.util.speech.PinyinSpeaker;

import club.mitator.app.MenuItemClickDispatcher;
import club.mitator.hanzi_writer.HanziWriterView;
import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.recyclerview.bridge.ListProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class HanziPagerFragment extends Fragment implements KeyButton.KeyListener {

    TabLayout tabLayout;
    ViewPager2 viewPager;

    BridgeAdapter adapter;
    RecyclerView recyclerView;

    TabLayoutMediator tabMediator;

    /**
     * One KeyButton per idiom character, in order; page position i and tab position i both index
     * this list.
     */
    List<KeyButton> hanzis;

    @Override
    public void onPause() {
        super.onPause();

        // Stops any pronunciation still playing when the page leaves the foreground.
        PinyinSpeaker.getInstance().stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hanzi_pager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_fluent_arrow_left);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        toolbar.inflateMenu(R.menu.hanzi_pager_toolbar);

        MenuItemClickDispatcher menuListener = new MenuItemClickDispatcher();
        // Only the share item is registered; its handler ignores the id it receives.
        menuListener.register(R.id.menu_share, this::onMenuItemClick);

        toolbar.setOnMenuItemClickListener(menuListener);

        tabLayout = view.findViewById(R.id.tablayout);

        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Keeps up to five pages on each side of the current one alive, so nearby characters'
        // views are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(5);

        // find recycleview
        for (int i = 0, c = viewPager.getChildCount(); i < c; i++) {
            View child = viewPager.getChildAt(i);
            if (child instanceof RecyclerView) {
                this.recyclerView = (RecyclerView) child;
                break;
            }
        }
        // ViewPager2 holds its pages in a RecyclerView child, and the scan takes the first one.
        // When none is found, writer touch forwarding stays off and sharing returns early.
        if (this.recyclerView != null) {
            this.recyclerView.addOnItemTouchListener(new HanziTouchListener());
        }

        // Tab labels read hanzis, which is filled only in onActivityCreated, so the mediator is
        // created here but attached there. With autoRefresh true, tabs are rebuilt when the
        // adapter's data changes.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, true, (tab, position) -> {
            tab.setText("" + hanzis.get(position).getKey());
        });
    }

    @Override
    public void onClick(KeyButton button) {
        // Builds parallel arrays of every character and its pinyin code so the detail screen can
        // page through the whole idiom. current is the tapped button's index, or -1 if the button
        // is not in the list.
        String[] ids = new String[hanzis.size()];
        String[] codes = new String[hanzis.size()];

        int current = hanzis.indexOf(button);
        for (int i = 0; i < hanzis.size(); i++) {
            ids[i] = hanzis.get(i).getKey() + "";
            codes[i] = hanzis.get(i).getCode();
        }

        HanziDetailActivity.start(this, ids, codes, current);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.hanzis = new ArrayList<>();

        Bundle args = getArguments();
        // The arguments must hold both chengyu and pinyin; position defaults to -1, which leaves
        // the pager on the first page.
        String chengyu = args.getString("chengyu");
        String pinyin = args.getString("pinyin");
        int position = args.getInt("position", -1);

        // Limit -1 keeps trailing empty parts. pinyin needs at least one space-separated part per
        // character: for a four-character idiom with four syllables, character i gets syllable i.
        String[] codes = pinyin.split(" ", -1);

        for (int i = 0; i < chengyu.length(); i++) {
            KeyButton button = new KeyButton(this, chengyu.charAt(i), codes[i], this);
            this.hanzis.add(button);
        }

        ListProvider<KeyButton> provider = new ListProvider<>(this.hanzis);
        adapter = new BridgeAdapter(requireActivity(), provider);
        adapter.register(KeyButton.class, new BridgeHolderSpec[]{
                new BridgeHolderSpec(HanziViewHolder.class, R.layout.practice_list_item6)
        });
        // The adapter must be set before tabMediator.attach, which needs the ViewPager2 to have an
        // adapter.
        viewPager.setAdapter(this.adapter);

        tabMediator.attach();

        if (position >= 0) {
            // Jumps without animation so the chosen character shows directly.
            viewPager.setCurrentItem(position, false);
        }

        // page change handler
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            int lastPosition = 0;

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                lastPosition = position;
            }
        });
    }

    final void onNavigationClick(View v) {
        requireActivity().onBackPressed();
    }

    void onMenuItemClick(int menuItemId) {
        // Sharing needs the pager's inner RecyclerView to find the page being shown.
        if (recyclerView == null) {
            return;
        }

        // find writer
        float x = 50, y = 50;
        // Probes the point 50 pixels in from the RecyclerView's top-left corner, which lies on the
        // shown page when the pager is at rest. Sharing stops silently if no page, item view or
        // writer content is there.
        View child = recyclerView.findChildViewUnder(x, y);
        if (child == null) {
            return;
        }

        View itemView = recyclerView.findContainingItemView(child);
        if (itemView == null)
            return;

        View contentView = itemView.findViewById(R.id.writer_content);
        if (contentView == null)
            return;

        // The title is the character. The body adds its display text after a blank line when there
        // is any, and is otherwise the character alone.
        int currentPosition = viewPager.getCurrentItem();
        KeyButton button = this.hanzis.get(currentPosition);

        String title = button.getKeyString();

        String displayText = button.getDisplayText().toString();
        String text;
        if (!TextUtils.isEmpty(displayText)) {
            text = button.getKeyString() + "\n\n" + displayText;
        } else {
            text = button.getKeyString();
        }

        // The current page's writer content and the fragment's share_extra view are shared
        // together.
        View[] views = new View[]{
                contentView,
                requireView().findViewById(R.id.share_extra),
        };

        // The two messages ask the user to grant, and later to enable, storage read and write
        // permission for sharing.
        ShareHelper helper = new ShareHelper(this,
                "请授予读写手机存储权限，以分享汉字。",
                "请开启读写手机存储权限，以分享汉字。");

        helper.share(title, "分享汉字", text, views);
    }

    // This touchListener used for passing the trigger event to Writer
    private class HanziTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * The writer that owns the current gesture, chosen on ACTION_DOWN; it stays null when the
         * gesture should page normally.
         */
        HanziWriterView writer = null;
        /**
         * The writer's rectangle in RecyclerView coordinates; its left and top convert later
         * events into writer coordinates.
         */
        Rect bounds = new Rect();

        /**
         * Depth-first search for the first visible, enabled HanziWriterView; a hidden or disabled
         * view is skipped together with everything inside it.
         */
        protected HanziWriterView findWriter(View child) {
            if (child.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (!child.isEnabled()) {
                return null;
            }
            if (child instanceof HanziWriterView) {
                return (HanziWriterView) child;
            }

            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View itemView = group.getChildAt(i);
                    HanziWriterView found = findWriter(itemView);
                    if (found != null) {
                        return found;
                    }
                }
            }

            return null;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            int action = e.getAction();

            if (action == MotionEvent.ACTION_DOWN) {
                // Each new gesture clears the previous choice, so only a touch that starts on a
                // writer is captured.
                writer = null;

                View itemView = rv.findChildViewUnder(e.getX(), e.getY());
                if (itemView != null) {
                    // find writer
                    HanziWriterView writerView = findWriter(itemView);
                    if (writerView != null) {
                        bounds.set(0, 0, writerView.getWidth(), writerView.getHeight());

                        // Converts the writer's own bounds into RecyclerView coordinates so they
                        // can be compared with the touch point.
                        rv.offsetDescendantRectToMyCoords(writerView, bounds);

                        // if in bounds
                        if (bounds.contains((int) e.getX(), (int) e.getY())) {
                            writer = writerView;
                        }
                    }
                }
            }

            // Returning true makes the RecyclerView send this event and the rest of the gesture to
            // onTouchEvent, so the pager does not scroll while the user writes. A gesture that
            // began off the writer is never claimed, because writer stays null until the next
            // ACTION_DOWN.
            return (writer != null);
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent event) {
            if (writer == null) {
                return;
            }

            // The event is copied and shifted into the writer's coordinates, leaving the
            // RecyclerView's own event untouched. For example, bounds at left 20, top 100 turn a
            // touch at (70, 150) into (50, 50). The copy is recycled after dispatch.
            MotionEvent copy = MotionEvent.obtain(event);
            copy.offsetLocation(-bounds.left, -bounds.top);

            writer.onTouchEvent(copy);
            copy.recycle();
        }
    }

}
