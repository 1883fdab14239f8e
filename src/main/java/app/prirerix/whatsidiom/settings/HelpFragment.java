/*
 * Shows the help page in a web view under a title bar whose back arrow acts like the system back
 * button. The view and WebViewHelper are set up in onViewCreated. The page URL is loaded in
 * onActivityCreated, which the fragment lifecycle calls afterwards, so webHelper is already set by
 * then.
 */
package app.prirerix.whatsidiom.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.prirerix.whatsidiom.R;

import base.app.util.UrlUtil;

import club.mitator.helper.WebViewHelper;
import club.mitator.widget.SearchTitleBar;

public class HelpFragment extends Fragment {

    SearchTitleBar titleBar;
    WebViewHelper webHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.title);
        // The layout may lack the title bar, so navigation is wired only when the bar is found.
        if (titleBar != null) {
            Toolbar toolbar = titleBar.getToolbar();
            toolbar.setNavigationIcon(R.drawable.icon_back);
            toolbar.setNavigationOnClickListener(this::onBackClick);
        }

        WebView webView = view.findViewById(R.id.webview);
        webHelper = new WebViewHelper(webView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fixed help address goes through UrlUtil.resolve before loading.
        String url = UrlUtil.resolve("http://edu-host.example/whatsidiom/help.html");

        webHelper.loadUrl(url);
    }

    final void onBackClick(View view) {
        requireActivity().onBackPressed();
    }

}
