/*
 * Detects plain taps on a WebView that do not trigger navigation. Constructing it turns off
 * built-in zoom controls and installs itself as the touch listener. An ACTION_UP after at most 10
 * pixels of drift posts this Runnable 50 ms later, and run reports a click only if
 * reportOverrideUrlLoading was not called in between. Only run resets that shared flag, so each
 * override suppresses exactly one pending click.
 */
package com.torbelio.android.qyerguide.activity.webview;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.androidex.util.LogMgr;

/**
 * 用于判断webview是否被点击：抬起手指后延迟检查，若期间上报了 onOverrideUrlLoading，则不视为普通点击。
 *
 * @see OnWebViewClickListener#onWebViewClick(WebView)
 * <p>
 * <p>
 * 使用方法：
 * <xmp>
 * // 1.初始化对象：
 * WebViewTouchClicker touchClicker = new WebViewTouchClicker(mWebView);
 * touchClicker.setOnWebViewClickListener(clicker);
 * <p>
 * // 2.在WebViewClient中添加touchClicker. overrideUrlLoading事件.
 * public boolean onWebViewShouldOverrideUrlLoading(String url)
 * {
 * if (touchClicker != null) {
 * touchClicker.reportOverrideUrlLoading();
 * }
 * return false;
 * }
 * <p>
 * // 3.在不需要使用touchClicker 时，释放：
 * touchClicker.detachFromWebView();
 * </xmp>
 *
 */
public class WebViewTouchClicker implements Runnable, View.OnTouchListener {

    /**
     * A callback that notifies clients when the webview is clicked.
     */
    public interface OnWebViewClickListener {
        /**
         * Called when a click on the webview did not lead to a url override.
         *
         * @param webView The webview that received a click event.
         */
        public void onWebViewClick(WebView webView);
    }

    private WebView mWebView;
    private OnWebViewClickListener mClicker;
    private boolean mIsOverrideUrlLoading;
    private boolean mTouchMoved;
    /**
     * Position of the ACTION_DOWN, used to measure how far the finger drifts.
     */
    private float oldX, oldY;


    public WebViewTouchClicker(WebView webView) {
        mWebView = webView;
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.setOnTouchListener(this);
    }

    /**
     * Register a callback to be invoked when a click event happened. Set to <code>null</code> to remove the listener.
     */
    public void setOnWebViewClickListener(OnWebViewClickListener listener) {
        mClicker = listener;
    }

    /**
     * 在webview 的onOverrideUrlLoading事件中使用, 用于识别webview中onTouchEvent和onOverrideUrlLoading的先后顺序.
     */
    public void reportOverrideUrlLoading() {
        mIsOverrideUrlLoading = true;
    }

    public void detachFromWebView() {
        mWebView.setOnTouchListener(null);
        // Removing the pending check keeps a click from firing after detach.
        mWebView.removeCallbacks(this);
        mClicker = null;
    }

    @Override
    public void run() {
        LogMgr.d("TouchClicker", "clicker run mIsOverrideUrlLoading = " + mIsOverrideUrlLoading);
        if (mIsOverrideUrlLoading) {
            // 已经触发了url覆写，不再回调点击
            mIsOverrideUrlLoading = false;
        } else {
            if (mClicker != null) {
                mClicker.onWebViewClick(mWebView);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchMoved = false;
                oldX = event.getX();
                oldY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving more than 10 px on either axis, for example 12 px right, marks the
                // gesture as a drag; each MOVE recomputes this, so returning within 10 px clears
                // it again.
                mTouchMoved = (Math.abs(event.getX() - oldX) > 10) ||
                        (Math.abs(event.getY() - oldY) > 10);
                break;
            case MotionEvent.ACTION_UP:
                if (!mTouchMoved) {
                    // Removing any earlier post first keeps only one check pending during quick
                    // repeated taps.
                    mWebView.removeCallbacks(this);
                    mWebView.postDelayed(this, 50); // 延迟50ms，等待onOverrideUrlLoading触发
                }
                mTouchMoved = false;
                break;
            default:
                mTouchMoved = false;
        }
        // Returns false so the WebView itself still receives every touch event.
        return false;
    }

}
