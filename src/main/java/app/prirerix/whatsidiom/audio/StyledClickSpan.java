/*
 * A ClickableSpan whose look is set only by two flags, fake bold and underline; clicking it does
 * nothing.
 */
package app.prirerix.whatsidiom.audio;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class StyledClickSpan extends ClickableSpan {
    boolean bold;
    boolean underline;

    StyledClickSpan(String tag, String text) {
        this(tag, text, true, true);
    }

    StyledClickSpan(String tag, String text, boolean isBold, boolean isUnderline) {
        super();
        bold = isBold;
        underline = isUnderline;
    }

    public void setBold(boolean b) {
        bold = b;
    }

    public void setUnderline(boolean isUnderline) {
        underline = isUnderline;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The ClickableSpan default is not called, so no link color or default underline is applied,
     * and a false flag leaves the paint as it was.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        if (bold)
            ds.setFakeBoldText(true);
        if (underline)
            ds.setUnderlineText(true);
    }
}
