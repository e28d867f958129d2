/*
 * Moves the surface sideways with a ViewDragHelper whose callbacks clamp it between minus the
 * bottom width and 0, record its left edge in mSurfaceLeft, and reposition the bottom view after
 * each move. Drag release and programmatic open and close all end in settleTo, and onLayout
 * reapplies the same clamp. Open and close events come from dispatchState, which runs only when
 * the helper goes idle or after an instant move, and mOpen flips only at a fully open or fully
 * closed edge, so partial drags send no events. computeScroll keeps the helper's animations
 * running, and the two touch overrides feed it events.
 */
package com.torbelio.android.qyerguide.exlibrary.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 左滑露出操作区的列表项。第一个子 view 为底层操作区(靠右), 最后一个子 view 为表层内容;
 * 表层向左拖过操作区一半宽度或快速左划即打开, 否则关闭。
 * LayDown: 操作区固定在右侧被表层盖住; PullOut: 操作区跟随表层从右侧拉出。
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown, PullOut
    }

    private final ViewDragHelper mDragHelper;
    /**
     * dispatchState loops over a copy, so a listener may add listeners while it is being notified.
     */
    private final List<SimpleSwipeListener> mListeners = new ArrayList<SimpleSwipeListener>();
    private ShowMode mShowMode = ShowMode.PullOut;
    /**
     * Left edge of the surface, from minus the bottom width (open) to 0 (closed); onLayout
     * reapplies it because a normal layout puts the surface back at its resting position.
     */
    private int mSurfaceLeft;
    /**
     * Last state reported to listeners; it changes only in dispatchState.
     */
    private boolean mOpen;
    /** 操作区尚未测量时要求的打开, 在 onLayout 里完成 */
    private boolean mOpenOnLayout;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the topmost child can be dragged, and only when a measured bottom view
                // exists, so a layout with one child never swipes.
                return child == getSurfaceView() && getBottomWidth() > 0;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper treat sideways motion past touch slop as a drag
                // even when the surface's children take clicks.
                return getBottomWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Example with a bottom width of 200: a drag to -250 gives -200, and a drag to 30
                // gives 0.
                return Math.max(-getBottomWidth(), Math.min(0, left));
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                // Stops scrolling parents such as a list from taking over the gesture once the
                // drag has started.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mSurfaceLeft = left;
                // In PullOut mode this moves the bottom view along with the surface; in LayDown
                // its position does not depend on mSurfaceLeft.
                layoutBottom();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Opens on a leftward fling faster than the helper's minimum velocity, or on a
                // release past half the width with no rightward velocity. With width 200, a
                // release at -120 with xvel 0 opens, one at -80 closes, and any rightward release
                // closes.
                boolean open = xvel < -mDragHelper.getMinVelocity() || (xvel <= 0 && mSurfaceLeft < -getBottomWidth() / 2);
                settleTo(open ? -getBottomWidth() : 0, true);
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE) {
                    // Reports open or close only after a drag or animation has ended, not while it
                    // runs.
                    dispatchState();
                }
            }
        });
    }

    private View getSurfaceView() {
        // The last child is treated as the surface because it draws on top.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getBottomWidth() {
        View bottom = getBottomView();
        // The measured width is 0 before the first measure pass, and open() uses that to hand the
        // opening over to onLayout.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        // The next layout reruns layoutBottom in the new mode.
        requestLayout();
    }

    public void addSwipeListener(SimpleSwipeListener listener) {
        mListeners.add(listener);
    }

    public boolean isOpen() {
        return mOpen;
    }

    public void open(boolean smooth) {
        // If the bottom view is not measured yet, settleTo below moves the surface to 0 and
        // onLayout opens it later.
        mOpenOnLayout = getBottomWidth() == 0;
        settleTo(-getBottomWidth(), smooth);
    }

    public void close(boolean smooth) {
        // Cancels any pending open, so a later layout does not reopen the view.
        mOpenOnLayout = false;
        settleTo(0, smooth);
    }

    private void settleTo(int left, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Animates only once the view has been laid out; smoothSlideViewTo returns false when the
        // surface is already at the target, so that case falls through to the instant path and
        // still dispatches state.
        if (smooth && isLaidOut() && mDragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        // Stops any running settle, so it cannot move the surface after this jump.
        mDragHelper.abort();
        surface.offsetLeftAndRight(left - surface.getLeft());
        mSurfaceLeft = left;
        layoutBottom();
        dispatchState();
    }

    private void dispatchState() {
        // Requires a bottom view: with width 0, a left edge of 0 would otherwise count as both
        // open and closed.
        boolean open = getBottomWidth() > 0 && mSurfaceLeft <= -getBottomWidth();
        boolean closed = mSurfaceLeft >= 0;
        if (open && !mOpen) {
            mOpen = true;
            for (SimpleSwipeListener l : new ArrayList<SimpleSwipeListener>(mListeners)) {
                l.onOpen(this);
            }
        } else if (closed && mOpen) {
            mOpen = false;
            for (SimpleSwipeListener l : new ArrayList<SimpleSwipeListener>(mListeners)) {
                l.onClose(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mOpenOnLayout && getBottomWidth() > 0) {
            mOpenOnLayout = false;
            // The measure pass has run by now, so the bottom width is known and the deferred open
            // can finish.
            settleTo(-getBottomWidth(), false);
        }
        View surface = getSurfaceView();
        if (surface != null) {
            // Clamps again because the bottom width may have shrunk since the last drag; for
            // example, -200 with a new width of 150 becomes -150.
            mSurfaceLeft = Math.max(-getBottomWidth(), Math.min(0, mSurfaceLeft));
            // super.onLayout put the surface back at its laid-out left, so this shift restores the
            // dragged offset.
            surface.offsetLeftAndRight(mSurfaceLeft - surface.getLeft());
        }
        layoutBottom();
    }

    /** 操作区贴在右侧; PullOut 时跟在表层右边 */
    private void layoutBottom() {
        View bottom = getBottomView();
        if (bottom == null) {
            return;
        }
        int w = bottom.getMeasuredWidth();
        // Example: with a layout width of 400, a bottom width of 120 and the surface at -60,
        // LayDown puts the bottom at 280, while PullOut puts it at 340, showing 60 pixels of it
        // from the right.
        int l = mShowMode == ShowMode.LayDown ? getWidth() - w : getWidth() + mSurfaceLeft;
        // Keeps the bottom view's current top and measured height, and moves it only sideways.
        bottom.layout(l, bottom.getTop(), l + w, bottom.getTop() + bottom.getMeasuredHeight());
    }

    @Override
    public void computeScroll() {
        // Advances the smooth settles started in settleTo, one frame at a time.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets touches reach the children until the helper sees a drag start on the surface.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returns true so this view keeps receiving the later events of the gesture.
        return true;
    }
}
