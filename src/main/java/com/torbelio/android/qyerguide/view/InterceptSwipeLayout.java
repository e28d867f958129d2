/*
 * A RelativeLayout wrapped around a RecyclerView that steals touch events while a listener reports
 * that a swiped row is open. It finds the row under the finger by hit-testing the visible
 * children, then asks the listener whether that adapter position is open. A touch inside the open
 * row's front content is passed down to that content; otherwise it closes all rows. Either way the
 * gesture is consumed so the list's own item handling does not fire. setRecyclerView and
 * setOnInterceptListener must both be called before intercepting can work.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidex.util.DensityUtil;
import com.androidex.util.LogMgr;
import com.torbelio.android.qyerguide.adapter.user.UserPlanAdapter;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.SwipeLayout;

/**
 * @brief
 * <RelayoutLayout>
 * <RecyclerView/>
 * </RelayoutLayout>
 * 嵌套<br>
 * 用于拦截当有右滑Item 后再次点击子Item监听，而不是处理父Item监听 <br>
 */
public class InterceptSwipeLayout extends RelativeLayout {
    private RecyclerView               mRecyclerView;
    private OnInterceptListener        onInterceptListener;
    /**
     * Reusable rectangles, created once, so hit tests allocate nothing per event.
     */
    private Rect                       mTouchFrame;
    private Rect                       mItenTouchFrame;
    /**
     * Only reassigned when a child is hit, so otherwise it holds the position from an earlier
     * event.
     */
    private int                        pos;
    private boolean						isIntercept;

    public InterceptSwipeLayout(Context context) {
        super(context);
    }

    public InterceptSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // Without a listener, events are never intercepted.
        if(onInterceptListener == null){
            return false;
        }
        isIntercept = onInterceptListener.isIntercept();
        if(isIntercept) {
            // Requires a LinearLayoutManager; adding the child index to the first visible position
            // gives the adapter position.
            int firstVisPos = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (mTouchFrame == null) {
                mTouchFrame = new Rect();
            }
            int childCount = mRecyclerView.getChildCount();
            final Rect frame = mTouchFrame;
            int top = 0;
            int bottom = 0;
            // 找出触摸点所在的Item
            for (int i = childCount - 1; i >= 0; i--) {
                // The loop does not break, so if several children contain the point, the lowest
                // index found last wins. Example: the hit child at index 2 with first visible
                // position 10 gives pos 12.
                View child = mRecyclerView.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    child.getHitRect(frame);
                    if (frame.contains(x, y)) {
                        top = frame.top;
                        // The row's touch band is 78 dp tall from its top, not the child's full
                        // height.
                        bottom = frame.top + DensityUtil.dip2px(78);
                        pos = firstVisPos + i;
                    }

                }
            }

            // 拦截
            if (onInterceptListener.isOpen(pos)) {
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(pos);
                if (null != holder && holder instanceof UserPlanAdapter.PoiViewHolder) {
                    SwipeLayout swipe = ((UserPlanAdapter.PoiViewHolder) holder).getItemBinding().swipe;
                    swipe.getChildCount();
                    View vv = swipe.getChildAt(0);
                    if (mItenTouchFrame == null) {
                        mItenTouchFrame = new Rect();
                    }
                    vv.getHitRect(mItenTouchFrame);
                    // Horizontal bounds come from the swipe layout's first child, and vertical
                    // bounds from the band. Example: a row top of 200 px gives 200 to 200 plus 78
                    // dp.
                    mItenTouchFrame.set(mItenTouchFrame.left, top, mItenTouchFrame.right, bottom);
                    // 若触摸点在子布局内，直接让子VIeW 处理
                    if (mItenTouchFrame.contains(x, y)) {
                        // Returning false lets the open row's content receive the touch.
                        return false;
                    }
                    LogMgr.i("SwipeItemMangerImpl", "onClose");
                    onInterceptListener.closeAllItems();
                }
            }else{
                LogMgr.i("SwipeItemMangerImpl", "onClose");
                onInterceptListener.closeAllItems();
            }
            // Returning true here consumes the gesture. A holder of any other type is consumed
            // without closing any rows.
            isIntercept = false;
            return true;
        }
        return isIntercept;
    }

    public void setOnInterceptListener(OnInterceptListener l) {
        this.onInterceptListener = l;
    }

    public interface OnInterceptListener {
        /**
         * 
         * @brief 是否拦截
         */
        public boolean isIntercept();

        /**
         * Whether the row at this adapter position is currently swiped open.
         */
        public boolean isOpen(int pos);

        /**
         * Closes every open row; called on any intercepted touch outside the open row's content.
         */
        public void closeAllItems();
    }
}
