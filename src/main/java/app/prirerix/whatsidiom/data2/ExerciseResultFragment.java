package app.prirerix.whatsidiom.data2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.SeekBar;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.audio.VoiceLoader;
import app.prirerix.whatsidiom.data.exercise.ExerciseItem;

import c.b.a.c_2;
import c.b.a.i_2;

/**
 * Review mode: each item shown is answered automatically with its own title and its audio is
 * played.
 */
public class ExerciseResultFragment extends PracticeFragment {

    @Override
    protected void syncProgress() {
        super.syncProgress();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.a(inflater, container, savedInstanceState);

        ViewStub castStub = root.findViewById(R.id.headerStub);
        castStub.setLayoutResource(R.layout.ui_exercise_result_header);
        castStub.inflate();

        return root;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        setHelpMenuVisible(false);
    }

    @Override
    protected void onAnswered(String answer) {
        super.onAnswered(answer);

        // Completion is compared before and after, so the 5000 ms advance is scheduled only by the
        // answer that completes the session, not on revisits.
        boolean last = session.isCompleted();
        getCurrentItem().recordResult(true); // always
        boolean finish = session.isCompleted();
        if (last != finish && finish) {
            scheduleAdvance(5000);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        showHint();
    }

    @Override
    public CharSequence getHeaderText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(b(R.string.view_result));
        return sb;
    }

    @Override
    public CharSequence buildCongratsText() {
        String text = "恭喜您完成今天的<b>%s</b>练习！<br/>点击<b>检查答案</b>按钮进行校对。<br/>明天会有新的练习，请继续努力！";
        return Html.fromHtml(String.format(text, titleBar.getTitle()));
    }

    @Override
    protected void updateQuestionNumber() {
        super.updateQuestionNumber();
        i_2<Drawable> requestBuilder = c_2.a(leftImage).a(getCurrentItem().getPicture());
        requestBuilder.a(c.b.a.q.e_2.b(R.drawable.defaultExerciseBackground));
        requestBuilder.a(leftImage);
    }

    @Override
    protected void nextQuestion() {
        // Replays only when the index actually moved. At either end of the session, nothing plays
        // again.
        int index = getCurrentIndex();
        super.nextQuestion();
        if (index != getCurrentIndex())
            showHint();
    }

    @Override
    protected void showHint() {
        VoiceLoader audioLoader = VoiceLoader.getInstance();
        ExerciseItem item = getCurrentItem();
        audioLoader.play(item.getTitle(), item.getExplanation());
        // Plays audio first, then submits the title so the item counts as answered.
        submitAnswer(item.getTitle());
    }

    @Override
    protected void previousQuestion() {
        int index = getCurrentIndex();
        super.previousQuestion();
        if (index != getCurrentIndex())
            showHint();
    }
}
