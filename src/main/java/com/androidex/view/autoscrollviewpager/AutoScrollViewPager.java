/*
 * A ViewPager that turns pages by itself on the main thread. A single runnable posts itself again
 * every mInterval milliseconds while mAutoScroll is true. Touch handling stops the chain when a
 * finger goes down and restarts it when the finger lifts, but only if the chain was running
 * before. Detaching from the window cancels pending posts, and attaching again resumes them if
 * auto scroll is still on.
 */
package com.androidex.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 每隔 interval 毫秒自动翻到下一页的 ViewPager。cycle 为true时到最后一页后回到第一页，
 * 否则停在最后一页。手指按下时暂停，抬起后恢复。
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The runnable schedules its next run only while mAutoScroll is true, so stopAutoScroll ends
     * the chain even if a run is already in progress.
     */
    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (mAutoScroll) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };
    private long mInterval = 3000;
    private boolean mCycle = true;
    private boolean mAutoScroll;
    /**
     * Marks a pause caused by touch, so that lifting the finger resumes only a scroll that was
     * running before the touch.
     */
    private boolean mPausedByTouch;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    public boolean isAutoScroll() {
        return mAutoScroll;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Pending posts are removed first, so repeated calls never start a second chain that would
        // turn pages twice as often.
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With no adapter, or a single page, there is nothing to turn to.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next, true);
        } else if (mCycle) {
            // The jump back to the first page is not animated. Without cycle the pager stays on
            // the last page, and the runnable keeps firing but does nothing.
            setCurrentItem(0, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // stopAutoScroll clears mAutoScroll, so the flag recorded here is the only way to know a
        // resume is due on UP or CANCEL.
        if (action == MotionEvent.ACTION_DOWN && mAutoScroll) {
            mPausedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mPausedByTouch) {
            mPausedByTouch = false;
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the chain that onDetachedFromWindow removed, with a full interval before the
        // next page.
        if (mAutoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the posted runnable is removed. mAutoScroll stays as it was, so a later attach can
        // resume.
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }
}
