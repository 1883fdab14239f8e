/*
 * Gathers a web page's title, description, icons and share metadata while a WebView loads it, and
 * signals completion through the onReady runnable. The WebViewClient records the start flag, the
 * final URL and a status code. On a main-frame HTTP error, or on a listed load error of the
 * requested URL, it runs onReady directly. The WebChromeClient records the title and touch icon.
 * The page HTML reaches showSource, which parses it with Jsoup, fills the shared outer fields from
 * several tag sources and posts onReady to handler.
 */
package club.mitator.helper;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Keep;

import base.app.util.UrlUtil;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebsiteHelper {
    private static String LOG_TAG = WebsiteHelper.class.getSimpleName();

    /**
     * onReceivedError compares this URL, normalized by UrlUtil and ignoring case, with the failing
     * request's URL.
     */
    String requestUrl;

    int errorState;
    /**
     * Set to 200 by onPageFinished, to the HTTP status by a main-frame HTTP error, or to a
     * negative WebView ERROR_ code by a listed load error; whichever of these runs last decides
     * the value.
     */
    int statusCode;
    String finalUrl;
    String pageSource;
    String pageTitle;
    String description;
    String iconHref;
    /**
     * Written both by onReceivedTouchIconUrl and by extractHead, the latter only when it finds a
     * non-empty value.
     */
    String touchIconHref;
    /**
     * Once this is set, onReceivedError reports only errors of the main page.
     */
    boolean pageStarted;
    String metaTitle;
    String metaDescription;
    String shareTitle;
    String shareDescription;
    String shareImage;

    /**
     * Used once by showSource to post onReady, then set to null.
     */
    Handler handler;
    /**
     * showSource posts this through handler, while the two error callbacks run it directly after a
     * null check.
     */
    private Runnable onReady;

    void notifyPageFinished() {

    }

    String resolveUrl(String src) {

        return null;
    }

    @Keep
    final class InJavaScriptLocalObj {

        WebsiteHelper parent;

        public InJavaScriptLocalObj(WebsiteHelper parent) {
            this.parent = parent;
        }

        /**
         * Steps run in a fixed order: the title is set only if still empty, then head icons and
         * description, meta tags and body share values. Next come the two script fallbacks, which
         * run only while all share fields are empty, and last a background-image URL.
         */
        void extract(String source) {
            org.jsoup.nodes.Document document = Jsoup.parse(source);
            if (document == null) {
                return;
            }

            if (TextUtils.isEmpty(parent.pageTitle)) {
                parent.pageTitle = document.title();
            }

            org.jsoup.nodes.Element head = document.head();
            if (null != head) {
                extractHead(head);
                extractMeta(head);
            }

            org.jsoup.nodes.Element body = document.body();
            if (null != body) {
                extractBody(body);
            }

            // extractShareData must run first: once it fills any share field, the emptiness check
            // in extractScript skips the JSON-LD fallback.
            extractShareData(document);
            extractScript(document);

            // Jsoup's [attr~=regex] selector matches elements whose style contains
            // background-image followed later by url; only the first match is examined.
            ArrayList<org.jsoup.nodes.Element> imgs = document.select("[style~=background-image.*url]");
            int imgSize = imgs.size();
            if (imgSize > 0) {
                org.jsoup.nodes.Element img = imgs.get(0);
                String value = img.attr("style");
                Log.v(LOG_TAG, "size = " + imgSize + ", [0] = " + value);

                // Linkify finds web URLs inside the style text; only the first one goes to
                // resolveUrl, and nothing happens if none is found.
                SpannableString spannable = new SpannableString(value);
                Linkify.addLinks(spannable, Linkify.WEB_URLS);

                URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
                if (null != urls && urls.length > 0) {
                    URLSpan urlSpan = urls[0];
                    resolveUrl(urlSpan.getURL());
                }
            }
        }

        /**
         * Reads the value attribute of body elements whose name attribute matches. Each list is
         * tried in order and the first non-empty value wins. shareTitle and shareDescription are
         * always overwritten, and become null when nothing matches.
         */
        void extractBody(org.jsoup.nodes.Element body) {

            {
                String[][] shareTitle = new String[][]{
                        {"name", "shareTitle"},
                        {"name", "shareAppTitle"},
                        {"name", "shareTimelineTitle"}
                };
                parent.shareTitle = getValue(body, shareTitle);
            }

            {
                String[][] shareDesc = new String[][]{
                        {"name", "shareContent"},
                        {"name", "shareDesc"},
                        {"name", "ShareAppDesc"}
                };
                parent.shareDescription = getValue(body, shareDesc);
            }

            {
                // The image value goes only to resolveUrl; shareImage is not set here.
                String[][] shareImg = new String[][]{
                        {"name", "shareImage"}
                };
                String img = getValue(body, shareImg);
                resolveUrl(img);
            }
        }

        /**
         * A touch icon found here replaces the one from onReceivedTouchIconUrl only when it is
         * non-empty, so that one survives on pages with no such link.
         */
        void extractHead(org.jsoup.nodes.Element head) {
            String[][] metaDescs = new String[][]{
                    {"name", "description"}
            };
            parent.description = getMeta(head, metaDescs);

            String[][] iconHrefs = new String[][]{
                    {"rel", "shortcut icon"},
                    {"rel", "icon"}
            };
            parent.iconHref = getHref(head, iconHrefs);

            String[][] touchIcons = new String[][]{
                    {"rel", "apple-touch-icon"},
                    {"rel", "apple-touch-icon-precomposed"}
            };
            String touchIconHref = getHref(head, touchIcons);
            if (!TextUtils.isEmpty(touchIconHref)) {
                parent.touchIconHref = touchIconHref;
            }
        }

        /**
         * Each block tries its attribute pairs in priority order, Open Graph first, and keeps the
         * first non-empty content attribute; metaTitle and metaDescription become null when
         * nothing matches.
         */
        void extractMeta(org.jsoup.nodes.Element head) {

            {
                String[][] meta = new String[][]{
                        {"property", "og:title"},
                        {"property", "twitter:title"},
                        {"name", "tgm:shareTitle"},
                        {"itemprop", "name"},
                        {"name", "title"}
                };
                parent.metaTitle = getMeta(head, meta);
            }

            {
                String[][] meta = new String[][]{
                        {"property", "og:description"},
                        {"property", "twitter:description"},
                        {"name", "tgm:shareDesc"},
                        {"itemprop", "description"}
                };
                // Like the title and image lists, the "content" attribute is read.
                parent.metaDescription = getMeta(head, meta);
            }

            {
                String[][] meta = new String[][]{
                        {"property", "og:image"},
                        {"property", "twitter:image"},
                        {"name", "tgm:shareImgUrl"},
                        {"itemprop", "image"}
                };
                String img = getMeta(head, meta);
                resolveUrl(img);
            }
        }

        /**
         * Reads only the first application/ld+json element. shareTitle takes its title, which is
         * an empty string when the key is missing since optString returns that, and shareImage
         * takes the first entry of images. A JSONException is logged, and any field set before it
         * stays set.
         */
        void extractScript(org.jsoup.nodes.Document document) {
            if (TextUtils.isEmpty(parent.shareTitle)
                    && TextUtils.isEmpty(parent.shareDescription)
                    && TextUtils.isEmpty(parent.shareImage)) {

                Elements list = document.getElementsByAttributeValue("type", "application/ld+json");
                if (null != list && !list.isEmpty()) {
                    org.jsoup.nodes.Element element = list.get(0);
                    String source = element.data();
                    if (!TextUtils.isEmpty(source)) {
                        try {
                            JSONObject obj = new JSONObject(source);
                            parent.shareTitle = obj.optString("title");

                            JSONArray images = obj.optJSONArray("images");
                            if (null != images && images.length() > 0) {
                                parent.shareImage = images.getString(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Scans scripts in document order for window._shareData and parses from the first { after
         * it to the end of that script. It copies title, desc and imgUrl, each an empty string
         * when absent. The loop stops at the first script holding both the marker and a brace,
         * whether parsing succeeds or not; a marker with no brace after it moves on to the next
         * script.
         */
        void extractShareData(org.jsoup.nodes.Document document) {
            if (TextUtils.isEmpty(parent.shareTitle)
                    && TextUtils.isEmpty(parent.shareDescription)
                    && TextUtils.isEmpty(parent.shareImage)) {

                Elements list = document.getElementsByTag("script");
                if (null != list && !list.isEmpty()) {
                    int infoIndex;
                    int bracketIndex;

                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        org.jsoup.nodes.Element element = list.get(i);
                        String source = element.data();
                        if (!TextUtils.isEmpty(source)) {
                            infoIndex = source.indexOf("window._shareData");
                            if (infoIndex >= 0) {
                                // The brace search starts after the marker text, so braces before
                                // it are skipped.
                                infoIndex += "window._shareData".length();

                                bracketIndex = source.indexOf("{", infoIndex);
                                if (bracketIndex >= 0) {
                                    String info = source.substring(bracketIndex);

                                    try {
                                        JSONObject obj = new JSONObject(info);
                                        parent.shareTitle = obj.optString("title");
                                        parent.shareDescription = obj.optString("desc");
                                        parent.shareImage = obj.optString("imgUrl");
                                        break;
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Results are concatenated in pair order, so an element matching two pairs appears twice
         * and matches for earlier pairs come first.
         */
        List<org.jsoup.nodes.Element> getElements(org.jsoup.nodes.Element element, String[][] selectors) {
            List<org.jsoup.nodes.Element> elements = new ArrayList<>();

            for (String[] selector : selectors) {
                String key = selector[0];
                String value = selector[1];

                Elements list = element.getElementsByAttributeValue(key, value);
                if (null != list && !list.isEmpty()) {
                    elements.addAll(list.subList(0, list.size()));
                }
            }

            return elements;
        }

        /**
         * Page JavaScript calls this on a background thread of the WebView, not the main thread,
         * which is why onReady is handed to handler.
         */
        @JavascriptInterface
        @Keep
        public void showSource(String html) {
            Log.w(LOG_TAG, "html ready.");

            parent.pageSource = html;

            if (!TextUtils.isEmpty(html)) {
                try {
                    // Any extraction exception is caught and logged, so the completion step below
                    // still runs.
                    extract(html);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // With no icon found, the root favicon path is resolved instead and onReady is not
            // posted here; otherwise onReady is posted once and handler is cleared.
            if (TextUtils.isEmpty(parent.iconHref)) {
                resolveUrl("/favicon.ico");
            } else {
                handler.post(onReady);
                handler = null;
            }
        }

        /**
         * Picks the matching link with the largest declared area and passes its href to
         * resolveUrl. For example, sizes 32x32 scores 1024 and beats 16x16, which scores 256.
         */
        String getHref(org.jsoup.nodes.Element element, String[][] selectors) {
            List<org.jsoup.nodes.Element> elements = getElements(element, selectors);

            org.jsoup.nodes.Element maxElement = null;
            int maxSize = -1;

            for (org.jsoup.nodes.Element ele : elements) {
                int eleSize = 0;

                // A missing or unusual sizes value scores 0: any splits into one part, 16x16 32x32
                // splits into three parts, and non-numeric parts throw and are ignored.
                String sizes = ele.attr("sizes");
                if (!TextUtils.isEmpty(sizes)) {
                    String[] values = sizes.toLowerCase().split("x");
                    if (2 == values.length) {
                        try {
                            int width = Integer.parseInt(values[0]);
                            int height = Integer.parseInt(values[1]);
                            eleSize = width * height;
                        } catch (Exception e) {
                        }
                    }
                }

                // maxSize starts at -1, so the first element is always taken, and strict > keeps
                // the earliest among ties. With no sizes attributes, the first match in pair order
                // wins.
                if (eleSize > maxSize) {
                    maxSize = eleSize;
                    maxElement = ele;
                }
            }

            // With no matching link, href is null and that null is what reaches resolveUrl.
            String href = maxElement != null
                    ? maxElement.attr("href")
                    : null;

            return resolveUrl(href);
        }

        /**
         * Only the first element per pair is read. If its content is empty the next pair is tried,
         * even when later elements match the same pair. Returns null when no pair yields content.
         */
        String getMeta(org.jsoup.nodes.Element element, String[][] selectors) {
            String value;

            for (String[] selector : selectors) {
                String key = selector[0];
                String tag = selector[1];

                value = getValue(element, key, tag, "content");
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }

            return null;
        }

        /**
         * Same search as getMeta, but it reads the value attribute instead of content.
         */
        String getValue(org.jsoup.nodes.Element element, String[][] selectors) {
            String value;

            for (String[] selector : selectors) {
                String key = selector[0];
                String tag = selector[1];

                value = getValue(element, key, tag, "value");
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }

            return null;
        }

        /**
         * Jsoup's attr returns an empty string for a missing attribute, so null comes back only
         * when no element matches.
         */
        String getValue(org.jsoup.nodes.Element element, String key, String tag, String attr) {
            Elements list = element.getElementsByAttributeValue(key, tag);
            if (null == list || list.isEmpty()) {
                return null;
            }
            org.jsoup.nodes.Element ele = list.get(0);
            return ele.attr(attr);
        }
    }

    /**
     * Records the load outcome into the outer fields and triggers onReady on qualifying errors.
     */
    @Keep
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Log.v(LOG_TAG, "onPageFinished");

            // Set regardless of any error code recorded earlier, then notifyPageFinished runs.
            statusCode = 200;

            finalUrl = url;

            notifyPageFinished();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            Log.w(LOG_TAG, "onPageStarted");

            // No method in this class resets it, so it stays true for any later load handled by
            // the same helper.
            pageStarted = true;
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse response) {
            super.onReceivedHttpError(webView, request, response);

            Log.w(LOG_TAG, "onReceivedHttpError = " + response.getStatusCode() + ", " + response.getMimeType());

            // An HTTP error of the page itself runs onReady synchronously, not through handler as
            // showSource does. Errors of subresources such as images are ignored.
            if (errorState == 0 && request.isForMainFrame()) {
                statusCode = response.getStatusCode();
                if (onReady != null) {
                    onReady.run();
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);

            // Below API 23 the code stays 0, which matches no case below, so the error is only
            // logged.
            int state;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                state = error.getErrorCode();
            } else {
                state = 0x00;
            }

            Log.v(LOG_TAG, "onReceivedError = " + state + ", " + request.getUrl() + ", " + requestUrl);

            // After the page has started, errors such as failed subresources are ignored. The page's
            // own error comes after onPageStarted, so it still counts.
            if (pageStarted && !request.isForMainFrame()) {
                return;
            }

            // 是否为同一地址
            String reqUrl = UrlUtil.normalize(request.getUrl().toString());
            String preUrl = UrlUtil.normalize(requestUrl);
            if (!reqUrl.equalsIgnoreCase(preUrl)) {
                return;
            }

            // WebViewClient's ERROR_ constants are negative, which keeps statusCode apart from
            // HTTP statuses. Unlisted codes, such as ERROR_CONNECT or ERROR_FAILED_SSL_HANDSHAKE,
            // leave statusCode and onReady untouched.
            switch (state) {
                case ERROR_TOO_MANY_REQUESTS:
                case ERROR_BAD_URL:
                case ERROR_REDIRECT_LOOP:
                case ERROR_TIMEOUT:
                case ERROR_IO:
                case ERROR_HOST_LOOKUP:
                case ERROR_UNKNOWN:
                    statusCode = state;
                    if (onReady != null) {
                        onReady.run();
                    }
                    break;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            return super.shouldInterceptRequest(webView, request);
        }

        /**
         * Returning true stops the WebView from loading the URL. That happens for any scheme other
         * than http or https, and for any URL whose lowercase form contains apple-store/.
         * Everything else gets the default handling.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            Log.w(LOG_TAG, "shouldOverrideUrlLoading = " + request.getUrl());

            Uri uri = request.getUrl();
            if (null != uri) {
                String scheme = uri.getScheme();
                if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) {
                    return true;
                }

                String url = uri.toString().toLowerCase();
                if (url.indexOf("apple-store/") >= 0) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // the default implementation cancels the load on certificate errors
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    /**
     * Records the title and touch icon reported while the page loads.
     */
    @Keep
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            Log.w(LOG_TAG, "onReceivedTitle = " + title);

            // Overwrites pageTitle unconditionally, while extract fills it only when empty, so
            // this title wins whichever runs first.
            pageTitle = title;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            Log.w(LOG_TAG, "progress = " + progress);
        }

        @Override
        public void onReceivedTouchIconUrl(WebView webView, String url, boolean precomposed) {
            super.onReceivedTouchIconUrl(webView, url, precomposed);

            // extractHead replaces this value only when it finds a non-empty link of its own.
            touchIconHref = url;
        }
    }
}
