/*
 * Runs a review pass over the session in which every visited item is revealed and counted as
 * answered. showHint plays the item's title and explanation through VoiceLoader and submits the
 * title as the answer. onAnswered then records the item as correct. Next, previous and seeking
 * call showHint only when they actually land on a new item. When the last unanswered item is
 * recorded, an advance is scheduled after 5000.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

public class ExerciseResultFragment extends PracticeFragment {

    @Override
    protected void syncProgress() {
        super.syncProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        ViewStub headerStub = root.findViewById(R.id.headerStub);
        headerStub.setLayoutResource(R.layout.ui_exercise_result_header);
        headerStub.inflate();

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The help menu is hidden in review mode.
        setHelpMenuVisible(false);
    }

    @Override
    protected void onAnswered(String answer) {
        super.onAnswered(answer);

        // Compares allAnswered before and after recording, so only the change from incomplete to
        // complete schedules the advance; revisiting items afterwards does not schedule it again.
        boolean last = session.allAnswered();
        // The result is recorded as correct whatever the answer.
        getCurrentItem().recordResult(true); // always
        boolean finish = session.allAnswered();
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
        sb.append(getText(R.string.view_result));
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
        RequestBuilder<Drawable> requestBuilder = Glide.with(leftImage).load(getCurrentItem().getPicture());
        requestBuilder.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.defaultExerciseBackground));
        requestBuilder.into(leftImage);
    }

    @Override
    protected void nextQuestion() {
        int index = getCurrentIndex();
        super.nextQuestion();
        // At either end the index does not change, so the audio is not replayed.
        if (index != getCurrentIndex())
            showHint();
    }

    @Override
    protected void showHint() {
        VoiceLoader audioLoader = VoiceLoader.getInstance();
        ExerciseItem item = getCurrentItem();
        audioLoader.play(item.getTitle(), item.getExplanation());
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
