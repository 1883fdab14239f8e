/*
 * Wraps one practice entry as an exercise question. It first resolves the idiom index from the
 * title through IdiomRepository, then fetches media URLs for that index, and keeps each result in
 * a field. It also holds the latest answer state, running right and wrong tallies, and a
 * caller-supplied payload of type T.
 */
package app.prirerix.whatsidiom.data.exercise;

import android.content.Context;
import android.text.TextUtils;

import app.prirerix.whatsidiom.idiom.entry.IdiomRepository;
import app.prirerix.whatsidiom.practice.entry.ExerciseEntry;

import club.mitator.base.BaseEntity;
import base.app.util.UrlUtil;

public class ExerciseItem<T> extends BaseEntity<ExerciseEntry> {

    int idiomId = -1;
    String picture;
    String story;
    String explanation;

    /**
     * Null means not yet answered; ExerciseTrain reads this state, not the tallies.
     */
    Boolean correct = null;
    T payload;
    int wrongCount = 0;
    int rightCount = 0;

    public ExerciseItem(Context context, ExerciseEntry entry) {
        super(context, entry);
    }

    public int getRightCount() {
        return rightCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public T getPayload() {
        return payload;
    }

    public String getTitle() {
        return data.getName();
    }

    /**
     * 图片
     */
    public String getPicture() {
        if (!TextUtils.isEmpty(picture)) {
            return picture;
        }

        // The story stands in only once the picture lookup has been made and found none ("").
        if (picture != null && !TextUtils.isEmpty(story)) {
            return story;
        }

        // The fallback order is this lookup, then the story URL, then a fixed logo URL. A non-null
        // empty result is kept in the field, so the next call can take the story shortcut above.
        picture = IdiomRepository.getInstance().getMediaUrl(getIdiomId(), 4);
        if (!TextUtils.isEmpty(picture)) {
            return picture;
        }

        String story = getStory();
        if (!TextUtils.isEmpty(story)) {
            return story;
        }

        return UrlUtil.resolve("http://edu-host.example/api/edu/cnidiom/logo.png");
    }

    /**
     * 故事
     */
    public String getStory() {
        if (!TextUtils.isEmpty(story)) {
            return story;
        }

        int idiomId = getIdiomId();
        // An empty result is not treated as found, so each call repeats the lookup until one is
        // non-empty; getExplanation behaves the same way.
        story = IdiomRepository.getInstance().getMediaUrl(idiomId, 6);
        return story;
    }

    /**
     * 详解
     */
    public String getExplanation() {
        if (!TextUtils.isEmpty(explanation)) {
            return explanation;
        }

        int idiomId = getIdiomId();
        explanation = IdiomRepository.getInstance().getMediaUrl(idiomId, 3);
        return explanation;
    }

    public int getIdiomId() {
        // Only non-negative indexes are cached; a negative result from indexOf is looked up again
        // on every call.
        if (idiomId >= 0) {
            return idiomId;
        }

        idiomId = IdiomRepository.getInstance().indexOf(getTitle());
        return idiomId;
    }

    public Boolean getCorrect() {
        return correct;
    }

    public void recordResult(Boolean correct) {
        this.correct = correct;
        // A null result clears the answer state without touching either tally, so the tallies keep
        // counting across repeated attempts at the same item.
        if (correct != null) {
            if (correct) {
                rightCount += 1;
            } else {
                wrongCount += 1;
            }
        }
    }

}
