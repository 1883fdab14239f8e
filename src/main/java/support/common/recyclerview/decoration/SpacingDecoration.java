package support.common.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts spacing pixels between rows; above the first row only if top is enabled, below the last
 * only if bottom is enabled. With header disabled, no gap follows the first row (the header).
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    boolean topEnabled = true;
    boolean bottomEnabled = true;
    boolean headerEnabled = true;
    int spacing;

    public SpacingDecoration(Context context) {
    }

    public void setTopEnabled(boolean enabled) {
        topEnabled = enabled;
    }

    public void setBottomEnabled(boolean enabled) {
        bottomEnabled = enabled;
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        if (position == 0) {
            outRect.top = topEnabled ? spacing : 0;
        } else if (position > 1 || headerEnabled) {
            outRect.top = spacing;
        }

        if (position == state.getItemCount() - 1 && bottomEnabled) {
            outRect.bottom = spacing;
        }
    }
}
