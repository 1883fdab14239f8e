/*
 * Favorites page. It passes "favorite" as the "id" argument so TrackFragment loads that table. It
 * counts favorites as the raw size of the table, not as distinct names across days.
 */
package app.prirerix.whatsidiom.fragment;

import android.os.Bundle;

public class FavoriteFragment extends TrackFragment {

    public FavoriteFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("id", "favorite");
        setArguments(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    int getDistinctCount() {
        // trackTable is set only in onActivityCreated, so before that the count is 0.
        int count = trackTable == null ? 0 : trackTable.size();
        return count;
    }

    @Override
    CharSequence getSummary() {
        int count = getDistinctCount();
        // A count of 0 gives the empty-state line; 3 gives the sentence with 3 filled in.
        String text = count == 0 ? "您还没有收藏成语。" : String.format("收藏了 %d 个成语。", count);
        return text;
    }

}
