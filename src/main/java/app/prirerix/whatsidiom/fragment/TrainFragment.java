/*
 * Mastered-idioms page. It passes "train" as the "id" argument so TrackFragment loads that table.
 * Its summary gives the days practised and the distinct idioms, or an intro line when there are no
 * days.
 */
package app.prirerix.whatsidiom.fragment;

import android.os.Bundle;

public class TrainFragment extends TrackFragment {

    public TrainFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("id", "train");
        setArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    CharSequence getSummary() {
        int days = getDayCount();
        if (days == 0)
            return "练习中掌握的成语将会出现在这里。";

        int count = getDistinctCount();
        return String.format("练习了 %d 天，\n掌握了 %d 个成语。", days, count);
    }

}
