/*
 * Builds the browser page for the base widget. onInflateLayout first configures the WebView
 * settings, then stacks the WebView, a hidden full-size tip text and a progress bar in a
 * FrameLayout. The overridden page callbacks drive these views. A page start resets the bar to 10
 * and shows it, and later progress only moves the bar forward past 10. Success hides both the bar
 * and the tip. An error shows the tip only while isCookieStatusLoading() is true. Tapping the tip
 * reloads the URL when the network is available; otherwise it shows a no-network toast.
 */
package com.torbelio.android.qyerguide.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.Consts;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;

public class QaWebViewBrowserWidget extends QaWebViewBaseWidget implements QaDimenConstant, View.OnClickListener {

    private ProgressBar mPbLoading;
    /**
     * Floor shown at each page start, so the bar is visible before the first progress report.
     * Reports at or below this value are ignored.
     */
    private int         mStartProgress = 10;
    // 因cookie错误异常的文字提示
    private TextView    mCookieErrorTipView;

    public QaWebViewBrowserWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onInflateLayout(WebView wv) {
        // 首先设置WebView相关的属性
        setBrowserWebViewAttr(wv);

        // FrameLayout draws later children on top. The tip therefore covers the WebView, and the
        // progress bar sits above both at the top edge.
        FrameLayout rootView = new FrameLayout(getActivity());

        // 初始化页面加载的加载页面
        mPbLoading = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        mPbLoading.setBackgroundColor(Color.WHITE);
        mPbLoading.setIndeterminate(false);
        mPbLoading.setMax(100);
        // 进度条背景
        mPbLoading.setProgressDrawable(getActivity().getDrawable(R.drawable.layer_webview_progress_bar));
        mPbLoading.setProgress(mStartProgress);
        // 文字提示视图
        mCookieErrorTipView = new TextView(getActivity());
        mCookieErrorTipView.setTextColor(0xff40c895);
        mCookieErrorTipView.setGravity(Gravity.CENTER);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 14dp.
        mCookieErrorTipView.setTextSize(1, 14f);
        mCookieErrorTipView.setText(R.string.webview_cookie_error);
        mCookieErrorTipView.setOnClickListener(this);

        // The tip starts hidden and only appears through switchViewOnPageFinishedError.
        mCookieErrorTipView.setVisibility(View.GONE);

        // 添加内容至父容器中
        rootView.addView(wv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(mCookieErrorTipView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                               ViewGroup.LayoutParams.MATCH_PARENT));
        // The bar is three times DP_1_PX tall. With no gravity set, it sits at the top-left of the
        // frame.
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
        webSettings.setBuiltInZoomControls(false);
        // 是否支持缩放
        webSettings.setSupportZoom(false);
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

        // The suffix is appended to the default agent string rather than replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + Consts.WEBVIEW_USER_AGENT);
    }

    @Override
    protected void switchViewOnPageStarted() {
        // While cookie status is loading, an existing tip stays visible across the restart.
        // Otherwise a tip left over from an earlier error is hidden.
        if (!isCookieStatusLoading()) {
            ViewUtil.hideView(mCookieErrorTipView);
        }
        // 一开始加载的时候，就默认为10%
        mPbLoading.setProgress(mStartProgress);
        ViewUtil.showView(mPbLoading);
    }

    @Override
    protected void switchViewOnProgressChanged(int newProgress) {
        // For example, with a floor of 10, a report of 5 is ignored and a report of 40 shows 40,
        // so the bar never drops below its starting value.
        if (newProgress > mStartProgress) {
            mPbLoading.setProgress(newProgress);
        }
    }

    @Override
    protected void switchViewOnPageFinishedSuccess() {
        ViewUtil.hideView(mPbLoading);
        ViewUtil.hideView(mCookieErrorTipView);
    }

    @Override
    protected void switchViewOnPageFinishedError() {
        // The tip appears only for errors seen while cookie status is loading. Any other error
        // hides the tip and leaves just the WebView.
        if (isCookieStatusLoading()) {
            ViewUtil.showView(mCookieErrorTipView);
        } else {
            ViewUtil.hideView(mCookieErrorTipView);
        }
        ViewUtil.hideView(mPbLoading);
    }

    @Override
    public void onClick(View v) {
        // reloadUrl comes from the base widget. It is skipped when there is no network, so a tap
        // never starts a load that can only fail.
        if (DeviceUtil.isNetworkEnable()) {
            reloadUrl();
        } else {
            ToastUtil.showToast(R.string.toast_common_no_network);
        }
    }
}
