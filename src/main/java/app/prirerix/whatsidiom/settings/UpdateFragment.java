/*
 * Shows the update screen. A title gives the app name and version, and a progress view is followed
 * by either an error view or a content view with the release intro and a download button.
 * onViewCreated finds the views, and onActivityCreated then resets their visibility, subscribes
 * versionCallback to the shared VersionChecker and starts checkUpdate. onDestroyView unsubscribes
 * the callback. The download button opens the download URI of the checker's current entry.
 */
package app.prirerix.whatsidiom.settings;

import androidx.core.util.Consumer;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.prirerix.whatsidiom.R;
import app.prirerix.whatsidiom.util.version.VersionChecker;

import common.ui.util.DeviceUtil;

import club.mitator.helper.WebViewHelper;
import club.mitator.widget.SearchTitleBar;

public class UpdateFragment extends Fragment {

    /**
     * View fields are assigned in onViewCreated and must not be touched before it runs.
     */
    SearchTitleBar titleBar;
    View progressView;
    View errorView;
    View contentView;
    View downloadButton;
    WebView introWebView;

    WebViewHelper webViewHelper;
    /**
     * Assigned in onActivityCreated; onDownloadClick and onDestroyView read it from there.
     */
    VersionChecker versionChecker;
    /**
     * Each check hides the progress view and shows exactly one of content or error. onActivityCreated resets
     * all three views first.
     */
    Consumer<VersionChecker> versionCallback = checker -> {
        progressView.setVisibility(View.INVISIBLE);
        if (checker.hasUpdate()) {
            contentView.setVisibility(View.VISIBLE);
            String intro = checker.getEntry().getIntro();
            webViewHelper.loadData(intro);

        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Unregisters the callback added in onActivityCreated, so later results no longer reach this
     * fragment's views. It relies on onActivityCreated having set versionChecker.
     */
    @Override
    public void onDestroyView() {
        // remove listener
        versionChecker.removeListener(versionCallback);

        super.onDestroyView();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.titlebar);
        // The title bar is optional, so a layout without one skips the back arrow; when present,
        // the arrow routes to onBackClick.
        if (titleBar != null) {
            Toolbar toolbar = titleBar.getToolbar();
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
            toolbar.setNavigationOnClickListener(this::onBackClick);
        }

        progressView = view.findViewById(R.id.progress);
        errorView = view.findViewById(R.id.error);
        contentView = view.findViewById(R.id.content);

        // title
        {
            TextView textView = view.findViewById(R.id.title);
            String title = getString(R.string.appname);
            // The version is appended after a space only when it is non-empty; a version name of
            // "2.0" gives the app name followed by " 2.0".
            String version = DeviceUtil.getVersionName(requireActivity());
            if (!TextUtils.isEmpty(version)) {
                title += (" " + version);
            }
            title += "\n您的软件是最新版本。";
            // Set as a hint rather than text, so the line shows only while the TextView has no
            // text of its own.
            textView.setHint(title);
        }

        // button
        downloadButton = view.findViewById(R.id.button);
        downloadButton.setOnClickListener(this::onDownloadClick);

        // web view
        introWebView = view.findViewById(R.id.webview);
        // The callback loads the intro into the web view through this helper, so it must exist
        // before checkUpdate can report.
        webViewHelper = new WebViewHelper(introWebView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // All three views are reset before subscribing, so the callback always starts from
        // progress-only and reveals exactly one result view.
        progressView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
        contentView.setVisibility(View.INVISIBLE);

        versionChecker = VersionChecker.getInstance();
        // The listener is added before checkUpdate so that a result reported during that call
        // still reaches versionCallback.
        versionChecker.addListener(versionCallback);
        versionChecker.checkUpdate();
    }

    final void onDownloadClick(View view) {
        // The entry's download string is parsed as a Uri and handed to DeviceUtil.openUri to open.
        Uri uri = Uri.parse(versionChecker.getEntry().getDownload());
        DeviceUtil.openUri(requireActivity(), uri);
    }

    final void onBackClick(View view) {
        // The toolbar arrow behaves like the system back button by delegating to the activity.
        requireActivity().onBackPressed();
    }

}
