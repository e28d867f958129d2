/*
 * The owning list passes touch events to onTouch and scroll notifications to onScrollChanged.
 * onTouch sets the dragging and first-scroll flags and resets the direction, and onScrollChanged
 * reports them with the current offset. Because AbsListView gives no absolute offset, the offset
 * is rebuilt from row heights cached by adapter position.
 */
package com.torbelio.android.qyerguide.view;

import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * QaListView / QaExpandableListView 共用: 计算列表的纵向滚动距离并回调 ObservableScrollViewCallbacks;
 * 列表在顶部继续下拉时把触摸交还给外层容器(如竖直翻页控件)。
 */
final class ListScrollObserver {

    private final AbsListView mList;
    /**
     * Adapter position to row height. Entries are added as rows become visible and are never
     * removed, so heights from earlier data stay until overwritten.
     */
    private final SparseIntArray mChildHeights = new SparseIntArray();
    private ObservableScrollViewCallbacks mCallbacks;
    private ViewGroup mContainer;
    /**
     * Set on ACTION_DOWN or resetFirstScroll and cleared after the next report, so only the first
     * callback of a gesture sees true.
     */
    private boolean mFirstScroll;
    private boolean mDragging;
    private int mPrevScrollY;
    private float mDownY;
    /**
     * Direction since the last ACTION_DOWN. It stays STOP until the offset changes.
     */
    private ScrollState mScrollState = ScrollState.STOP;

    ListScrollObserver(AbsListView list) {
        mList = list;
    }

    void setCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    void setContainer(ViewGroup container) {
        mContainer = container;
    }

    void resetFirstScroll() {
        mFirstScroll = true;
    }

    int getScrollY() {
        // E.g. first visible position 3 with top -20, and rows 0 to 2 cached at 100 each, gives 20
        // + 300 = 320.
        View first = mList.getChildAt(0);
        if (first == null) {
            return 0;
        }
        int firstPosition = mList.getFirstVisiblePosition();
        for (int i = 0; i < mList.getChildCount(); i++) {
            mChildHeights.put(firstPosition + i, mList.getChildAt(i).getHeight());
        }
        int scrollY = -first.getTop();
        for (int i = 0; i < firstPosition; i++) {
            // Rows above that were never visible are assumed to be as tall as the first visible
            // row.
            scrollY += mChildHeights.get(i, first.getHeight());
        }
        return scrollY;
    }

    /** 按首个可见项的高度估算目标位置 */
    void scrollTo(int y) {
        View first = mList.getChildAt(0);
        if (first != null && first.getHeight() > 0) {
            // E.g. y=250 with a first row of 100 selects position 2 with its top at -50. The
            // result is exact only when all rows share that height.
            mList.setSelectionFromTop(y / first.getHeight(), -(y % first.getHeight()));
        }
    }

    void onScrollChanged() {
        if (mCallbacks == null) {
            return;
        }
        int scrollY = getScrollY();
        if (scrollY != mPrevScrollY) {
            // UP means the offset grew, so the content moved up. An unchanged offset keeps the
            // previous direction.
            mScrollState = scrollY > mPrevScrollY ? ScrollState.UP : ScrollState.DOWN;
        }
        // The callback receives the flag before it is cleared.
        mCallbacks.onScrollChanged(scrollY, mFirstScroll, mDragging);
        mFirstScroll = false;
        mPrevScrollY = scrollY;
    }

    void onTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mFirstScroll = mDragging = true;
                mScrollState = ScrollState.STOP;
                if (mCallbacks != null) {
                    mCallbacks.onDownMotionEvent();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Finger moving down with the list already at its top: the parent is allowed to
                // intercept again so the outer container can take the drag. This only happens once
                // a container is set.
                if (mContainer != null && ev.getY() > mDownY && !mList.canScrollVertically(-1) && mList.getParent() != null) {
                    mList.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The direction reported is the last one seen in this gesture.
                mDragging = false;
                if (mCallbacks != null) {
                    mCallbacks.onUpOrCancelMotionEvent(mScrollState);
                }
                break;
        }
    }
}
