/*
 * Reserves a strip of height pixels below each row except the adapter's last item and paints it
 * light gray. getItemOffsets makes the gap and onDraw fills it from each child's bottom edge, so
 * both must use the same height and isLast test. Both do nothing extra while disabled.
 */
package app.ui.list.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a hairline below every row but the last, while enabled.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

	boolean enabled = true;

	final Paint paint = new Paint();
	final int height;

	public DividerDecoration(Context context) {
		paint.setColor(0xFFE0E0E0);
		// Half the screen density, rounded, with a floor of 1 px: density 3.0 gives round(1.5) = 2
		// px, and density 0.75 gives round(0.375) = 0, raised to 1.
		height = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density / 2));
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
							   @NonNull RecyclerView.State state) {
		if (enabled && !isLast(view, parent, state)) {
			outRect.set(0, 0, 0, height);
		} else {
			outRect.set(0, 0, 0, 0);
		}
	}

	@Override
	public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		if (!enabled) {
			return;
		}
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = parent.getChildAt(i);
			if (isLast(child, parent, state)) {
				continue;
			}
			int top = child.getBottom();
			c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
					top + height, paint);
		}
	}

	static boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
		// Compares the adapter position with the state's item count, so the last data item loses
		// its divider, not just the last visible child.
		return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
	}
}
