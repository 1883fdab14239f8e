/*
 * Runs one lesson: it switches between start, learning and done panels, loads or downloads the
 * course through CourseDownloader, and then shows idioms one at a time in a RecyclerView backed by
 * items. While an idiom is shown, items holds its header first and the shared guide ActionMenu
 * last, with meaning, example and source cards inserted before the guide; the guide's actions
 * drive each step. A self-rating saves the PracticeRecord item and feeds DailyHelper, which marks
 * the daily check-in finished at five distinct idioms. Setup is split across onCreate,
 * onViewCreated and onActivityCreated, and initLearning runs only after the adapter is attached.
 */
package app.prirerix.whatsidiom.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.course.entry.CourseLesson;
import app.prirerix.whatsidiom.course.entry.CourseRepository;
import app.prirerix.whatsidiom.daily.helper.DailyHelper;
import app.prirerix.whatsidiom.course2.CourseDownloader;
import app.prirerix.whatsidiom.course2.PracticeRecord;
import app.prirerix.whatsidiom.data.ActionMenu;
import app.prirerix.whatsidiom.data.IdiomItem;
import app.prirerix.whatsidiom.data.TitledFragmentItem;
import app.prirerix.whatsidiom.idiomcard.IdiomCard;
import app.prirerix.whatsidiom.learning.entry.LearningEntry;
import app.prirerix.whatsidiom.learning.entry.LearningIdiom;
import app.prirerix.whatsidiom.learning.entry.LearningTable;
import app.prirerix.whatsidiom.learning.viewholder.ExplainViewHolder;
import app.prirerix.whatsidiom.learning.viewholder.GuideViewHolder;
import app.prirerix.whatsidiom.learning.viewholder.SubjectViewHolder;
import app.prirerix.whatsidiom.settings2.SettingCache;
import app.prirerix.whatsidiom.util.speech.PinyinSpeaker;

import club.mitator.base.BaseTable;
import club.mitator.recyclerview.bridge.BridgeAdapter;
import club.mitator.recyclerview.bridge.BridgeHolderSpec;
import club.mitator.recyclerview.bridge.BridgeAdapterProvider;
import club.mitator.widget.SearchTitleBar;

import base.app.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class LearningFragment extends Fragment {

    SearchTitleBar searchBar;
    View learningView;
    View startView;
    View doneView;
    RecyclerView recyclerView;

    BridgeAdapter adapter;
    ItemSource itemSource;

    /**
     * Rows shown by the adapter through ItemSource; each change must be followed by a matching
     * adapter notification.
     */
    List<Object> items;
    /**
     * A single reusable guide card; each step rebuilds its title, subtitle and actions and rebinds
     * it as the last row.
     */
    ActionMenu guide;

    String idiomName;
    /**
     * Explanation of the idiom on screen; its example and source lists shrink as their cards are
     * shown.
     */
    IdiomCard idiomExplanation;
    PracticeRecord.Item currentRecord;
    DailyHelper dailyHelper;
    PracticeRecord progress;
    CourseDownloader downloader;

    PinyinSpeaker speaker;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops pronunciation when the screen leaves the foreground.
        speaker.stop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lesson, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchBar = view.findViewById(R.id.search_title_bar);
        if (searchBar != null) {
            Toolbar toolbar = searchBar.getToolbar();
            toolbar.setNavigationIcon(R.drawable.ic_fluent_arrow_left);
            toolbar.setNavigationOnClickListener(this::onBackClick);
        }

        learningView = view.findViewById(R.id.learning_view);

        startView = view.findViewById(R.id.start_anchor);
        // Tapping the start panel retries loading, for instance after onError has brought this
        // panel back.
        startView.setOnClickListener(v -> showLearning());

        doneView = view.findViewById(R.id.done_anchor);

        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
    }

    final void onBackClick(View v) {
        requireActivity().onBackPressed();
    }

    void recordScore(int mark) {
        // The rating is saved with the record before it is counted toward the daily goal.
        currentRecord.setMark(mark);
        currentRecord.setTime(System.currentTimeMillis());
        currentRecord.save();
        dailyHelper.addRecord(currentRecord.getEntry());

        // Finishes the daily task once, when the distinct-idiom count reaches the target. With a
        // target of 5, rating a fifth different idiom sets the finish time, while rating the same
        // idiom again does not advance the count. The dataset is saved at once rather than at the
        // next stop.
        if (!dailyHelper.isFinished() && dailyHelper.getNameCount() >= dailyHelper.getTarget()) {
            // 完成每日任务
            dailyHelper.setFinished(true);
            dailyHelper.save();
        }

        showGuide("Tips", "学习情况已经记录，您可以：");
    }

    /**
     * 显示提示及可选操作
     */
    void showGuide(CharSequence title, CharSequence subtitle) {
        // Relies on the guide being the last row, which notifyItemChanged below rebinds.
        ActionMenu menu = this.guide;

        menu.setTitle(title);
        menu.setSubtitle(subtitle);
        menu.clearActions();

        // Example and source actions appear only while unseen entries remain, so each one
        // disappears after its last card is shown.
        if (!this.idiomExplanation.getExamples().isEmpty()) {
            menu.addAction("看看例句", v -> showExample());
        }
        if (!this.idiomExplanation.getSources().isEmpty()) {
            menu.addAction("了解出处", v -> showSource());
        }
        menu.addAction("学习下一个成语", v -> nextIdiom());

        this.adapter.notifyItemChanged(items.size() - 1);
    }

    /**
     * 初始化学习界面类库失败
     */
    final void onError(Throwable e) {
        // Loading failed, so the start panel returns, and tapping it retries.
        showStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.items = new ArrayList<>();
        this.guide = new ActionMenu(this);

        new Handler();

        this.speaker = PinyinSpeaker.getInstance();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = requireActivity().getIntent();
        // The intent supplies the lesson id and, optionally, the name of the idiom to open first.
        String id = intent.getStringExtra("id");
        this.idiomName = intent.getStringExtra("name");

        // 设置标题
        CourseRepository repository = CourseRepository.getInstance();
        CourseLesson lesson = repository.loadLesson(id);
        searchBar.setTitle(lesson.getName());

        // init course
        this.downloader = new CourseDownloader(requireActivity(), id);

        // 初始化每日打卡、任务
        this.dailyHelper = new DailyHelper(id, 5);
        // As an observer, the helper adds the time spent on this screen between start and stop to
        // today's punch and saves it on each stop.
        getLifecycle().addObserver(this.dailyHelper);

        itemSource = new ItemSource();

        adapter = new BridgeAdapter(requireActivity(), itemSource);
        // Each row class maps to one view holder and layout: the idiom header, the guide menu and
        // the titled explanation cards.
        adapter.register(IdiomItem.class, new BridgeHolderSpec[]{
                new BridgeHolderSpec(SubjectViewHolder.class, R.layout.learning_item3),
        });
        adapter.register(ActionMenu.class, new BridgeHolderSpec[]{
                new BridgeHolderSpec(GuideViewHolder.class, R.layout.learning_item2),
        });
        adapter.register(TitledFragmentItem.class, new BridgeHolderSpec[]{
                new BridgeHolderSpec(ExplainViewHolder.class, R.layout.learning_item1),
        });

        recyclerView.setAdapter(adapter);

        // Runs after the adapter is set, because restoring progress fills items and notifies the
        // adapter.
        initLearning();
    }

    /**
     * 载入学习进度信息
     */
    final void initLearning() {
        // A null table means the course is not available locally, so the learning panel opens and
        // the download starts. Otherwise progress is built from the stored table and the content
        // is shown directly.
        LearningTable table = downloader.loadCourseTable();
        if (table == null) {
            showLearning();
        } else {
            this.progress = new PracticeRecord(requireActivity(), table);
            this.showDone();
        }
    }

    /**
     * 开始学习，显示学习界面
     */
    final void showLearning() {
        learningView.setVisibility(View.VISIBLE);
        startView.setVisibility(View.GONE);
        doneView.setVisibility(View.GONE);

        // downloader is created in onActivityCreated; before that, a tap on the start panel only
        // switches panels.
        if (this.downloader != null) {
            // startStudy receives the loaded table, onError handles failure and onFinish shows the
            // content. The restore in showDone needs progress, which startStudy sets.
            this.downloader.start(this::startStudy, this::onError, this::onFinish);
        }
    }

    /**
     * 停止学习，显示开始界面
     */
    final void showStart() {
        learningView.setVisibility(View.GONE);
        startView.setVisibility(View.VISIBLE);
        doneView.setVisibility(View.GONE);
    }

    /**
     * 初始化学习界面类库成功
     */
    final void onFinish() {
        showDone();
    }

    /**
     * 显示学习内容，恢复进度
     */
    final void showDone() {
        learningView.setVisibility(View.GONE);
        startView.setVisibility(View.GONE);
        doneView.setVisibility(View.VISIBLE);

        // progress is null while no course table has been loaded, so only the done panel is shown.
        if ((this.progress != null)) {
            this.restoreProgress();
        }
    }

    /**
     * 开始学习
     */
    final void startStudy(LearningTable table) {
        this.progress = new PracticeRecord(requireActivity(), table);
        // Saved at once so the new progress record persists.
        this.progress.save();
    }

    void nextIdiom() {
        // 处理上一个未完成的事件
        this.onRecordSelected(currentRecord);

        // 显示下一个未完成的事件
        PracticeRecord.Item item = this.progress.nextUnfinished();
        // A null from nextUnfinished means every idiom is done, so the full course list is shown
        // instead.
        if (item == null) {
            this.showCompletion();
        } else {
            this.showIdiom(item);
        }
    }

    /**
     * 恢复上一次进度
     */
    protected void restoreProgress() {
        // 保存最后学习到的课程信息
        String id = downloader.getCourseId();
        // Remembers this course as the last one studied.
        SettingCache setting = SettingCache.getInstance();
        setting.setCourse(id);
        setting.save();

        // The idiom named in the intent comes first, even if it was already practised; otherwise
        // the first unfinished one is used, and with neither the course is complete.
        PracticeRecord.Item item = this.progress.getItemByName(this.idiomName);
        if (item == null) {
            item = this.progress.nextUnfinished();
        }

        if (item == null) {
            showCompletion();
        } else {
            this.showIdiom(item);
        }
    }

    /**
     * 显示单个成语学习内容
     */
    protected void showIdiom(PracticeRecord.Item record) {
        // 停止发音（如果正在发音）
        speaker.stop();

        // Replaces the whole list, with the header first and the guide last.
        if (items.size() > 0) {
            items.clear();
        }

        // 显示成语内容
        LearningIdiom idiom = downloader.getIdiom(record.getId());
        this.idiomExplanation = new IdiomCard(idiom);
        this.currentRecord = record;

        IdiomItem header = new IdiomItem(this, idiom);
        items.add(header);
        items.add(guide);

        // 重置guide并添加tips
        ActionMenu menu = this.guide;
        menu.setTitle("Tips");
        menu.setSubtitle("请朗读并解释成语，然后点击继续。");
        menu.clearActions();
        // Continue reveals the meaning; rating is offered only after that.
        menu.addAction("继续", v -> showMeaning());

        // 刷新展示数据
        adapter.notifyDataSetChanged();

        // 显示布局动画
        LayoutAnimationController animationController =
                AnimationUtils.loadLayoutAnimation(requireActivity(), R.anim.recyclerview_item_layout);
        recyclerView.setLayoutAnimation(animationController);
        // Replays the entry animation for the new rows.
        recyclerView.scheduleLayoutAnimation();

        recyclerView.scrollToPosition(0);
    }

    protected void showMeaning() {
        ActionMenu menu = this.guide;
        // Inserting at the guide's index keeps the guide last: from [header, guide], the meaning
        // goes to index 1 and the guide moves to 2.
        int index = items.size() - 1;

        // add meaning
        String meaning = this.idiomExplanation.getFirstDefine();
        TitledFragmentItem meaningItem = new TitledFragmentItem(this,
                "含义", meaning, this.idiomExplanation.getName());
        items.add(index, meaningItem);
        adapter.notifyItemInserted(index);

        menu.setTitle("自我评定");
        menu.setSubtitle(null);
        menu.clearActions();

        // Marks 100, 50 and 0 are the three values EverydayViewHolder tells apart when drawing
        // daily records.
        menu.addAction("完全正确", v -> recordScore(100));
        menu.addAction("马马虎虎", v -> recordScore(50));
        menu.addAction("没有答对", v -> recordScore(0));

        this.adapter.notifyItemChanged(items.size() - 1);
    }

    protected void showCompletion() {
        // Clears per-idiom state. The list then holds only an idiom header for each entry of the
        // course table, with no guide.
        this.idiomExplanation = null;
        this.currentRecord = null;

        items.clear();

        BaseTable table = downloader.loadCourseTable();
        for (int i = 0; i < table.size(); i++) {
            LearningEntry entry = (LearningEntry) table.get(i);
            LearningIdiom idiom = downloader.getIdiom(entry.getId());

            IdiomItem idiomItem = new IdiomItem(this, idiom);
            items.add(idiomItem);
        }

        // 刷新展示数据
        adapter.notifyDataSetChanged();

        // 显示布局动画
        LayoutAnimationController animationController =
                AnimationUtils.loadLayoutAnimation(requireActivity(), R.anim.recyclerview_item_layout);
        recyclerView.setLayoutAnimation(animationController);
        recyclerView.scheduleLayoutAnimation();

        recyclerView.scrollToPosition(0);

        DialogUtils.showMessage(requireActivity(), "课程完成", "恭喜您学完所有课程内容。");
    }

    void showExample() {
        // Takes out the first unshown example, so the next tap shows the next one, and inserts its
        // card before the guide; showGuide then drops the action once none remain.
        int index = items.size() - 1;

        // add example
        String example = this.idiomExplanation.getExamples().remove(0);
        TitledFragmentItem exampleItem = new TitledFragmentItem(this,
                "示例", example, this.idiomExplanation.getName());
        items.add(index, exampleItem);
        adapter.notifyItemInserted(index);

        this.showGuide("Tips", null);
    }

    void showSource() {
        // Works like showExample, for the idiom's sources.
        int index = items.size() - 1;

        // add source
        String source = this.idiomExplanation.getSources().remove(0);
        TitledFragmentItem sourceItem = new TitledFragmentItem(this,
                "出处", source, this.idiomExplanation.getName());
        items.add(index, sourceItem);
        adapter.notifyItemInserted(index);

        this.showGuide("Tips", null);
    }

    /**
     * Hook that nextIdiom calls with the idiom being left, before the next one is chosen; it is
     * empty here.
     */
    protected void onRecordSelected(PracticeRecord.Item item) {
        // do nothing
    }

    /**
     * Exposes items to the adapter directly, so row positions are the list's indexes; a list that
     * is not yet set reports zero rows.
     */
    class ItemSource implements BridgeAdapterProvider<Object> {

        @Override
        public Object get(int index) {
            return items.get(index);
        }

        @Override
        public int size() {
            return (items == null ? 0 : items.size());
        }
    }
}
