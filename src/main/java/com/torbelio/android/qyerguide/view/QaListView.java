/*
 * A ListView that sends its scroll changes and touch events to its own ListScrollObserver. The
 * Scrollable methods pass callbacks, the outer container and scroll requests straight to that
 * observer. ACTION_DOWN is reported during interception and all other actions in onTouchEvent, so
 * each event is seen once even when a child row handles the gesture.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 支持滚动回调的 ListView, 滚到顶部后继续下拉时交给外层容器处理
 */
public class QaListView extends ListView implements Scrollable {

    private final ListScrollObserver mObserver = new ListScrollObserver(this);

    public QaListView(Context context) {
        super(context);
    }

    public QaListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        mObserver.setCallbacks(listener);
    }

    @Override
    public void setTouchInterceptionViewGroup(ViewGroup container) {
        mObserver.setContainer(container);
    }

    @Override
    public int getCurrentScrollY() {
        return mObserver.getScrollY();
    }

    @Override
    public void scrollVerticallyTo(int y) {
        mObserver.scrollTo(y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // mObserver is still null if the ListView constructor triggers this before field
        // initializers run.
        if (mObserver != null) {
            mObserver.onScrollChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A child may consume the down, and then this view's onTouchEvent would not receive
            // it.
            mObserver.onTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            mObserver.onTouch(ev);
        }
        return super.onTouchEvent(ev);
    }
}
