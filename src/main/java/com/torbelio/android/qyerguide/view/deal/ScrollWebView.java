/*
 * A WebView subclass that adapts OnScrollChangedCallback to ExWebView's scroll listener with a
 * method reference. Passing null clears that listener instead of wrapping null.
 */
package com.torbelio.android.qyerguide.view.deal;

import android.content.Context;
import android.util.AttributeSet;

import com.torbelio.android.qyerguide.exlibrary.ExWebView;

/**
 * 每次内容滚动都回调新旧滚动位置的 WebView
 */
public class ScrollWebView extends ExWebView {

    public interface OnScrollChangedCallback {
        void onScroll(int newScrollX, int newScrollY, int oldScrollX, int oldScrollY);
    }

    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        setOnScrollListener(callback == null ? null : callback::onScroll);
    }
}
