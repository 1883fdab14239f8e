/*
 * Embeds the Hanzi Writer JavaScript library in a WebView and drives it from Java. loadCharacter
 * fills the HTML template with a HanziWriter.create script, and its top-level var makes a global
 * writer. animateCharacter, startQuiz, setCharacter and setOutline then act on window.writer
 * through javascript: URLs, so they only work once that page has run the script. Library callbacks
 * come back through the object registered as local_obj, whose methods only log. Every constructor
 * ends in setupWebView, which installs that bridge, the settings and a grid background.
 */
package club.mitator.hanzi_writer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;

import app.prirerix.whatsidiom.ui.drawable.DashedLineDrawable;
import club.mitator.widget.SafeWebView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 基于 Hanzi Writer 汉字书写动画库实现
 *
 */
public class HanziWriterView extends SafeWebView {

    /**
     * Sent as the user-agent string for every request this view makes, including the script
     * fetches in the template.
     */
    private static String userAgent = "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/76.0.3809.132 Mobile Safari/537.36";

    /**
     * Hanzi Writer 汉字写字模板。
     * <p>注意：{script} 是一个占位符，须替换成 JS 代码，才可以处理数据。</p>
     */
    private static String htmlTemplate =

"<!DOCTYPE html>\n" +
"<html>\n" +
"\n" +
"<head>\n" +
"    <meta charset=\"utf-8\"/>\n" +
"    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>\n" +
"\n" +
"    <script src=\"https://cdn.jsdelivr.net/npm/hanzi-writer@2.2.2/dist/hanzi-writer.min.js\"></script>\n" +
"    <script src=\"https://cdn.polyfill.io/v2/polyfill.min.js\"></script>\n" +
"</head>\n" +
"\n" +
"<body\n" +
"        topmargin=\"0\"\n" +
"        leftmargin=\"0\"\n" +
"        rightmargin=\"0\"\n" +
"        bottommargin=\"0\">\n" +
"\n" +
"    <div id=\"character-target-div\">\n" +
"\n" +
"    </div>\n" +
"\n" +
"    <script>\n" +
"        {script}\n" +
"    </script>\n" +
"\n" +
"</body>\n" +
"\n" +
"</html>";

    /**
     * Fraction of the drawing size used as Hanzi Writer padding. It is read only inside
     * loadCharacter, so a change made through setRatio shows on the next load.
     */
    float paddingRatio = 0.05f;

    /**
     * In each overload setupWebView runs after the superclass constructor, so the bridge and
     * settings are in place before any page is loaded.
     */
    public HanziWriterView(Context context) {
        super(context);
        setupWebView(this);
    }

    public HanziWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView(this);
    }

    public HanziWriterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView(this);
    }

    public HanziWriterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupWebView(this);
    }

    public HanziWriterView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        setupWebView(this);
    }

    /**
     * 播放字的动画
     */
    public void animateCharacter() {
        // Outline and full character are made visible first, so the animation plays in full even
        // after a quiz has hidden them.
        setOutline(true);
        setCharacter(true);
        loadUrl("javascript:window.writer.animateCharacter();");
    }

    /**
     * 加载字
     */
    public void loadCharacter(char c) {
        // Needs layout params with an explicit pixel width. The width is converted to dp, 4 is
        // subtracted, and the result is used for both width and height; for example, 204 dp
        // becomes 200, with padding (int)(200 * 0.05) = 10.
        int maxLength = getLayoutParams().width;
        maxLength = DashedLineDrawable.pxToDp(getContext(), maxLength);
        maxLength = maxLength - 4;
        int padding = (int)(maxLength * paddingRatio);

        String script =
                "var writer = HanziWriter.create('character-target-div', '" + c + "', {\n" +
                "width: " + maxLength + ",\n" +
                "height: " + maxLength + ",\n" +
                "padding: " + padding + ",\n" +
                "radicalColor: '#337ab7',\n" +
                "onLoadCharDataSuccess: function(data) {local_obj.onLoadCharDataSuccess(JSON.stringify(data));}\n" +
                "});";
        String html = htmlTemplate.replace("{script}", script);
        // Each call replaces the whole page and therefore the writer. With a null base URL, the
        // library scripts load from the absolute addresses in the template.
        loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", null, null);
    }

    /**
     * 开始书写测验，不显示字轮廓
     */
    public void startQuizDefault() {
        startQuiz(false);
    }

    /**
     * 开始书写测验，用于检测笔顺。
     */
    public void startQuiz(boolean showOutline) {
        // The full character is hidden so the user draws the strokes unseen. Each quiz callback
        // serialises its data with JSON.stringify and passes the string to the matching local_obj
        // method.
        setOutline(showOutline);
        setCharacter(false);

        String script =
                "window.writer.quiz({" +
                "onMistake: function(strokeData) { local_obj.onMistake(JSON.stringify(strokeData)); }," +
                "onCorrectStroke: function(strokeData) { local_obj.onCorrectStroke(JSON.stringify(strokeData)); }," +
                "onComplete: function(summaryData) { local_obj.onComplete(JSON.stringify(summaryData)); }" +
                "});";
        loadUrl("javascript:" + script);
    }

    /**
     * 设置是否显示整字
     */
    public void setCharacter(boolean visible) {
        String script = visible ? "javascript:window.writer.showCharacter();" : "javascript:window.writer.hideCharacter();";
        this.loadUrl(script);
    }

    /**
     * 设置是否显示字轮廓
     */
    public void setOutline(boolean visible) {
        String script = visible ? "javascript:window.writer.showOutline();" : "javascript:window.writer.hideOutline();";
        this.loadUrl(script);
    }

    /**
     * 整字空白填充的比例
     */
    public void setRatio(float ratio) {
        this.paddingRatio = ratio;
    }

    /**
     * The name local_obj must match the identifier the generated scripts call. JavaScript is
     * enabled because the whole page is built and driven by script.
     */
    void setupWebView(WebView webView) {
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.setDownloadListener(null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString(userAgent);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setSupportZoom(true);// 页面是否可以缩放
        webSettings.setBuiltInZoomControls(true);// 设置是否显示内置的缩放控件，false则不显示。
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);

        webSettings.setMediaPlaybackRequiresUserGesture(true);

        // 允许页面混合加载 http 与 https 内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // WebView applies this colour to the page background too, so the grid set next as the view
        // background shows through behind the character.
        setBackgroundColor(android.graphics.Color.TRANSPARENT);

        setBackground(createGridBackground(getContext()));
    }

    /**
     * Layers are drawn in list order, so the rect drawable is the bottom layer and the four lines
     * are drawn over it. All four lines share a 1 dp stroke and one colour. The layers aligned 0
     * and 2 get 6 dp dashes with 6 dp gaps; those aligned 1 and 3 get zero dash width and gap.
     */
    private static Drawable createGridBackground(Context context) {
        List<Drawable> layers = new ArrayList<>();
        layers.add(context.getDrawable(DrawableIds.anc_shape_hanzi_rect));

        float strokeWidth = DashedLineDrawable.dpToPx(context, 1.0f);
        float dashWidth = DashedLineDrawable.dpToPx(context, 6.0f);
        float dashGap = DashedLineDrawable.dpToPx(context, 6.0f);

        DashedLineDrawable dashedLineDrawable = new DashedLineDrawable();
        dashedLineDrawable.setAlign(0);
        dashedLineDrawable.setDash(strokeWidth, 0xFFDDDDDD, dashWidth, dashGap);
        layers.add(dashedLineDrawable);

        dashedLineDrawable = new DashedLineDrawable();
        dashedLineDrawable.setAlign(2);
        dashedLineDrawable.setDash(strokeWidth, 0xFFDDDDDD, dashWidth, dashGap);
        layers.add(dashedLineDrawable);

        dashedLineDrawable = new DashedLineDrawable();
        dashedLineDrawable.setAlign(1);
        dashedLineDrawable.setDash(strokeWidth, 0xFFDDDDDD, 0, 0);
        layers.add(dashedLineDrawable);

        dashedLineDrawable = new DashedLineDrawable();
        dashedLineDrawable.setAlign(3);
        dashedLineDrawable.setDash(strokeWidth, 0xFFDDDDDD, 0, 0);
        layers.add(dashedLineDrawable);

        return new LayerDrawable(layers.toArray(new Drawable[layers.size()]));
    }

    @Keep
    static final class InJavaScriptLocalObj {

        public InJavaScriptLocalObj() {
        }

        @JavascriptInterface
        @Keep
        public void onComplete(String json) {
            Log.w("AA", "onComplete = " + json);
        }

        @JavascriptInterface
        @Keep
        public void onCorrectStroke(String json) {
            Log.w("AA", "onCorrectStroke = " + json);
        }

        @JavascriptInterface
        @Keep
        public void onLoadCharDataSuccess(String json) {
            Log.w("AA", "onLoadCharDataSuccess = " + json);
        }

        @JavascriptInterface
        @Keep
        public void onMistake(String json) {
            Log.w("AA", "onMistake = " + json);
        }
    }
}
