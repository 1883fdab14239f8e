/*
 * Runs a read-aloud exercise. showHint checks the recording permissions, requests any that are
 * missing, then starts the speech recognizer with request code 1001. The recognized text comes
 * back through onActivityResult, and a non-empty reply goes to submitAnswer. onAnswered counts a
 * reply correct when it contains the item's title, redraws the item and schedules an auto-advance
 * on success. updateQuestionNumber shows a blurred picture, the title as the text to read and the
 * right or wrong icon.
 */
package app.prirerix.whatsidiom.data2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.SeekBar;
import android.widget.TextView;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.data.exercise.ExerciseItem;

import toolkit.core.speech.VoiceRecognizer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import club.mitator.helper.PermissionHelper;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class VoiceFragment extends PracticeFragment {
    /**
     * Both are built in onActivityCreated, then used by showHint, and the recognizer by
     * onDestroyView.
     */
    VoiceRecognizer recognizer;
    PermissionHelper permissions;

    TextView hintView;


    @Override
    public void onDestroyView() {
        recognizer.cancel();

        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        ViewStub stub = view.findViewById(R.id.stub_practice);
        stub.setLayoutResource(R.layout.practice_voice);
        stub.inflate();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must match the code passed to recognizer.start in showHint; results for other request
        // codes are not handled here.
        if(requestCode == 1001) {
            String reply = VoiceRecognizer.getResult(resultCode, data);
            // An empty result submits nothing and leaves the item unanswered.
            if(!TextUtils.isEmpty(reply)) {
                submitAnswer(reply);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setQuestionText("这个成语怎么朗读？");

        hintView = view.findViewById(R.id.text_hint);

        hintButton.setImageResource(R.drawable.icon_microphone);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The recognizer and permission helper are built before super.onActivityCreated(savedInstanceState) runs.
        recognizer = new VoiceRecognizer(requireActivity(), this);
        permissions = new PermissionHelper(requireActivity());
        permissions.setPermissions(VoiceRecognizer.getPermissions());
        permissions.setRationale("请授予请求的权限，以进行语音识别。");
        permissions.setDeniedMessage("请开启录音和读写手机存储权限，以进行语音识别。");

        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void onAnswered(String inputText) {
        super.onAnswered(inputText);

        ExerciseItem item = this.getCurrentItem();

        // Substring match: the reply "我想说一心一意" is correct for the title "一心一意", while a reply
        // missing any of its characters is not.
        Boolean correct = inputText.indexOf(item.getTitle()) >= 0;
        item.recordResult(correct);

        // Redraws the current item so that the status icon shows the new verdict.
        updateQuestionNumber();

        correct = item.getCorrect();
        if(correct != null && correct == true) {
            scheduleAutoAdvance();
        }

        soundPlayer.playResult(correct);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);

        // Unlike the typing exercise, recognition starts after every drag, even on an item already
        // answered correctly.
        this.showHint();

    }

    @Override
    public CharSequence getHeaderText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(this.getText(R.string.practice_voice));

        ImageSpan image = new ImageSpan(this.requireActivity(), R.drawable.icon_microphone_inline, ImageSpan.ALIGN_BASELINE);

        String value = builder.toString();
        // The practice_voice string must contain this 12-character placeholder, which the inline
        // microphone icon covers.
        String pref = "{microphone}";
        int start = value.indexOf(pref);
        int end = start + pref.length();
        builder.setSpan(image, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    @Override
    protected void updateQuestionNumber() {
        super.updateQuestionNumber();

        int size = getResources().getDimensionPixelSize(R.dimen.icon_size_x6);

        RequestBuilder<Drawable> request = Glide.with(this.leftImage).load(this.getCurrentItem().getPicture());
        // Blur radius 12 with sampling 4; the corner radius is a quarter of the icon size, so 96
        // px gives 24 px.
        request.apply(RequestOptions.placeholderOf(R.drawable.load_default_x2).transform(new Transformation[] {new BlurTransformation(12, 4), new RoundedCorners(size/4)}));
        request.into(this.leftImage);

        ExerciseItem data = this.getCurrentItem();
        // The title is shown as the text to read aloud.
        hintView.setText(data.getTitle());

        Boolean correct = this.getCurrentItem().getCorrect();
        if(correct == null) {
            rightImage.setVisibility(View.INVISIBLE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
            if(correct) {
                rightImage.setImageResource(R.drawable.icon_state_right);
            } else {
                rightImage.setImageResource(R.drawable.icon_state_wrong);
            }
        }
    }

    @Override
    protected void nextQuestion() {
        super.nextQuestion();
    }

    @Override
    protected void showHint() {
        // The listener is set after request() and runs showHint again on a result, so the
        // permissions are checked again and recognition starts once they are granted.
        if(permissions.hasPermissions() == false) {
            permissions.request();
            permissions.setOnResultListener(result -> showHint());

            return;
        }

        recognizer.start(1001);
    }

    @Override
    protected void previousQuestion() {
        super.previousQuestion();
    }
}
