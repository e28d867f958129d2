/*
 * Provides a pull-to-refresh WebView whose inner WebView comes from a minimal QaWebViewBaseWidget
 * built in createRefreshableView. The widget is kept in mWebWidget so callers can load URLs
 * through it or fetch it with getWebWidget. Both need createRefreshableView to have run first,
 * since mWebWidget is set only there.
 */
package com.torbelio.android.qyerguide.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.exlibrary.pulltorefresh.PullToRefreshBase;
import com.torbelio.android.qyerguide.exlibrary.pulltorefresh.PullToRefreshWebView;
import com.torbelio.android.qyerguide.widget.QaWebViewBaseWidget;

public class PullToRefreshWithCookieView extends PullToRefreshWebView {

    QaWebViewBaseWidget mWebWidget;

    public PullToRefreshWithCookieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWithCookieView(Context context) {
        super(context);
    }

    public PullToRefreshWithCookieView(Context context, PullToRefreshBase.Mode mode, boolean showHeaderView, boolean showFooterView) {
        super(context, mode, showHeaderView, showFooterView);
    }

    public PullToRefreshWithCookieView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }


    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        // The context is cast to Activity, so this view must be created with an Activity context
        // or a ClassCastException is thrown.
        mWebWidget = new QaSimpleWebviewWidget((Activity) context);
        WebView webView = mWebWidget.getWebView();

        // The WebView client set here only logs scale changes before deferring to the default
        // WebViewClient handling.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                Log.d("PullToRefresh", " oldScale = " + oldScale + " newScale = " + newScale);
                super.onScaleChanged(view, oldScale, newScale);
            }
        });
        webView.setId(R.id.webview);
        return webView;
    }

    public void loadUrl(String url) {
        // Delegates to the widget, so the page loads through the same WebView that the
        // pull-to-refresh frame wraps.
        mWebWidget.loadUrl(url);
    }

    /**
     * 获取对应的widget
     */
    public QaWebViewBaseWidget getWebWidget() {
        return mWebWidget;
    }


    /**
     * Minimal widget: the WebView itself is its whole layout, and the page start, finish and
     * progress hooks have empty bodies, so no loading or error views are swapped in.
     */
    class QaSimpleWebviewWidget extends QaWebViewBaseWidget {

        public QaSimpleWebviewWidget(Activity activity) {
            super(activity);
        }

        @Override
        protected View onInflateLayout(WebView webview) {
            return webview;
        }

        @Override
        protected void switchViewOnPageStarted() {

        }

        @Override
        protected void switchViewOnPageFinishedSuccess() {

        }

        @Override
        protected void switchViewOnPageFinishedError() {

        }

        @Override
        protected void switchViewOnProgressChanged(int progress) {

        }
    }
}
