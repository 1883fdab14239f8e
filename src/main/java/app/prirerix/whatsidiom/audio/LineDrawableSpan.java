/*
 * Paints one drawable behind all the lines a span covers. The drawing happens only in the callback
 * for the span's first line, with the bottom stretched to the last covered line's bottom, so the
 * drawable appears once rather than once per line. Both a TextView, used for layout and line
 * metrics, and a drawable are needed.
 */
package app.prirerix.whatsidiom.audio;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LineBackgroundSpan;
import android.widget.TextView;

public class LineDrawableSpan implements LineBackgroundSpan {

    TextView textView;
    Drawable drawable;

    public LineDrawableSpan() {
        this(null, null);
    }

    public LineDrawableSpan(TextView tv, Drawable dr) {
        textView = tv;
        drawable = dr;
    }

    public void setDrawable(Drawable dr) {
        drawable = dr;
    }

    public void setTag(String tag) {
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        // Nothing is drawn while drawable or textView is null.
        if (null == drawable)
            return;

        if (null == textView)
            return;

        if (!(text instanceof Spanned))
            return;

        Layout layout = textView.getLayout();

        Spanned sp = (Spanned) text;
        int spStart = sp.getSpanStart(this);
        int spEnd = sp.getSpanEnd(this);

        int lineStart = layout.getLineForOffset(spStart);
        int lineEnd = layout.getLineForOffset(spEnd);

        // Calls for later lines of the span stop here, because the first line already drew the
        // whole area.
        if (lnum > lineStart) {
            return;
        }

        int bottomEx = bottom;
        if (lineStart != lineEnd) {
            bottomEx = layout.getLineBottom(lineEnd);
        }

        int lineHeight = textView.getLineHeight();
        Paint paint = textView.getPaint();
        // Half the gap between line height and font height; 60 and 50 give 5, and the bounds move
        // up 5 pixels.
        int offset = (lineHeight - paint.getFontMetricsInt(null)) / 2;

        drawable.setBounds(left, top - offset, right, bottomEx - offset);
        drawable.draw(c);
    }
}
