/*
 * A ViewPager whose touch handling can be switched off with a flag; page changes made from code
 * still work.
 */
package com.androidex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手指滑动翻页的 ViewPager(关闭后仍可用 setCurrentItem 翻页)
 */
public class ExViewPager extends ViewPager {

    private boolean mScrollEnabled = true;

    public ExViewPager(Context context) {
        super(context);
    }

    public ExViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With the flag off, && short-circuits, so ViewPager never sees the gesture and neither
        // intercepts nor drags; touches still reach the child views.
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mScrollEnabled && super.onTouchEvent(ev);
    }
}
