/*
 * Shows a license page in a web view, taking the title and URL from the hosting activity's intent
 * extras, and intercepts links that use the whatslicense scheme. Such a link names an action in
 * its host, an account in its id parameter and a display name in its name parameter. The matching
 * tip method launches the related app, copies the account to the clipboard and shows a long toast
 * with both values. If the app cannot be launched, nothing is copied or shown.
 */
package app.prirerix.whatsidiom.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.prirerix.whatsidiom.R;

import lib.common.util.ClipboardUtil;

import club.mitator.helper.WebViewHelper;
import club.mitator.widget.SearchTitleBar;
import base.app.util.UrlUtil;

public class LicenseFragment extends Fragment {

    SearchTitleBar titleBar;
    WebView webView;
    WebViewHelper webHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_license, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.title);
        if (titleBar != null) {
            Toolbar toolbar = titleBar.getToolbar();
            toolbar.setNavigationIcon(R.drawable.icon_back);
            toolbar.setNavigationOnClickListener(this::onBackClick);
        }

        webView = view.findViewById(R.id.webview);
        webHelper = new WebViewHelper(webView);
        // Links from the page are routed to handleLink through this interceptor.
        webHelper.setUrlInterceptor(this::handleLink);
    }

    void showAlipayTip(String alipay, String sku) {
        // The check itself starts the app through launchApp, so the copy and toast follow only
        // after a successful launch.
        if (!isAlipayInstalled()) {
            return;
        }

        FragmentActivity activity = requireActivity();
        ClipboardUtil.copyText(activity, alipay);

        String html = String.format("支付宝账号 <b>%s</b> 已经复制，在支付宝中粘贴并搜索，添加 <b>%s</b> 为好友，购买注册码。", alipay, sku);

        Toast toast = Toast.makeText(activity, Html.fromHtml(html), Toast.LENGTH_LONG);
        toast.show();
    }

    final boolean handleLink(WebView view, Uri uri) {
        String scheme = uri.getScheme();
        // Any other scheme returns false, so the link is not treated as handled here. Every
        // whatslicense link returns true, even with no host or an unknown action.
        if (!scheme.equals("whatslicense")) {
            return false;
        }

        String action = uri.getHost();
        if (TextUtils.isEmpty(action)) {
            return true;
        }

        //购买、免费
        String content = uri.getQueryParameter("id");
        String sku = uri.getQueryParameter("name");
        switch (action) {
            case "buy":
                String type = uri.getLastPathSegment();
                if (type == null) {
                    type = "";
                }

                if (type.equals("wechat")) {
                    showWechatTip(content, sku);
                } else {
                    showAlipayTip(content, sku);
                }
                break;
            case "free":
                showWechatOfficialTip(content, sku);
                break;
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = requireActivity();
        Intent extra = activity.getIntent();
        // Both extras come from the launching intent, and the title bar must exist here, since
        // setTitle is called on it without a check.
        String title = extra.getStringExtra("title");
        String url = extra.getStringExtra("url");
        titleBar.setTitle(title);
        webHelper.loadUrl(UrlUtil.resolve(url));
    }

    final void onBackClick(View view) {
        FragmentActivity activity = requireActivity();
        activity.onBackPressed();
    }

    void showWechatTip(String wechat, String sku) {
        if (!isWechatInstalled()) {
            return;
        }

        FragmentActivity activity = requireActivity();
        ClipboardUtil.copyText(activity, wechat);

        String html = String.format("微信号 <b>%s</b> 已经复制，在微信中粘贴并搜索，添加 <b>%s</b> 为好友，购买注册码。", wechat, sku);
        Toast toast = Toast.makeText(activity, Html.fromHtml(html), Toast.LENGTH_LONG);
        toast.show();
    }

    void showWechatOfficialTip(String wechat, String sku) {
        // Same flow as showWechatTip, with text asking the user to follow an official account to
        // get a free code.
        if (!isWechatInstalled()) {
            return;
        }

        FragmentActivity activity = requireActivity();
        ClipboardUtil.copyText(activity, wechat);
        String html = String.format("微信公众号 <b>%s</b> 已经复制，在微信中粘贴并搜索，关注 <b>%s</b> 公众号，领取免费注册码。", wechat, sku);
        Toast toast = Toast.makeText(activity, Html.fromHtml(html), Toast.LENGTH_LONG);
        toast.show();
    }

    boolean launchApp(String packageName) {
        Context context = requireActivity();
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher entry, so
            // pi.getComponent throws and the catch reports false.
            Intent pi = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A fresh MAIN/LAUNCHER intent with NEW_TASK targets that component, starting the app
            // as if from the home screen.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(pi.getComponent());
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    boolean isAlipayInstalled() {
        return launchApp("com.eg.android.AlipayGphone");
    }

    boolean isWechatInstalled() {
        return launchApp("com.tencent.mm");
    }

}
