package app.prirerix.whatsidiom.fragment;

import android.os.Bundle;

import app.prirerix.whatsidiom.idiom.entry.TrackStore;

/**
 * The "id" argument selects the mistake table.
 */
public class MistakeFragment extends TrackFragment {

    public MistakeFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("id", "mistake");
        setArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    int getDayCount() {
        // The day count comes from TrackStore.countStudyDays, not from the days in this list.
        return TrackStore.getInstance().countStudyDays();
    }

    @Override
    CharSequence getSummary() {
        int days = getDayCount();
        // With no study days, a placeholder is shown instead of counts.
        if (days == 0)
            return "练习中出错的成语将会出现在这里。";

        int count = getDistinctCount();
        if (count == 0)
            return String.format("练习了 %d 天，\n没有出现任何错误。", days);
        else
            return String.format("练习了 %d 天，\n出错了 %d 个成语。", days, count);
    }

}
