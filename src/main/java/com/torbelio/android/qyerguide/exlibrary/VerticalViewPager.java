/*
 * Makes a ViewPager page vertically in two ways: a transformer cancels the horizontal page offsets
 * and moves pages up and down, and touch coordinates are swapped so the base class reads vertical
 * drags as horizontal ones. Touch paging stays off unless a subclass enables it. When it is on,
 * child views that can still scroll vertically get the drag first. A scroll-state listener reports
 * each return to idle.
 */
package com.torbelio.android.qyerguide.exlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * 竖直翻页的 ViewPager: 页面上下排列, setCurrentItem 时上下滑动。
 * 默认不响应手指翻页(页面内的下拉/上拉控件负责翻页), setTouchPagingEnabled(true) 后上下拖动翻页,
 * 此时子控件还能向拖动方向滚动时先由子控件滚动。翻页滚动停止时回调 OnPageScrollEndListener。
 */
public class VerticalViewPager extends ViewPager {

    public interface OnPageScrollEndListener {
        void onPageScrollEnd();
    }

    private OnPageScrollEndListener mScrollEndListener;
    private boolean mTouchPaging;
    private float mTouchX, mTouchY;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // 抵消横向位移, 改为纵向
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(page.getHeight() * position);
            }
        });
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Fires on every return to idle, including after a drag that settles back on the
                // same page.
                if (state == SCROLL_STATE_IDLE && mScrollEndListener != null) {
                    mScrollEndListener.onPageScrollEnd();
                }
            }
        });
    }

    public void setOnPageScrollEndListener(OnPageScrollEndListener listener) {
        mScrollEndListener = listener;
    }

    protected void setTouchPagingEnabled(boolean enabled) {
        mTouchPaging = enabled;
    }

    /** 横纵坐标按控件宽高比例互换, 让父类把纵向拖动当作横向处理 */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Scales each coordinate by the aspect ratio so that proportions are kept: on 1080 x
            // 1920, the point (540, 480) becomes (270, 960). Applying it twice restores the
            // original point.
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mTouchPaging) {
            return false;
        }
        // The raw coordinates are saved before swapping so that canScroll can hit-test children in
        // their real orientation.
        mTouchX = ev.getX();
        mTouchY = ev.getY();
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swaps back so the event reaches the children with their real coordinates.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mTouchPaging && super.onTouchEvent(swapXY(ev));
    }

    /** 用触点的原始坐标查找子控件, 看它能否在纵向上继续滚动 */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The base class passes swapped coordinates for this view, so the saved raw touch point is
        // used instead; dx is the swapped delta and therefore the vertical drag.
        return v == this ? canScrollVertically(v, false, dx, (int) mTouchX, (int) mTouchY)
                : canScrollVertically(v, checkV, dx, x, y);
    }

    private boolean canScrollVertically(View v, boolean checkV, int dy, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            int scrollX = v.getScrollX();
            int scrollY = v.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                        && canScrollVertically(child, true, dy, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }
        // A positive dy is a downward finger move, which is checked as the view's ability to
        // scroll up (direction -dy).
        return checkV && v.canScrollVertically(-dy);
    }
}
