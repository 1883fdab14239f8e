/*
 * Builds a WebView that, on API 21 and 22 only, receives a context derived from an empty
 * Configuration instead of the caller's. Every constructor routes its context through
 * createConfigContext before reaching WebView, so all creation paths behave the same.
 */
package club.mitator.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class SafeWebView extends WebView {
    public SafeWebView(Context context) {
        super(createConfigContext(context));
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(createConfigContext(context), attrs);
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createConfigContext(context), attrs, defStyleAttr);
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(createConfigContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public SafeWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(createConfigContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    /**
     * createConfigurationContext returns a new Context and leaves the given one unchanged. On
     * those versions, getContext() on this view returns the derived context, not the one passed
     * in.
     */
    private static Context createConfigContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }
}
