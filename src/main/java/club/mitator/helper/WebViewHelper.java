package club.mitator.helper;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Loads pages into a WebView, keeping link navigation inside it unless the URL interceptor handles
 * the link.
 */
public class WebViewHelper {

    final WebView webView;
    UrlInterceptor urlInterceptor;

    public WebViewHelper(WebView webView) {
        this.webView = webView;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return urlInterceptor != null && urlInterceptor.intercept(view, Uri.parse(url));
            }
        });
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Shows an HTML text.
     */
    public void loadData(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public interface UrlInterceptor {
        /** Returns true when it handled the link, so the WebView does not load it. */
        boolean intercept(WebView view, Uri uri);
    }
}
