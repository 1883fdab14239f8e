/*
 * Runs a challenge over the exercise session in which items must be solved in order before free
 * navigation is allowed. A ChallengeEntry, loaded and saved through ChallengeStore under
 * recordStore's date, holds a done flag and a progress count. bindPractice loads the entry and
 * replays solved answers. It locks the progress bar and hides navigation until the entry is done.
 * onAnswered advances the progress on each correct answer and saves the entry, which is also saved
 * on pause. openDetail lists only the idioms solved so far, newest first.
 */
package app.prirerix.whatsidiom.data2;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.prirerix.whatsidiom.IdiomActivity;
import app.prirerix.whatsidiom.data.exercise.ExerciseItem;
import app.prirerix.whatsidiom.data.storage.ChallengeStore;
import app.prirerix.whatsidiom.practice.entry.ChallengeEntry;
import app.prirerix.whatsidiom.practice.entry.ExerciseEntry;

import base.app.util.DialogUtils;

public class ChallengeFragment extends ExerciseFragment {

    ChallengeStore repository;
    ChallengeEntry challengeEntry;

    @Override
    protected void bindPractice() {
        super.bindPractice();

        // Created once and reused on later rebinds; it wraps the same recordStore.
        if (repository == null)
            repository = new ChallengeStore(recordStore);

        challengeEntry = repository.loadChallenge(recordStore.getDate());
        restoreAnswers(challengeEntry);

        progressBar.setThumb(null);
        progressBar.setTouchable(false);
        // The progress count can reach the session size, so it is clamped to the last zero-based
        // index. For example, size 10 and progress 10 gives position 9.
        int progress = challengeEntry.getProgress();
        if (progress >= session.size()) {
            progress = session.size() - 1;
        }
        progressBar.setProgress(progress);
        minIndexText.setText("1");
        maxIndexText.setText("\u221E"); // 无穷大∞
        previousButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);

        updateQuestionNumber();
        // A non-zero done value marks the challenge complete, so the locked controls are opened up
        // again.
        if (challengeEntry.getDone() != 0) {
            showResultControls();
        }
    }

    void showResultControls() {
        progressBar.setThumb(progressBar.getPreviousThumb());
        progressBar.setTouchable(true);
        maxIndexText.setText(session.size() + "");
        previousButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
    }

    void saveProgress() {
        // Once the challenge is done, progress stores the current viewing position. Before that it
        // holds the solved count set in onAnswered and is not overwritten here.
        if (challengeEntry != null && challengeEntry.getDone() != 0) {
            int progress = session.indexOf(getCurrentItem());
            challengeEntry.setProgress(progress);
        }

        // Guards against onPause running before bindPractice has created the store and entry.
        if (recordStore != null && repository != null && challengeEntry != null) {
            repository.saveChallenge(recordStore.getDate(), challengeEntry);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Progress is saved before super.onPause().
        saveProgress();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ExerciseItem<AnswerState> createItem(ExerciseEntry entry) {
        return super.createItem(entry);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relabels the detail button for the challenge.
        detailButton.setText("查看成语");
    }

    /**
     * Replays the solved items by setting each answer to its title, so each one records as
     * correct. With progress 3 the items at indices 0 to 2 are marked; when the challenge is done,
     * every item is marked.
     */
    void restoreAnswers(ChallengeEntry entry) {
        int done = entry.getDone(), progress = entry.getProgress(), count = session.size();
        if (done != 0) progress = count;
        for (int i = 0; i < progress; i++) {
            ExerciseItem<AnswerState> item = session.get(i);
            AnswerState state = item.getPayload();
            state.setAnswerText(item.getTitle());
            item.recordResult(state.isCorrectPrefix());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onAnswered(String answer) {
        super.onAnswered(answer);

        ExerciseItem<AnswerState> item = getCurrentItem();
        Boolean correct = item.getCorrect();
        // Only a correct answer given while the challenge is not done moves it forward. With size
        // 10, a correct answer at index 4 sets progress to 5. A correct answer at index 9 sets
        // done instead.
        if (correct != null && correct && challengeEntry.getDone() == 0) {
            int index = session.indexOf(item);
            int progress = index + 1, count = session.size();
            if (progress == count) {
                challengeEntry.setDone(1); // Done
            } else {
                challengeEntry.setProgress(progress);
            }
            // Saved at once, so a solved item is not lost if the fragment is never paused.
            saveProgress();
        }
    }

    @Override
    public CharSequence buildCongratsText() {
        String text = "恭喜您完成本月的<b>%s</b>挑战！<br/>下个月会有新的挑战，请继续努力！";
        return Html.fromHtml(String.format(text, titleBar.getTitle()));
    }

    @Override
    protected void openDetail() {
        int idiomId = getCurrentItem().getIdiomId();
        int[] idioms = null;
        int done = challengeEntry.getDone();
        // A finished challenge exposes every idiom. Otherwise only the first progress items are
        // exposed, with progress clamped to the session size.
        if (done != 0) {
            idioms = session.getIdiomIds();
        } else {
            int progress = challengeEntry.getProgress();
            if (progress > session.size()) {
                progress = session.size();
            }
            int[] source = new int[progress];
            for (int i=0; i<progress; i++) {
                ExerciseItem<AnswerState> item = session.get(i);
                source[i] = item.getIdiomId();
            }
            idioms = source;
        }

        // Empty when nothing has been solved yet.
        if (idioms == null || idioms.length == 0) {
            DialogUtils.showMessage(requireActivity(), "", "请至少完成一道练习，才能查看成语。");
        } else {// reverse
            // Reverses the order, so the most recently solved idiom comes first; for example [a,
            // b, c] becomes [c, b, a].
            int[] ids = new int[idioms.length];
            for (int i=0, j=ids.length; i<ids.length; i++, j--) {
                ids[i] = idioms[j - 1];
            }
            IdiomActivity.start(this, titleBar.getTitle().toString(), idiomId, ids);
        }
    }

    @Override
    protected void updateQuestionNumber() {
        super.updateQuestionNumber();
    }

    @Override
    public void finishPractice() {
        soundPlayer.playDefault();
        DialogUtils.showMessage(requireActivity(), "挑战完成", buildCongratsText());
        // The touchable check skips restoring the controls when they are already unlocked, for
        // example after bindPractice found the challenge done.
        if (!progressBar.isTouchable())
            showResultControls();
    }
}
