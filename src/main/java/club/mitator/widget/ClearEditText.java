/*
 * Shows a clear icon at the end edge of the input only while it holds text, and empties the input
 * when a touch is released over that edge. The constructor takes the start and end compound
 * drawables, falls back to a bundled icon for the end, and starts with the end slot empty.
 * onPreDraw adds or removes the icon whenever emptiness changes, using wasEmpty as the last state
 * seen. dispatchTouchEvent tests each release against the right compound padding, which covers the
 * icon while it is shown.
 */
package club.mitator.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * 帶有清除按鈕的輸入框
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * Starts true to match the constructor, which leaves the end slot empty, so the first pre-draw
     * with text adds the icon.
     */
    private boolean wasEmpty = true;
    private Drawable startDrawable;
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        startDrawable = getCompoundDrawables()[0];
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(DrawableIds.anc_ic_clear, null);
            // Bounds are set by hand because setCompoundDrawables, unlike the intrinsic-bounds
            // variants, draws with whatever bounds the drawable already has.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        if (clearDrawable != null) {
            setCompoundDrawables(startDrawable, null, null, null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (clearDrawable != null) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP: {
                    int rightPadding = getCompoundPaddingRight();
                    float x = event.getX();
                    // x counts from the view's left edge, so the hit zone is the rightmost strip
                    // of compound padding; with width 400 and right padding 60, any release past x
                    // = 340 clears the text.
                    if (x > getWidth() - rightPadding) {
                        setText(null);
                    }
                    break;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onPreDraw() {
        boolean isEmpty = TextUtils.isEmpty(getText());
        // Drawables are only reset when emptiness flips, not on every frame.
        if (wasEmpty != isEmpty) {
            wasEmpty = isEmpty;
            if (isEmpty) {
                setCompoundDrawables(startDrawable, null, null, null);
            } else {
                setCompoundDrawables(startDrawable, null, clearDrawable, null);
            }
        }
        return super.onPreDraw();
    }
}
