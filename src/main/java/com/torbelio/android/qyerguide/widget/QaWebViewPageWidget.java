/*
 * Builds a plain web page view for the base widget, with the same WebView settings as the browser
 * widget except that zoom is enabled. onInflateLayout configures the WebView and stacks it under a
 * thin horizontal progress bar in a FrameLayout. The page callbacks reset the bar to 0 at page
 * start, mirror every progress report, and hide the bar when the page finishes, whether it
 * succeeded or failed.
 */
package com.torbelio.android.qyerguide.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;

import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.Consts;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;

public class QaWebViewPageWidget extends QaWebViewBaseWidget {

    private ProgressBar mPbLoading;

    public QaWebViewPageWidget(Activity activity, WebView wv) {
        super(activity);
    }

    @Override
    protected View onInflateLayout(WebView wv) {
        // 首先设置WebView相关的属性
        setBrowserWebViewAttr(wv);

        FrameLayout rootView = new FrameLayout(getActivity());

        // 初始化页面加载的加载页面
        mPbLoading = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        mPbLoading.setBackgroundColor(Color.WHITE);
        mPbLoading.setIndeterminate(false);
        mPbLoading.setMax(100);
        // 进度条背景
        mPbLoading.setProgressDrawable(getActivity().getDrawable(R.drawable.layer_webview_progress_bar));

        // 添加内容至父容器中
        rootView.addView(wv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar is added after the WebView so it is drawn over the top edge of the page, three
        // times DP_1_PX tall.
        rootView.addView(mPbLoading, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DP_1_PX * 3));

        return rootView;
    }

    /**
     * 设置WebView浏览器内容 网页缓存目录等操作
     */
    private void setBrowserWebViewAttr(WebView wv) {
        WebSettings webSettings = wv.getSettings();

        // Webview在安卓5.0之前默认允许其加载混合网络协议内容
        // 在安卓5.0之后，默认不允许加载http与https混合内容，需要设置webview允许其加载混合网络协议内容
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 设置支持JS运营
        webSettings.setJavaScriptEnabled(true);
        // 可以自动唤起新页面
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 提高渲染的优先级
        webSettings.setRenderPriority(RenderPriority.HIGH);
        // 是否支持缩放控件
        webSettings.setBuiltInZoomControls(true);
        // 是否支持缩放
        webSettings.setSupportZoom(true);
        // 把图片调整到适合WebView的大小
        webSettings.setUseWideViewPort(true);
        // 支持内容重新布局，一共有四种方式,默认的是NARROW_COLUMNS
        webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 开启DOM storage API功能
        webSettings.setDomStorageEnabled(true);
        // 开启application cache功能
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCachePath(QaStorageUtil.getWebViewCachePath());
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Appends the app's suffix to the default agent string, keeping the default part in front.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + Consts.WEBVIEW_USER_AGENT);
    }

    @Override
    protected void switchViewOnPageStarted() {
        isCookieStatusLoading();
        // Resetting to 0 stops a new page from briefly showing the previous page's final progress.
        mPbLoading.setProgress(0);
        ViewUtil.showView(mPbLoading);
    }

    @Override
    protected void switchViewOnProgressChanged(int newProgress) {
        // Every report is shown, including one lower than the current value.
        mPbLoading.setProgress(newProgress);
    }

    @Override
    protected void switchViewOnPageFinishedSuccess() {
        ViewUtil.hideView(mPbLoading);
    }

    @Override
    protected void switchViewOnPageFinishedError() {
        isCookieStatusLoading();
        ViewUtil.hideView(mPbLoading);
    }
}
