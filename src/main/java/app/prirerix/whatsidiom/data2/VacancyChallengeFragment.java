/*
 * Runs the fill-in-the-blank practice as a challenge whose progress ChallengeStore saves under the
 * record store's current date. On bind it loads the saved entry and replays earlier correct
 * answers into the session. It keeps the seek bar and navigation locked until the entry is marked
 * done. A correct answer on an unfinished challenge advances and saves the progress at once, and
 * onPause saves again. Blanks come from one Random seeded by the record file's modification time,
 * so items built again in the same order get the same blanks that the replay relies on.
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
import app.prirerix.whatsidiom.data.storage.TrainRepository;
import app.prirerix.whatsidiom.practice.entry.ChallengeEntry;
import app.prirerix.whatsidiom.practice.entry.ExerciseEntry;

import base.app.util.DialogUtils;

import java.io.File;
import java.util.Random;

public class VacancyChallengeFragment extends VacancyFragment {
    ChallengeStore store;
    /**
     * Challenge state for the current date: a progress index and a done flag, where nonzero means
     * finished.
     */
    ChallengeEntry entry;
    Random random;

    @Override
    protected void bindPractice() {
        super.bindPractice();

        if(store == null) {
            store = new ChallengeStore(this.recordStore);
        }

        entry = store.loadChallenge(recordStore.getDate());

        // Runs right after the entry loads and before the progress bar and question number are
        // drawn, so replayed items already show as answered.
        fillAnswers(entry);

        progressBar.setThumb(null);
        progressBar.setTouchable(false);

        int progress = entry.getProgress();
        // A stored progress at or past the session size is capped at the last index; with 10 items
        // a progress of 10 becomes 9.
        if(progress >= this.session.size()) {
            progress = this.session.size() - 1;
        }
        progressBar.setProgress(progress);

        // Until done, the maximum reads infinity instead of the item count, and previous/next are
        // hidden so items cannot be skipped.
        minIndexText.setText("1");
        maxIndexText.setText("∞");

        previousButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);

        updateQuestionNumber();

        // A finished challenge unlocks navigation and cancels the keyboard popup that
        // VacancyFragment.bindPractice scheduled.
        if(entry.getDone() != 0) {
            showControls();

            cancelKeyboard();
        }

    }

    /**
     * Reverses the locking in bindPractice: restores the previous thumb, makes the bar draggable
     * and shows the real count and both buttons.
     */
    void showControls() {
        progressBar.setThumb(progressBar.getPreviousThumb());
        progressBar.setTouchable(true);

        maxIndexText.setText("" + this.session.size());

        previousButton.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
    }


    void saveProgress() {
        // Once the challenge is done, the progress only remembers the browsed position
        if(this.entry != null && this.entry.getDone() != 0) {
            ExerciseItem<VacancyChallengeFragment.Slot> item = this.getCurrentItem();
            this.entry.setProgress(this.session.indexOf(item));
        }

        // Called from onPause and after each counted answer; the null checks skip the save until a
        // store and entry have been bound.
        if(this.recordStore != null && this.store != null && this.entry != null) {
            store.saveChallenge(recordStore.getDate(), this.entry);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        saveProgress();

        super.onPause();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected ExerciseItem<Slot> createItem(ExerciseEntry entry) {
        ExerciseItem<VacancyChallengeFragment.Slot> item = new ExerciseItem(requireActivity(), entry);

        // A single Random serves every item, so each blank depends on both the seed and the order
        // in which items are created.
        if(this.random == null) {
            // Seeded from the record file so the blank positions are reproducible
            TrainRepository repository = this.recordStore;
            File recordFile = repository.getFile(repository.getDate());
            long lastModified = recordFile.lastModified();

            this.random = new Random(lastModified);
        }
        item.setPayload(new VacancyChallengeFragment.Slot(item, this.random));

        return item;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        detailButton.setText("查看成语");
    }

    /**
     * Writes the expected character into the first progress slots, or into all slots once done, so
     * isCorrect returns true and each is recorded as correct; progress 3 with done 0 replays items
     * 0 to 2.
     */
    void fillAnswers(ChallengeEntry entry) {
        int done = entry.getDone();
        int progress = entry.getProgress();
        if(done != 0) {
            progress = this.session.size();
        }

        for(int i = 0; i < progress; i++) {
            ExerciseItem<Slot> item = this.session.get(i);
            Slot slot = item.getPayload();
            String text = item.getTitle();
            slot.setInput("" + text.charAt(slot.getPosition()));

            item.recordResult(slot.isCorrect());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    protected void onAnswered(String input) {
        super.onAnswered(input);

        ExerciseItem<Slot> item = this.getCurrentItem();
        Boolean correct = item.getCorrect();
        // Counts only a correct answer while the challenge is unfinished; super.onAnswered has
        // already recorded the result.
        if(correct != null && correct == true && entry.getDone() == 0) {
            // Answering item 4 of 10 stores progress 5, while answering item 9 makes index 10
            // equal the size and sets done instead.
            int index = this.session.indexOf(item)+1;
            if(index == this.session.size()) {
                entry.setDone(1);
            } else {
                entry.setProgress(index);
            }

            saveProgress();
        }
    }

    @Override
    public CharSequence buildCongratsText() {
        String title = titleBar.getTitle().toString();
        String text = String.format("恭喜您完成本月的<b>%s</b>挑战！<br/>下个月会有新的挑战，请继续努力！", title);
        return Html.fromHtml(text);
    }


    @Override
    protected void openDetail() {
        ExerciseItem<Slot> item = this.getCurrentItem();

        int currentId = item.getIdiomId();

        int done = entry.getDone();

        int[] idioms;
        // Once done, every idiom in the session is listed; otherwise only the first progress
        // items, capped at the session size.
        if(done != 0) {
            idioms = this.session.getIdiomIds();
        } else {
            int progress = entry.getProgress();
            if(progress > this.session.size()) {
                progress = this.session.size();
            }
            idioms = new int[progress];
            for(int i = 0; i< idioms.length; i++) {
                ExerciseItem<Slot> temp = this.session.get(i);
                idioms[i] = temp.getIdiomId();
            }
        }

        // With nothing solved there is no list to open, so a message asks for at least one
        // completed exercise.
        if(idioms == null || idioms.length == 0) {
            DialogUtils.showMessage(requireActivity(), "", "请至少完成一道练习，才能查看成语。");
            return;
        }

        // Most recent idiom first
        int[] reversed = new int[idioms.length];
        // Example: ids [5, 8, 2] become [2, 8, 5].
        for(int i = 0, len = idioms.length; i<len; i++) {
            reversed[i] = idioms[len-1-i];
        }

        IdiomActivity.start(this, titleBar.getTitle().toString(), currentId, reversed);
    }

    @Override
    protected void updateQuestionNumber() {
        super.updateQuestionNumber();
    }

    @Override
    public void finishPractice() {
        soundPlayer.playDefault();

        CharSequence content = buildCongratsText();
        DialogUtils.showMessage(requireActivity(), "挑战完成", content);

        // Unlocks the controls on completion, unless the seek bar is already touchable.
        if(progressBar.isTouchable() != true) {
            showControls();
        }
    }
}
