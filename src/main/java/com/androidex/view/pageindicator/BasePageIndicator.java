/*
 * Base for indicators that draw the pager's position themselves. It registers as the pager's page
 * listener, keeps the current page and the fractional scroll offset for onDraw, redraws on every
 * scroll, and forwards each event to an optional outside listener. The page count comes from
 * IconPageIndicator's helper, so loop adapters count only their real pages.
 */
package com.androidex.view.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 跟随 ViewPager 滑动重绘的指示器：记下当前页和滑动偏移，并把翻页事件转给外部监听。
 */
abstract class BasePageIndicator extends View implements ViewPager.OnPageChangeListener {

    protected ViewPager mViewPager;
    protected int mCurrentPage;
    protected float mPositionOffset;
    private ViewPager.OnPageChangeListener mListener;

    BasePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // The indicator unregisters from the previous pager, so a pager it no longer shows cannot
        // move it.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        setViewPager(viewPager);
        viewPager.setCurrentItem(initialPosition);
        // mCurrentPage is set here directly because setCurrentItem without animation may not
        // report a scroll before the next draw.
        mCurrentPage = initialPosition;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** 真实页数，循环的adapter按 getLoopCount 计 */
    protected int getCount() {
        // Zero when no pager is set, and subclasses skip drawing in that case.
        return mViewPager == null ? 0 : IconPageIndicator.getRealCount(mViewPager.getAdapter());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The page is taken from onPageSelected only when no scroll is in progress. During a
        // swipe, onPageScrolled already tracks the page and offset, and taking the target page
        // here would make the drawing jump ahead.
        if (mPositionOffset == 0) {
            mCurrentPage = position;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
