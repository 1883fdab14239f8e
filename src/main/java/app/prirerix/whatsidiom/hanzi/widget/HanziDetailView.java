/*
 * WebView that renders a hanzi's explain and detail texts as one HTML page. Every constructor
 * calls configure, which sets the WebView options, registers a JavaScript bridge and reads the
 * substitution rules and stylesheet from hanzi/rule.json and hanzi/style.css. loadHtml then puts
 * the stylesheet in front of both texts after passing each through every rule in table order.
 */
package app.prirerix.whatsidiom.hanzi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.hanzi.entry.HanziRule;
import app.prirerix.whatsidiom.hanzi.entry.HanziRuleTable;
import app.prirerix.whatsidiom.util.SecureFiles;

import club.mitator.widget.SafeWebView;

public class HanziDetailView extends SafeWebView {

    private static String USER_AGENT = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Mobile Safari/537.36";

    @Keep
    static final class InJavaScriptLocalObj {
        public InJavaScriptLocalObj() {
        }

        @Keep
        @JavascriptInterface
        public void onIntent(String intent) {
        }
    }

    /**
     * Both are read once per view in configure and used by every loadHtml call.
     */
    HanziRuleTable rules;
    String css;

    public HanziDetailView(Context context) {
        super(context);
        configure(this);
    }

    public HanziDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure(this);
    }

    public HanziDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure(this);
    }

    public HanziDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        configure(this);
    }

    public HanziDetailView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        configure(this);
    }

    /**
     * Null or empty text gives "" so loadHtml never concatenates the word null. Rules run in table
     * order through replaceAll, so each pattern is a Java regular expression, its replacement may
     * use $1-style group references, and each rule sees the previous rule's output: pattern a+
     * with replacement b turns caat into cbt.
     */
    static String applyRules(String e, HanziRuleTable rules) {
        if (TextUtils.isEmpty(e)) {
            return "";
        }

        for (HanziRule rule : rules.getList()) {
            e = e.replaceAll(rule.getPattern(), rule.getReplacement());
        }
        return e;
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled", "DefaultLocale"})
    void configure(WebView view) {
        view.addJavascriptInterface(new HanziDetailView.InJavaScriptLocalObj(), "local_obj");
        // Null clears any chrome client, page client and download listener set on this view.
        view.setWebChromeClient(null);
        view.setWebViewClient(null);
        view.setDownloadListener(null);

        WebSettings settings = view.getSettings();
        settings.setUserAgentString(USER_AGENT);
        // 对html页面使用utf-8编码
        settings.setDefaultTextEncodingName("UTF-8");
        // Page scripts can reach the local_obj bridge only with JavaScript enabled.
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkLoads(false);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        settings.setMediaPlaybackRequiresUserGesture(true);

        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        setBackgroundColor(Color.TRANSPARENT);
        setBackground(null);
        view.setHorizontalScrollBarEnabled(false);
        view.setVerticalScrollBarEnabled(false);

        rules = SecureFiles.readObject(getContext(), "hanzi/rule.json", HanziRuleTable.class);
        css = SecureFiles.readString(getContext(), "hanzi/style.css");
    }

    /**
     * The page is css, then the ruled explain, then the ruled detail, loaded with no base or
     * history URL; with no rules, explain A and detail B follow the stylesheet as AB.
     */
    public void loadHtml(String explain, String detail) {
        String data = css + applyRules(explain, rules) + applyRules(detail, rules);
        loadDataWithBaseURL(null, data, "text/html; charset=UTF-8", null, null);
    }
}
