/*
 * Draws one straight line, solid or dashed, inside the drawable's bounds. setDash creates or
 * updates one shared Paint with stroke width, colour and an optional DashPathEffect, then requests
 * a redraw. draw reads that Paint and the align mode to pick the line's endpoints, and paints
 * nothing until setDash has run with a positive stroke. Two static helpers convert between dp and
 * pixels using the display density.
 */
package app.prirerix.whatsidiom.ui.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DashedLineDrawable extends Drawable {

    /**
     * Scales dp by the display density; for example, 2 dp at density 3.0 returns 6.0 px.
     */
    public static float dpToPx(Context context, float dp){
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }
    /**
     * Divides by density and truncates toward zero; for example, 7 px at density 3.0 gives 2.33,
     * returned as 2.
     */
    public static int pxToDp(Context context, int px){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (px / dm.density);
    }

    public void setAlign(int align) {
        this.align = align;
    }

    /**
     * Selects the endpoints in draw: 0 runs from the top-left to the bottom-right corner, 1 gives
     * a vertical line at the horizontal centre, 2 runs from the top-right to the bottom-left
     * corner, and 3 gives a horizontal line at the vertical centre. Any other value behaves like
     * 0. Halving uses integer division.
     */
    int align = 0;

    /**
     * dashWidth is the dash length and blankWidth the gap. A dash length of 0 or less gives a
     * solid line.
     */
    public void setDash(float stroke, @ColorInt int color,  float dashWidth, float blankWidth){

        applyStyle(stroke, color, dashWidth, blankWidth);

    }

    Paint paint;

    /**
     * The Paint is created once, with anti-aliasing and STROKE style, and reused on later calls.
     * The path effect is always set, even to null, so a later call with dashWidth 0 clears an
     * earlier dash and the line turns solid again. For example, dashWidth 6 and blankWidth 3 give
     * 6 px on and 3 px off, starting at phase 0.
     */
    private void applyStyle(float width, int color, float dashWidth , float blankWidth){

        if (paint == null){
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
        }

        paint.setStrokeWidth(width);
        paint.setColor(color);

        DashPathEffect dashPathEffect = null;
        if (dashWidth > 0){
            dashPathEffect = new DashPathEffect( new float[]{dashWidth, blankWidth},0);
        }
        paint.setPathEffect(dashPathEffect);

        // Asks the drawable's callback to redraw so the new style shows at once.
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        // Skips drawing when setDash has never run or the stroke width is zero or negative.
        if(paint==null || paint.getStrokeWidth() <= 0.0f){
            return;
        }

        // Get the drawable's bounds
        Rect bounds = getBounds();
        float x1 = bounds.left;
        float y1 = bounds.top;
        float x2 = bounds.right;
        float y2 = bounds.bottom;

        // Draw the line on the Canvas
        switch (align){
            case 0:
                break;
            case 1:
                x1 += bounds.width()/2;
                x2 -= bounds.width()/2;

                break;
            case 2:
                x1 += bounds.width();
                x2 -= bounds.width();
                break;
            case 3:
                y1 += bounds.height()/2;
                y2 -= bounds.height()/2;

                break;
        }
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reports TRANSPARENT whatever colour the Paint holds.
        return PixelFormat.TRANSPARENT;
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {

        super.onBoundsChange(bounds);

    }
}
