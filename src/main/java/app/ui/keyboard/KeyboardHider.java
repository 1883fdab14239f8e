/*
 * Watches drags on a RecyclerView and hides the soft keyboard when the list is scrolling or the
 * finger moves below its bottom edge, depending on which flag bits are set. It never claims the
 * touch stream, so scrolling and item clicks go on as usual.
 */
package app.ui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

public class KeyboardHider implements RecyclerView.OnItemTouchListener {
	/**
	 * By default only the below-bottom check is on; DISABLE_ON_SCROLL must be added to hide while
	 * scrolling.
	 */
	int flags = DISABLE_ON_SCROLL_TO_BOTTOM;
	boolean enabled = true;

	// hide the keyboard while the list is scrolling
	public static final int  DISABLE_ON_SCROLL =       0x1;
	// hide the keyboard when a drag moves below the list
	public static final int  DISABLE_ON_SCROLL_TO_BOTTOM = 0x4;

	private static final void hideKeyboard(Context context) {


		// Focus is read from the activity, so a context that is not an Activity does nothing.
		if (!(context instanceof Activity)) return;
		Activity activity = (Activity) context;

		View view = activity.getCurrentFocus();
		if (view == null) return;

		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void attachTo (RecyclerView view) {
		view.addOnItemTouchListener(this);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent (boolean disallowIntercept) {
		if (enabled == disallowIntercept) return;
	}

	@Override
	public boolean onInterceptTouchEvent (RecyclerView recyclerView, MotionEvent motionEvent) {
		if (!enabled) return false;

		int action = motionEvent.getActionMasked();
		// Only move events can start a scroll or cross the bottom edge; down and up events are
		// ignored.
		if (action != MotionEvent.ACTION_MOVE) {
			return false;
		}

		boolean hide = false;
		int state = recyclerView.getScrollState();

		if ((flags & DISABLE_ON_SCROLL) != 0) {
			hide = state != RecyclerView.SCROLL_STATE_IDLE;
		}

		if (hide) {
			hideKeyboard(recyclerView.getContext());
			return false;
		}

		if ((flags & DISABLE_ON_SCROLL_TO_BOTTOM) != 0) {
			// getY is relative to the list, so any y greater than its height means the finger is
			// past the bottom edge.
			hide = motionEvent.getY() > recyclerView.getHeight();
		}

		if (hide) {
			hideKeyboard(recyclerView.getContext());
			return false;
		}

		return false;
	}

	@Override
	public void onTouchEvent (RecyclerView recyclerView, MotionEvent motionEvent) {
		if (!enabled) {
			return;
		}
	}
}
