/*
 * An ExpandableListView that reports its scrolling and touches to a ListScrollObserver built
 * around this view. The Scrollable methods only pass callbacks, the outer container and scroll
 * requests on to that observer, and the observer keeps all scroll state. Touch events reach it by
 * two routes: ACTION_DOWN during interception, and every other action in onTouchEvent. Splitting
 * them this way means a down event is never reported twice.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

/**
 * 支持滚动回调的 ExpandableListView, 滚到顶部后继续下拉时交给外层容器处理
 */
public class QaExpandableListView extends ExpandableListView implements Scrollable {

    private final ListScrollObserver mObserver = new ListScrollObserver(this);

    public QaExpandableListView(Context context) {
        super(context);
    }

    public QaExpandableListView(Context context, AttributeSet attrs) {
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

    /** 回到列表顶部, 下一次滚动作为首次滚动回调 */
    public void setFirst() {
        // Jumping to row 0 comes first; then the observer is reset, so the scroll this jump causes
        // counts as the first scroll.
        setSelection(0);
        mObserver.resetFirstScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The superclass constructor runs before field initializers, so a scroll callback during
        // construction would find mObserver still null.
        if (mObserver != null) {
            mObserver.onScrollChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Down is taken at interception time because a child row may consume the gesture, and then
        // onTouchEvent would never see the down.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mObserver.onTouch(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down is skipped here because onInterceptTouchEvent already passed it to the observer.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            mObserver.onTouch(ev);
        }
        return super.onTouchEvent(ev);
    }
}
