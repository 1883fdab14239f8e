/*
 * Runs a picture-guessing exercise in which each item shows a picture and the user answers by
 * typing in a dialog or by speech, as chosen by the persisted "keyboard" or "voice" setting. Typed
 * answers come back through onAnswerEntered, and spoken ones through onActivityResult with request
 * code 1001. Both go to submitAnswer, which leads to onAnswered. onAnswered stores the answer in
 * the item's AnswerState payload, records the result, redraws the letter boxes and auto-advances
 * when the answer is right. AnswerState grades each typed character against the item's title for
 * the LetterGroup display. onActivityCreated creates the settings, recognizer and permission
 * helper, which updateInputMode, showHint and startVoiceInput read.
 */
package app.prirerix.whatsidiom.data2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.data.exercise.ExerciseItem;
import app.prirerix.whatsidiom.practice.entry.ExerciseEntry;
import app.prirerix.whatsidiom.settings2.SettingCache;

import club.mitator.helper.PermissionHelper;

import toolkit.core.speech.VoiceRecognizer;

import java.util.ArrayList;

public class ExerciseFragment extends PracticeFragment<ExerciseFragment.AnswerState> {

    /**
     * Shared settings instance; the guess-input mode is read from it each time it is needed, so a
     * toggle takes effect at once.
     */
    SettingCache inputSettings;
    VoiceRecognizer voiceRecognizer;
    PermissionHelper permissionRequester;

    LetterGroup letterGroup;

    ImageView modeIcon;
    TextView modeLabel;
    View revealButton;

    /**
     * Per-item payload created in createItem. It keeps a reference to its item so that answers can
     * be compared with that item's title.
     */
    static class AnswerState {
        ExerciseItem item;
        String answerText;

        AnswerState(ExerciseItem item) {
            this.item = item;
        }

        String getAnswerText() {
            return answerText;
        }

        /**
         * Returns "" for positions past the answer, so trailing letter boxes stay blank.
         */
        String getCharAt(int index) {
            if (TextUtils.isEmpty(answerText)) return "";
            if (index >= answerText.length()) return "";
            return "" + answerText.charAt(index);
        }

        void setAnswerText(String s) {
            answerText = s;
        }

        /**
         * Returns 0 for no character, 1 for the right character in the right place, 2 for a
         * character found elsewhere in the title, and 3 for one absent from the title. For title
         * 一石二鸟 and answer 石一二猫: index 0 gives 2, index 2 gives 1 and index 3 gives 3.
         */
        int getCharState(int index) {
            if (TextUtils.isEmpty(answerText)) return 0;
            if (index >= answerText.length()) return 0;
            String title = item.getTitle();
            char char1 = title.charAt(index);
            char char2 = answerText.charAt(index);
            if (char1 == char2) return 1;
            if (title.indexOf(char2) >= 0) return 2;
            return 3;
        }

        /**
         * Returns null when there is no answer, and true when the answer starts with the title.
         * onAnswered reduces any answer containing the title to the exact title.
         */
        Boolean isCorrectPrefix() {
            if (TextUtils.isEmpty(answerText)) return null;
            return answerText.indexOf(item.getTitle()) == 0;
        }
    }

    private static class LetterViewHolder {
        TextView letterText;
        ImageView letterIcon;
        LetterViewHolder(View view) {
            letterText = view.findViewById(R.id.letter_text);
            letterIcon = view.findViewById(R.id.letter_icon);
        }
        /**
         * State 0 hides both text and icon; the icon always follows the text's visibility.
         */
        void bind(AnswerState state, int index) {
            int charState = state.getCharState(index);
            letterText.setVisibility(charState == 0 ? View.INVISIBLE : View.VISIBLE);
            letterIcon.setVisibility(letterText.getVisibility());
            letterText.setText(state.getCharAt(index));
            switch (charState) {
                case 1: letterIcon.setImageResource(R.drawable.img_letter_right);break;
                case 2: letterIcon.setImageResource(R.drawable.img_letter_maybe);break;
                case 3: letterIcon.setImageResource(R.drawable.img_letter_wrong);break;
            }
        }

    }

    /**
     * One holder is made per child of answer_box, in layout order, so child i shows character i of
     * the answer.
     */
    private static class LetterGroup {
        ArrayList<LetterViewHolder> holders = new ArrayList<>();
        LetterGroup(View root) {
            ViewGroup viewGroup = root.findViewById(R.id.answer_box);
            for (int i=0; i<viewGroup.getChildCount(); i++) {
                holders.add(new LetterViewHolder(viewGroup.getChildAt(i)));
            }
        }
        void bindAll(AnswerState state) {
            for (int i=0; i<holders.size(); i++) {
                holders.get(i).bind(state, i);
            }
        }
    }

    @Override
    protected void bindPractice() {
        super.bindPractice();
        updateInputMode();
    }

    /**
     * A mode other than the two known strings leaves the icons as they are, but the header is
     * still rebuilt.
     */
    void updateInputMode() {
        String mode = inputSettings.getGuessInput();
        switch (mode) {
            case "keyboard": {
                hintButton.setImageResource(R.drawable.ic_option_keyboard);
                modeIcon.setImageResource(R.drawable.ic_keyboard);
                modeLabel.setText("键盘答题");
                break;
            }
            case "voice": {
                hintButton.setImageResource(R.drawable.ic_option_microphone);
                modeIcon.setImageResource(R.drawable.ic_microphone);
                modeLabel.setText("语音答题");
                break;
            }
        }
        headerText.setText(getHeaderText());
    }

    /**
     * Prefills the dialog with the item's picture and its previous answer; the confirmed text
     * returns through onAnswerEntered.
     */
    void openAnswerDialog() {
        ExerciseItem<AnswerState> item = getCurrentItem();
        AnswerState answerState = getCurrentItem().getPayload();
        AnswerDialogFragment dialogFragment = new AnswerDialogFragment();
        dialogFragment.setCallback(this::onAnswerEntered);
        dialogFragment.setArgs(item.getPicture(), answerState.getAnswerText());
        dialogFragment.show(requireActivity().getSupportFragmentManager(), null);
    }

    void onAnswerEntered(AnswerDialogFragment dialog) {
        // Surrounding whitespace is trimmed before the answer is judged.
        String answerText = dialog.getAnswerText().toString().trim();
        submitAnswer(answerText);
    }

    void startVoiceInput() {
        if (permissionRequester.hasPermissions()) {
            // Request code 1001 must match the check in onActivityResult.
            voiceRecognizer.start(1001);
        } else {
            // Whatever the permission result, showHint is called again; it re-reads the mode and
            // retries voice input.
            permissionRequester.request();
            permissionRequester.setOnResultListener(granted -> showHint());
        }
    }

    @Override
    public void onDestroyView() {
        // Stops any running recognition before the views go away.
        voiceRecognizer.cancel();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);

        // Swaps the exercise header and footer layouts into the base layout's stubs before the
        // view is returned.
        ViewStub headerStub = root.findViewById(R.id.headerStub);
        headerStub.setLayoutResource(R.layout.ui_exercise_header);
        headerStub.inflate();

        ViewStub footerStub = root.findViewById(R.id.footerStub);
        footerStub.setLayoutResource(R.layout.ui_exercise_footer);
        footerStub.inflate();

        return root;
    }

    @Override
    protected ExerciseItem<AnswerState> createItem(ExerciseEntry entry) {
        ExerciseItem<AnswerState> item = new ExerciseItem<>(requireActivity(), entry);
        // Links the payload back to its item so that AnswerState can read the title.
        item.setPayload(new AnswerState(item));
        return item;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty or null recognition result is ignored, so no answer is recorded.
        if (requestCode == 1001) {
            String answerText = VoiceRecognizer.getResult(resultCode, data);
            if (!TextUtils.isEmpty(answerText)) {
                submitAnswer(answerText);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setQuestionText("以下图片对应的成语是什么？");
        letterGroup = new LetterGroup(view);

        // Tapping the answer boxes opens whichever input mode is active.
        view.findViewById(R.id.answer_box).setOnClickListener(v -> {
            showHint();
        });

        // Initial icon only; updateInputMode replaces it according to the saved mode.
        hintButton.setImageResource(R.drawable.ic_option_microphone);

        revealButton = view.findViewById(R.id.reveal);
        revealButton.setOnClickListener(this::toggleInputMode);

        modeIcon = view.findViewById(R.id.modeIcon);
        modeLabel = view.findViewById(R.id.modeLabel);
    }

    void toggleInputMode(View view) {
        String source = inputSettings.getGuessInput();
        // Any value that does not contain "voice" switches to "voice". The new value is saved so
        // it persists.
        String target = source.indexOf("voice") >= 0 ? "keyboard" : "voice";
        inputSettings.setGuessInput(target);
        inputSettings.save();
        updateInputMode();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Settings, recognizer and permission helper are set up before super.onActivityCreated(...) runs.
        inputSettings = SettingCache.getInstance();
        voiceRecognizer = new VoiceRecognizer(requireActivity(), this);
        permissionRequester = new PermissionHelper(requireActivity());
        permissionRequester.setPermissions(VoiceRecognizer.getPermissions());
        permissionRequester.setRationale("请授予请求的权限，以进行语音识别。");
        permissionRequester.setDeniedMessage("请开启录音和读写手机存储权限，以进行语音识别。");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onAnswered(String answer) {
        super.onAnswered(answer);

        ExerciseItem<AnswerState> item = getCurrentItem();
        AnswerState answerState = getCurrentItem().getPayload();
        // If the answer contains the title anywhere, the exact title is stored. For example, a
        // spoken 是一石二鸟吧 with title 一石二鸟 counts as correct. Otherwise the raw answer is kept and
        // graded character by character.
        answerState.setAnswerText(answer.indexOf(item.getTitle()) >= 0 ? item.getTitle() : answer);
        // Receives null for an empty answer.
        item.recordResult(answerState.isCorrectPrefix());
        // Redraws the letter boxes with the newly stored answer.
        updateQuestionNumber();

        Boolean correct = item.getCorrect();
        // Auto-advance only on a correct answer. The sound player still gets the result when it is
        // false or null.
        if (correct != null && correct) {
            scheduleAutoAdvance();
        }
        soundPlayer.playResult(correct);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // After a seek, input opens for the item the bar landed on.
        showHint();
    }

    @Override
    public CharSequence getHeaderText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getText(R.string.pinyin_exercises));
        // The icon follows the mode. The text's first and last "{input}" placeholders each get
        // their own ImageSpan, because setting the same span object again would move it rather
        // than add a second one. With a single placeholder, both spans cover the same range.
        int resId = inputSettings.getGuessInput().indexOf("voice") < 0 ? R.drawable.ic_icon_keyboard_color :
                R.drawable.ic_icon_microphone_color;
        ImageSpan imageSpan = new ImageSpan(requireActivity(), resId,  ImageSpan.ALIGN_BASELINE);
        int start = sb.toString().indexOf("{input}");
        int end = start + "{input}".length();
        sb.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ImageSpan imageSpan2 = new ImageSpan(requireActivity(), resId,  ImageSpan.ALIGN_BASELINE);
        int start2 = sb.toString().lastIndexOf("{input}");
        int end2 = start2 + "{input}".length();
        sb.setSpan(imageSpan2, start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    @Override
    protected void updateQuestionNumber() {
        super.updateQuestionNumber();
        // The corner radius uses the exercise_image_size dimension.
        int size = getResources().getDimensionPixelSize(R.dimen.exercise_image_size);
        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = com.bumptech.glide.Glide.with(leftImage).load(getCurrentItem().getPicture());
        requestBuilder.apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.defaultExerciseBackground)
                .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(size)));
        requestBuilder.into(leftImage);
        AnswerState answerState = getCurrentItem().getPayload();
        // Rebinds the letter boxes to the new current item's answer.
        letterGroup.bindAll(answerState);
    }

    @Override
    protected void nextQuestion() {
        super.nextQuestion();
    }

    @Override
    protected void showHint() {
        // An unrecognised mode does nothing.
        String mode = inputSettings.getGuessInput();
        switch (mode) {
            case "keyboard":
                openAnswerDialog();
                break;
            case "voice": {
                startVoiceInput();
                break;
            }
        }
    }

    @Override
    protected void previousQuestion() {
        super.previousQuestion();
    }
}
