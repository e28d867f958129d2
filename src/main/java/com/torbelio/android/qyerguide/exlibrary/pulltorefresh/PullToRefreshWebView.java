/*
 * Wraps a WebView in a pull-to-refresh container. The base class handles the pull gestures and
 * asks this subclass when a pull may begin. A pull from the start is allowed only when the page
 * cannot scroll further up. A pull from the end is allowed only when it cannot scroll further
 * down.
 */
package com.torbelio.android.qyerguide.exlibrary.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可下拉/上拉刷新的 WebView 页面。isFirst/isLast 为 true 时, 对应的头部/尾部提示已没有上一页/下一页。
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshWebView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    /**
     * Both the pull and the release label of that end get the same no-more-pages text, so nothing
     * changes when the pull passes the release point.
     */
    public PullToRefreshWebView(Context context, Mode mode, boolean isFirst, boolean isLast) {
        super(context, mode);
        if (isFirst) {
            getheaderLayout().setPullLabel("已经是第一页");
            getheaderLayout().setReleaseLabel("已经是第一页");
        }
        if (isLast) {
            getfooterLayout().setPullLabel("已经是最后一页");
            getfooterLayout().setReleaseLabel("已经是最后一页");
        }
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // canScrollVertically(-1) is false only when the page is already at its top.
        return !getRefreshableView().canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // canScrollVertically(1) is false only when the page is already at its bottom.
        return !getRefreshableView().canScrollVertically(1);
    }
}
