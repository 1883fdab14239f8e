/*
 * A seek bar whose touch input can be switched off, while code can still set progress. It also
 * records the thumb drawable that was present once construction finished.
 */
package club.mitator.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class TouchSeekBar extends AppCompatSeekBar {
    boolean touchable = true;
    /**
     * Field initializers run after the superclass constructor returns, so this holds the thumb
     * that was set during superclass construction. It is not updated by later thumb changes.
     */
    Drawable previousThumb = getThumb();

    public TouchSeekBar(Context context) {
        this(context, null);
    }

    public TouchSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.seekBarStyle);
    }

    public TouchSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isTouchable() {
        return touchable;
    }

    public Drawable getPreviousThumb() {
        return previousThumb;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable) {
            // Returning false leaves the event unhandled. When that happens on a down event, the
            // rest of the gesture is not delivered here.
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
