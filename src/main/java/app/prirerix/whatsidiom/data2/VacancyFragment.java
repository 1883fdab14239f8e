/*
 * Runs a fill-in-the-blank exercise in which each item's Slot hides one randomly chosen character
 * of the item's title. CellGrid draws the title, with that cell showing the user's typed character
 * instead. InputWatcher keeps only the last character typed, redraws the grid and restarts a
 * one-second SubmitTask, which passes the text to the inherited submitAnswer. onAnswered then
 * stores the text, records the verdict, plays a sound and schedules an auto-advance when the
 * answer is correct. Switching items cancels any pending submit and reloads the field without
 * waking the watcher; both posted tasks share the base handler and are removed in onDestroyView.
 */
package app.prirerix.whatsidiom.data2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.data.exercise.ExerciseItem;
import app.prirerix.whatsidiom.practice.entry.ExerciseEntry;

import support.common.util.KeyboardUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.ArrayList;
import java.util.Random;

public class VacancyFragment extends PracticeFragment<VacancyFragment.Slot> {


    EditText inputField;
    CellGrid charGrid;

    TextWatcher inputWatcher;
    /**
     * Posted on the shared handler; cancelling and posting it again restarts the delay, so only
     * the last pending submit runs.
     */
    SubmitTask submitTask = new SubmitTask();

    /**
     * Opens the keyboard for the field; bindPractice posts it with a 100 ms delay.
     */
    Runnable keyboardTask = new Runnable() {
        @Override
        public void run() {
            showHint();
        }
    };

    @Override
    protected void bindPractice() {
        super.bindPractice();

        scheduleKeyboard();
    }

    @Override
    protected void syncProgress() {
        super.syncProgress();

        // Once every item has an answer, the field loses focus and the keyboard is hidden.
        if(this.session.allAnswered()) {
            inputField.clearFocus();
            KeyboardUtil.hideKeyboard(inputField.getContext(), inputField);
        }
    }

    void cancelSubmit() {
        this.handler.removeCallbacks(this.submitTask);
    }
    void cancelKeyboard() {
        this.handler.removeCallbacks(this.keyboardTask);
    }

    void scheduleKeyboard() {
        // Removing the task first keeps at most one keyboard task queued when bind runs more than
        // once.
        cancelKeyboard();

        this.handler.postDelayed(this.keyboardTask, 100);
    }


    @Override
    public void onDestroyView() {
        // Both tasks touch views, so they are removed before the view is torn down.
        cancelSubmit();
        cancelKeyboard();

        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The stub must be inflated here so that onViewCreated can find edit_input and grid_label
        // in the returned view.
        ViewStub stub = view.findViewById(R.id.stub_practice);
        stub.setLayoutResource(R.layout.practice_input);
        stub.inflate();

        return view;
    }

    @Override
    protected ExerciseItem<VacancyFragment.Slot> createItem(ExerciseEntry entry) {
        ExerciseItem<VacancyFragment.Slot> item = new ExerciseItem<>(requireActivity(), entry);
        item.setPayload(new VacancyFragment.Slot(item));

        return item;
    }

    void scheduleSubmit(long delay) {
        // Drops any earlier pending submit before posting, so the delay counts from the latest
        // call.
        cancelSubmit();
        this.handler.postDelayed(this.submitTask, delay);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setQuestionText("空白处的汉字是什么？");

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHint();
            }
        });

        // Attached to the field only in updateQuestionNumber, after the field's text has been set.
        inputWatcher = new InputWatcher();

        inputField = view.findViewById(R.id.edit_input);
        charGrid = new CellGrid(view);

        hintButton.setImageResource(R.drawable.icon_keyboard);
    }

    /**
     * Three states: null hides the icon, while true and false show the right or wrong image.
     */
    void updateStatusIcon(Boolean right) {
        if(right == null) {
            rightImage.setVisibility(View.INVISIBLE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
            if(right) {
                rightImage.setImageResource(R.drawable.icon_state_right);
            } else {
                rightImage.setImageResource(R.drawable.icon_state_wrong);
            }
        }
    }

    @Override
    protected void onAnswered(String input) {
        super.onAnswered(input);

        ExerciseItem<VacancyFragment.Slot> item = this.getCurrentItem();

        Slot slot = item.getPayload();
        // The submitted text replaces what the watcher stored, and the grid is redrawn from it
        // before grading.
        slot.setInput(input);

        charGrid.bindAll(slot);

        // isCorrect gives null for empty input; otherwise it compares only the first character
        // with the hidden one.
        item.recordResult(slot.isCorrect());

        updateStatusIcon(item.getCorrect());

        Boolean correct = this.getCurrentItem().getCorrect();

        this.soundPlayer.playResult(correct);

        // Only a correct answer moves on by itself; after a wrong one the item stays for another
        // try.
        if(correct != null && correct == true) {
            scheduleAutoAdvance();
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);

        // After a drag to an item that is unanswered or wrong, the keyboard opens again.
        Boolean correct = this.getCurrentItem().getCorrect();
        if(correct == null || correct == false) {
            this.showHint();
        }
    }

    @Override
    public CharSequence getHeaderText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(this.getText(R.string.practice_input));

        ImageSpan image = new ImageSpan(this.requireActivity(), R.drawable.icon_keyboard_inline, ImageSpan.ALIGN_BASELINE);

        String value = builder.toString();
        // The practice_input string must contain this 10-character placeholder, which the inline
        // keyboard icon then covers.
        String pref = "{keyboard}";
        int start = value.indexOf(pref);
        int end = start + pref.length();
        builder.setSpan(image, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    @Override
    protected void updateQuestionNumber() {
        super.updateQuestionNumber();

        // A submit still pending from the previous item would read the field and grade it against
        // the new item, so it is dropped first.
        cancelSubmit();

        int diameter = getResources().getDimensionPixelSize(R.dimen.icon_size_x6);
        RequestBuilder<Drawable> request = Glide.with(this.leftImage).load(this.getCurrentItem().getPicture());
        // Blurred picture with rounded corners; a 96 px icon size gives a 12 px corner radius.
        request.apply(RequestOptions.placeholderOf(R.drawable.load_default_x2).transform(new Transformation[] {new BlurTransformation(12, 8), new RoundedCorners(diameter/8)}));
        request.into(this.leftImage);

        VacancyFragment.Slot slot = this.getCurrentItem().getPayload();
        charGrid.bindAll(slot);

        Boolean correct = this.getCurrentItem().getCorrect();
        updateStatusIcon(correct);


        // Detaching the watcher keeps setText from scheduling a submit for text the user never
        // typed; the saved input is restored and fully selected so the next keystroke replaces it.
        inputField.removeTextChangedListener(inputWatcher);
        inputField.setText(this.getCurrentItem().getPayload().input);
        inputField.setSelection(0, inputField.length());
        inputField.addTextChangedListener(inputWatcher);

    }

    @Override
    protected void nextQuestion() {
        super.nextQuestion();
    }

    @Override
    protected void showHint() {
        inputField.requestFocus();
        KeyboardUtil.showKeyboard(requireActivity(), inputField);
    }


    @Override
    protected void previousQuestion() {
        super.previousQuestion();
    }

    /**
     * Answer state for one item: the index of the hidden character and the latest input.
     */
    static class Slot {
        ExerciseItem item;
        int position;
        String input;

        Slot(ExerciseItem item) {
            this.item = item;
            // Picks an index from 0 to title length minus one, so titles must be non-empty; the
            // second constructor draws from a caller's Random so positions can be reproduced.
            this.position = new Random().nextInt(item.getTitle().length());
        }
        Slot(ExerciseItem item, Random random) {
            this.item = item;
            this.position = random.nextInt(item.getTitle().length());
        }


        int getPosition() {
            return this.position;
        }

        void setInput(String text) {
            this.input = text;
        }

        /**
         * Example: input "心" for a blank at position 1 of "一心一意" is correct; any further
         * characters in the input are ignored.
         */
        Boolean isCorrect() {
            if(TextUtils.isEmpty(this.input)) {
                return null;
            }

            char input = this.input.charAt(0);
            char origin = this.item.getTitle().charAt(this.position);
            return Boolean.valueOf(input == origin);
        }
    }

    private static class CharCell {
        TextView label;
        View highlight;

        CharCell(View body) {
            label = body.findViewById(R.id.text_label);
            highlight = body.findViewById(R.id.view_highlight);
        }

        /**
         * The hidden cell is highlighted and shows the first input character or nothing; every
         * other cell shows the title's character at its index, so the grid must not have more
         * cells than the title has characters.
         */
        void bind(Slot entry, int position) {
            boolean match = entry.getPosition() == position;
            highlight.setVisibility(match ? View.VISIBLE : View.INVISIBLE);

            String text = "";
            if(match) {
                if(!TextUtils.isEmpty(entry.input)) {
                    char input = entry.input.charAt(0);
                    text = text + input;
                }
                label.setText(text);
            } else {
                char origin = entry.item.getTitle().charAt(position);
                text = text + origin;
                label.setText(text);
            }
        }
    }

    private static class CellGrid {
        ArrayList<VacancyFragment.CharCell> cells = new ArrayList<>();

        /**
         * One CharCell per child of grid_label, in child order, so child i displays title
         * character i.
         */
        CellGrid(View rootView) {

            ViewGroup grid = rootView.findViewById(R.id.grid_label);
            for (int i = 0, len = grid.getChildCount(); i < len; i++) {
                View view = grid.getChildAt(i);
                CharCell cell = new CharCell(view);
                cells.add(cell);
            }
        }

        void bindAll(VacancyFragment.Slot slot) {
            for(int i = 0; i < cells.size(); i++) {
                CharCell cell = cells.get(i);
                cell.bind(slot, i);
            }
        }

    }


    private class SubmitTask implements Runnable {
        @Override
        public void run() {
            // Only the last typed character counts as the answer
            String input = inputField.getText().toString().trim();
            // Example: a field holding "一心" submits "心".
            if(input.length() > 1) {
                char end = input.charAt(input.length()-1);
                input = "" + end;
            }
            submitAnswer(input);
        }
    }

    private class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same last-character rule as SubmitTask, applied on every edit so the grid follows
            // the typing.
            String input = s.toString().trim();
            if(input.length() > 1) {
                char end = input.charAt(input.length()-1);
                input = "" + end;
            }

            getCurrentItem().getPayload().setInput(input);
            charGrid.bindAll(getCurrentItem().getPayload());

            // The verdict is cleared while typing, and each edit restarts the one-second timer, so
            // grading waits for a pause in typing.
            updateStatusIcon(null);

            cancelSubmit();
            scheduleSubmit(1000);
        }
    }
}
