/*
 * Abstract base screen for a practice session, switching among three views: selection, retry and
 * practice. onCreate makes the handler, and onViewCreated binds the views and listeners.
 * onActivityCreated reads the "title", "practiceId" and "kind" arguments, opens a TrainRepository
 * and calls loadPractice, which uses a stored entry for the repository's date or else shows the
 * selection view and loads one asynchronously. Previous, next and auto-advance all set the seek
 * bar's progress, and its listener moves the session cursor and refreshes the question number.
 * Subclasses supply showHint and getHeaderText and may override createItem and onAnswered.
 */
package app.prirerix.whatsidiom.data2;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.prirerix.whatsidiom.IdiomActivity;
import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.data.exercise.ExerciseItem;
import app.prirerix.whatsidiom.data.exercise.ExerciseTrain;
import app.prirerix.whatsidiom.data.storage.SoundPlayer;
import app.prirerix.whatsidiom.data.storage.TrainRepository;
import app.prirerix.whatsidiom.idiom.entry.TrackStore;
import app.prirerix.whatsidiom.idiom.entry.TrackTable;
import app.prirerix.whatsidiom.practice.entry.ExerciseEntry;
import app.prirerix.whatsidiom.practice.entry.TrainEntry;
import app.prirerix.whatsidiom.util.ShareHelper;
import app.prirerix.whatsidiom.util.license.LicenseChecker;

import base.app.util.DialogUtils;

import club.mitator.app.MenuItemClickDispatcher;
import club.mitator.widget.SearchTitleBar;
import club.mitator.widget.TouchSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the payload type carried by each ExerciseItem in the session.
 */
abstract public class PracticeFragment<T> extends Fragment implements SeekBar.OnSeekBarChangeListener {

    // 跟踪答对
    TrackTable trainTrack;

    // 跟踪答错
    TrackTable mistakeTrack;

    // 工具栏
    SearchTitleBar titleBar;

    /**
     * Plays the sound in finishPractice and is released in onDestroyView.
     */
    SoundPlayer soundPlayer;

    // 练习数据存储
    TrainRepository recordStore;

    // 练习数据
    ExerciseTrain<T> session;

    /**
     * Set only when the layout has a title bar; setHelpMenuVisible checks it for null.
     */
    Toolbar toolbar;

    // 用于延迟执行
    Handler handler;

    /**
     * Hidden when getHeaderText returns empty text.
     */
    TextView headerText;

    // 练习题目的主体文字
    TextView questionText;
    TextView titleText;
    // 练习题目的最小题号
    TextView minIndexText;
    // 练习题目的最大题号
    TextView maxIndexText;
    // 练习题目的当前题号
    TextView questionNumberText;
    ImageView previousButton;
    ImageView nextButton;
    TextView detailButton;
    // 答题顺序快速跳转
    TouchSeekBar progressBar;

    View selectionView;
    View practiceView;

    /**
     * 练习出错重试事件
     */
    View retryView;

    /**
     * A single shared instance, so removeCallbacks in cancelAdvance removes exactly what
     * scheduleAdvance posted.
     */
    private AutoAdvanceTask advanceTask = new AutoAdvanceTask();

    View contentView;
    /**
     * These three views are handed to ShareHelper as references when help is requested.
     */
    View helpViewOne;
    View helpViewTwo;
    View helpViewThree;

    ImageView leftImage;
    ImageView rightImage;
    ImageView hintButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.training_detail_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.title_bar);
        if (titleBar != null) {

            Toolbar bar = titleBar.getToolbar();

            bar.setNavigationIcon(R.drawable.ic_back);
            bar.setNavigationOnClickListener(this::onBackClick);

            bar.inflateMenu(R.menu.training_menu);
            // Routes the menu_help item to requestHelp, which receives the item id.
            MenuItemClickDispatcher menuLs = new MenuItemClickDispatcher();
            menuLs.register(R.id.menu_help, this::requestHelp);
            bar.setOnMenuItemClickListener(menuLs);

            this.toolbar = bar;
        }

        selectionView = view.findViewById(R.id.selection);

        // 重新加载
        retryView = view.findViewById(R.id.retry);
        // Retrying reruns showSelection, which starts a new repository load.
        retryView.setOnClickListener(v->showSelection());

        practiceView = view.findViewById(R.id.practice);

        helpViewOne = view.findViewById(R.id.help_view_one);
        helpViewTwo = view.findViewById(R.id.help_view_two);
        helpViewThree = view.findViewById(R.id.help_view_three);

        // 题目主体题干
        questionText = view.findViewById(R.id.question_text);

        contentView = view.findViewById(R.id.content);

        leftImage = view.findViewById(R.id.toolbar_left_image);
        rightImage = view.findViewById(R.id.toolbar_right_image);

        progressBar = view.findViewById(R.id.seek_bar);
        // The fragment listens to the seek bar, whose progress is the current question index.
        progressBar.setOnSeekBarChangeListener(this);

        minIndexText = view.findViewById(R.id.index_min);
        maxIndexText = view.findViewById(R.id.index_max);
        questionNumberText = view.findViewById(R.id.question_number);

        titleText = view.findViewById(R.id.title);

        hintButton = view.findViewById(R.id.hint);
        hintButton.setOnClickListener(v->showHint());

        previousButton = view.findViewById(R.id.previous);
        previousButton.setOnClickListener(v->previousQuestion());

        nextButton = view.findViewById(R.id.next);
        nextButton.setOnClickListener(v->nextQuestion());

        headerText = view.findViewById(R.id.header_text);

        view.findViewById(R.id.footref_text);

        detailButton = view.findViewById(R.id.detail);
        // Details open only when the license check passes; if requireLicense returns false,
        // nothing opens.
        detailButton.setOnClickListener(v->{

            // 检查是否注册
            if (!LicenseChecker.requireLicense(this)) {
                return;
            }

            openDetail();
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 跟踪答对/答错记录
        TrackStore trackStore = TrackStore.getInstance();
        // Both tables come from the shared TrackStore and are saved together in onDestroyView.
        trainTrack = trackStore.getTable("train");
        mistakeTrack = trackStore.getTable("mistake");

        soundPlayer = new SoundPlayer(requireActivity());

        // Requires an arguments bundle; a missing title shows as empty.
        titleBar.setTitle(getArguments().getString("title", ""));

        String practiceId = getArguments().getString("practiceId", "");
        // The kind defaults to "practice" when not supplied.
        String practiceType = getArguments().getString("kind", "practice");
        recordStore = new TrainRepository(requireActivity(), practiceId, practiceType, null);

        CharSequence text = getHeaderText();
        headerText.setText(text);
        if (TextUtils.isEmpty(text)) {
            headerText.setVisibility(View.GONE);
        }

        // Runs after recordStore exists, because it reads the repository's date.
        loadPractice();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so delayed advance tasks run on the UI thread.
        handler = new Handler();
    }

    /**
     * Checks the license, lets onAnswered record the answer, then reads the current item's counts.
     * A title enters the train track only when the right count is exactly 1, and also enters the
     * mistake track if there were wrong answers. Example: right 1 and wrong 2 add the title to
     * both, while a later right count of 2 adds nothing.
     */
    final void submitAnswer(String content) {
        // 检查是否注册
        if (!LicenseChecker.requireLicense(this)) {
            return;
        }
        onAnswered(content);
        ExerciseItem item = getCurrentItem();

        String title = item.getTitle();

        int rightCount = item.getRightCount();
        if (rightCount == 1) {
            trainTrack.add(title);
            if (item.getWrongCount() != 0) {
                mistakeTrack.add(title);
            }
        }
    }

    /**
     * The base version only cancels a pending auto-advance.
     */
    protected void onAnswered(String content) {
        cancelAdvance();
    }

    /**
     * 自动定位到下个未完成题目
     */
    protected void syncProgress() {
        // Searches for the next unanswered item from the cursor onward. A negative result means
        // none remain and the finish dialog shows; otherwise, setting the progress moves the
        // cursor through onProgressChanged.
        int currentPos = getCurrentIndex();
        int pos = session.findNextUnanswered(currentPos);
        if (pos < 0) {
            finishPractice();
            return;
        }
        progressBar.setProgress(pos);
    }

    protected void finishPractice() {

        soundPlayer.playDefault();

        String title = "练习完成";
        CharSequence message = buildCongratsText();
        DialogUtils.showMessage(requireActivity(), title, message);
    }

    public CharSequence buildCongratsText() {

        // The HTML tags make the title bold, and Html.fromHtml turns them into styled text.
        String text = String.format("恭喜您完成今天的<b>%s</b>练习！<br/>明天会有新的练习，请继续努力！",
                titleBar.getTitle());

        return Html.fromHtml(text);
    }

    protected abstract void showHint();

    public abstract CharSequence getHeaderText();

    public void requestHelp(int featureId) {
        // No set is loaded while the selection or retry view shows, so there is no question to share.
        if (session == null) {
            return;
        }

        ExerciseItem item = getCurrentItem();

        // The share key is built from the item id; for example, id 7 gives "practice_7".
        String key = "practice_" + item.getId();
        String title = "请求帮助";
        String text = questionText.getText().toString();
        View[] refs = new View[]{helpViewOne, helpViewTwo, helpViewThree};

        ShareHelper helper = new ShareHelper(this);
        helper.share(key, title, text, refs);
    }

    /**
     * The cursor is zero-based, so cursor 4 shows "第 5 题". Cancelling here stops a pending
     * auto-advance once the question changes.
     */
    protected void updateQuestionNumber() {
        int position = session.getCursor();
        String text = String.format("第 %d 题", position+1);
        cancelAdvance();
        questionNumberText.setText(text);
    }

    /**
     * Example with 10 questions: cursor 3 moves the seek bar to 4, while cursor 9 becomes 10,
     * equals the count, and returns without moving.
     */
    protected void nextQuestion() {

        int pos = session.getCursor();
        int count = session.size();

        // 当前为空
        if (count == 0) {
            return;
        }

        // 当前为最后一个
        if (++pos == count) {
            return;
        }

        if (pos >= count) {
            pos = count - 1;
        }

        progressBar.setProgress(pos);
    }

    /**
     * Example: cursor 3 moves the seek bar to 2, and cursor 0 leaves it where it is.
     */
    protected void previousQuestion() {

        int pos = session.getCursor();
        int count = session.size();

        // 当前为空
        if (count == 0) {
            return;
        }

        // 当前为第一个
        if (pos == 0) {
            return;
        }

        if (--pos < 0) {
            pos = 0;
        }

        progressBar.setProgress(pos);
    }

    public int getCurrentIndex() {
        return session.getCursor();
    }

    /**
     * Requires a loaded session.
     */
    public ExerciseItem<T> getCurrentItem() {
        int pos = getCurrentIndex();
        return session.get(pos);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Ignores events before a session exists and any progress equal to the cursor, so setting
        // the progress to the current index does not refresh the number again.
        if (session != null && session.getCursor() != progress) {
            session.setCursor(progress);
            updateQuestionNumber();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // Applies the final position under the same check, so it changes nothing when
        // onProgressChanged has already moved the cursor.
        int progress = seekBar.getProgress();
        if (session != null && session.getCursor() != progress) {
            session.setCursor(progress);
            updateQuestionNumber();
        }
    }

    protected void bindPractice() {

        // Every bind restarts at the first question.
        session.setCursor(0);
        // The listener is detached while max and progress change, so those updates do not reach
        // onProgressChanged; it is reattached afterwards.
        progressBar.setOnSeekBarChangeListener(null);
        // Max is size minus one so progress maps directly to indices: 20 questions give progress 0
        // to 19, labelled 1 to 20.
        progressBar.setMax(session.size() - 1);
        progressBar.setProgress(session.getCursor());
        progressBar.setOnSeekBarChangeListener(this);
        minIndexText.setText("1");
        maxIndexText.setText(session.size() + "");

        // 练习的标题
        String title = session.getEntry().getName();
        if (TextUtils.isEmpty(title)) {
            // Falls back to the repository's date when the entry has no name.
            title = recordStore.getDate();
        }
        titleText.setText(title);

        updateQuestionNumber();
    }

    /**
     * 设置对应题目的内容
     */
    public void setQuestionText(CharSequence text) {
        // Does nothing until onViewCreated has found the text view.
        if (questionText == null) {
            return;
        }

        questionText.setText(text);
    }

    final void showSelection() {
        selectionView.setVisibility(View.VISIBLE);
        retryView.setVisibility(View.GONE);
        practiceView.setVisibility(View.GONE);

        if (recordStore != null) {
            // setTrain only stores the session, and the views are bound when onResumePractice
            // calls showPractice; a load error switches to the retry view.
            recordStore.load(recordStore.getDate(),
                    this::setTrain,
                    this::onLoadError,
                    this::onResumePractice);
        }
    }

    final void showRetry() {
        selectionView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        practiceView.setVisibility(View.GONE);
    }

    final void showPractice() {

        selectionView.setVisibility(View.GONE);
        retryView.setVisibility(View.GONE);
        practiceView.setVisibility(View.VISIBLE);

        // Without a session, the practice view is shown unbound.
        if (session != null) {
            bindPractice();
        }
    }

    protected void openDetail() {

        // Passes the title bar text, the current idiom id and every idiom id in the session to
        // IdiomActivity.
        int idiomId = getCurrentItem().getIdiomId();
        int[] ids = session.getIdiomIds();
        String title = titleBar.getTitle().toString();
        IdiomActivity.start(this, title, idiomId, ids);
    }

    @Override
    public void onDestroyView() {

        // Stops a pending auto-advance, cancels any repository load and frees the player before
        // the views go, then saves both track tables.
        cancelAdvance();

        if (recordStore != null) {
            recordStore.cancel();
        }
        if (soundPlayer != null) {
            soundPlayer.release();
        }

        TrackStore.getInstance().save(trainTrack, mistakeTrack);
        super.onDestroyView();
    }

    final void onBackClick(View v) {
        requireActivity().onBackPressed();
    }

    final void onLoadError(Throwable e) {
        showRetry();
    }

    final void setTrain(TrainEntry entry) {
        session = createSession(entry);
    }

    final void onResumePractice() {
        showPractice();
    }

    final void loadPractice() {
        // Uses a stored entry for the repository's date when one exists; otherwise it clears the
        // session and starts a load through showSelection.
        String date = recordStore.getDate();

        // 加载离线课程
        TrainEntry course = recordStore.readEntry(date);
        if (course == null) {
            session = null;
            showSelection();
        } else {
            session = createSession(course);
            showPractice();
        }
    }

    /**
     * Builds one item per entry, in entry order, through the overridable createItem.
     */
    final ExerciseTrain<T> createSession(TrainEntry entry) {
        List<ExerciseItem<T>> list = new ArrayList<>();

        int count = entry.size();
        for (int i=0; i<count; i++) {
            ExerciseEntry item = entry.get(i);
            ExerciseItem p = createItem(item);
            list.add(p);
        }
        return new ExerciseTrain<>(requireActivity(), entry, list);
    }

    protected ExerciseItem<T> createItem(ExerciseEntry item) {
        return new ExerciseItem<T>(requireActivity(), item);
    }

    public void setHelpMenuVisible(boolean visible) {

        MenuItem item = null;
        if (toolbar != null && toolbar.getMenu() != null) {
            item = toolbar.getMenu().findItem(R.id.menu_help);
        }
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /**
     * Cancelling first keeps at most one advance pending; the time is in milliseconds.
     */
    protected final void scheduleAdvance(int time) {
        cancelAdvance();
        handler.postDelayed(advanceTask, time);
    }

    protected final void scheduleAutoAdvance() {
        // Uses a one-second delay.
        scheduleAdvance(1000);
    }

    protected final void cancelAdvance() {
        handler.removeCallbacks(advanceTask);
    }

    private class AutoAdvanceTask implements Runnable {

        @Override
        public void run() {
            // Moves to the next unanswered question, or finishes the practice when none remain.
            PracticeFragment.this.syncProgress();
        }
    }
}
