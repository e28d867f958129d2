/*
 * Builds the WebView screen for in-app business pages. onInflateLayout configures the WebView's
 * settings and wraps the WebView in a FrameLayout with a thin horizontal progress bar laid over
 * its top edge; the base class's page callbacks then drive that bar. onInflateLayout must run
 * before any switchView callback, because it is what creates mPbLoading.
 */
package com.torbelio.android.qyerguide.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.Consts;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

/**
 * 承载原生业务网页(如下单支付)的 WebView 控件: 不缩放, 顶部细进度条, 不用离线缓存
 */
public class QaWebViewNativeWidget extends QaWebViewBaseWidget implements QaDimenConstant {

    private ProgressBar mPbLoading;

    public QaWebViewNativeWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onInflateLayout(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Compatibility mode lets a secure page load some insecure subresources instead of
        // blocking all of them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // The app's suffix is appended to the default user agent, so the page still sees the
        // normal WebView string.
        settings.setUserAgentString(settings.getUserAgentString() + Consts.WEBVIEW_USER_AGENT);

        mPbLoading = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 matches the 0 to 100 percentage the WebView reports as loading
        // progress.
        mPbLoading.setMax(100);
        mPbLoading.setProgressDrawable(getActivity().getDrawable(R.drawable.layer_webview_progress_bar));

        FrameLayout root = new FrameLayout(getActivity());
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the WebView, so the FrameLayout draws the bar on top; its height is two
        // DP_1_PX units.
        root.addView(mPbLoading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DP_1_PX * 2));
        return root;
    }

    @Override
    protected void switchViewOnPageStarted() {
        // Reset to zero so a new load does not start from the previous page's final value.
        mPbLoading.setProgress(0);
        ViewUtil.showView(mPbLoading);
    }

    @Override
    protected void switchViewOnProgressChanged(int progress) {
        mPbLoading.setProgress(progress);
    }

    @Override
    protected void switchViewOnPageFinishedSuccess() {
        ViewUtil.hideView(mPbLoading);
    }

    @Override
    protected void switchViewOnPageFinishedError() {
        ViewUtil.hideView(mPbLoading);
    }
}
