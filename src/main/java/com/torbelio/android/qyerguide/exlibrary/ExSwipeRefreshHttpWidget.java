/*
 * Wraps any content view in a private FrameLayout that draws a round pull indicator and turns a
 * downward drag at the top of the content into a refresh. The wrapper takes over a downward drag
 * only when the content under the finger can no longer scroll up. It tracks the pull depth in
 * mPull, and on release past mTrigger it enters the refreshing state and calls the listener.
 * Callers start and stop the actual HTTP request through the widget, which holds at most one
 * HttpTask and aborts the previous one before issuing another. The content view is moved into the
 * wrapper, so callers must place getSwipeRefreshView in their layout.
 */
package com.torbelio.android.qyerguide.exlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTask;
import com.torbelio.android.lib.httptask.QyerJsonListener;

/**
 * 下拉刷新控件: 内容在顶部时继续下拉, 顶部出现圆形转圈指示; 拉过阈值松手即进入刷新并回调
 * OnSwipeRefreshListener。刷新请求由 startSwipeRefresh 发出, stopSwipeRefresh 取消请求并收起指示。
 */
public class ExSwipeRefreshHttpWidget {

    /**
     * Called each time a released drag crosses the trigger distance; it is not called when
     * refreshing is started from code through startSwipeRefresh.
     */
    public interface OnSwipeRefreshListener {
        void onSwipeRefresh();
    }

    private final SwipeView mSwipeView;
    private OnSwipeRefreshListener mListener;
    private HttpTask mHttpTask;

    public ExSwipeRefreshHttpWidget(Activity activity, View contentView) {
        mSwipeView = new SwipeView(activity);
        // A view can have only one parent, so the content is detached before it is added to the
        // wrapper; its old position in the layout is not kept.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        mSwipeView.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getSwipeRefreshView() {
        return mSwipeView;
    }

    public void setOnSwipeRefreshListener(OnSwipeRefreshListener listener) {
        mListener = listener;
    }

    public void setSwipeRefreshEnable(boolean enable) {
        mSwipeView.mEnable = enable;
    }

    public boolean isSwipeRefreshEnable() {
        return mSwipeView.mEnable;
    }

    public void setColorSchemeColor(int color0, int color1, int color2, int color3) {
        mSwipeView.mColors = new int[]{color0, color1, color2, color3};
    }

    public void setColorSchemeRes(int colorResId0, int colorResId1, int colorResId2, int colorResId3) {
        Context c = mSwipeView.getContext();
        setColorSchemeColor(c.getColor(colorResId0), c.getColor(colorResId1), c.getColor(colorResId2), c.getColor(colorResId3));
    }

    public boolean isSwipeRefreshing() {
        return mSwipeView.mRefreshing;
    }

    /** 取消进行中的刷新请求, 显示刷新指示并发出新请求 */
    public boolean startSwipeRefresh(HttpTaskParams params, QyerJsonListener<?> listener) {
        // Any running task is aborted before the new one replaces it, so the widget never holds
        // more than one task.
        abortTask();
        // This also sets mPull to the trigger distance, so the indicator appears fully pulled down
        // even without a drag.
        mSwipeView.setRefreshing(true);
        mHttpTask = new HttpTask(params);
        mHttpTask.setListener(listener);
        mHttpTask.execute();
        return true;
    }

    public void stopSwipeRefresh() {
        abortTask();
        mSwipeView.setRefreshing(false);
    }

    /**
     * Only a task that reports itself running is aborted; the reference is dropped in every case.
     */
    private void abortTask() {
        if (mHttpTask != null && mHttpTask.isRunning()) {
            mHttpTask.abort();
        }
        mHttpTask = null;
    }

    private final class SwipeView extends FrameLayout {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mArc = new RectF();
        private final int mTouchSlop;
        private final float mRadius;
        private final float mTrigger;
        /**
         * Holds one color until setColorSchemeColor or setColorSchemeRes replaces the array;
         * dispatchDraw indexes it modulo its length, so any non-empty array works.
         */
        private int[] mColors = {0xff40c895};
        private boolean mEnable = true;
        private boolean mRefreshing;
        private boolean mDragging;
        private float mDownY;
        /**
         * Current indicator depth in pixels; zero hides the indicator, and dispatchDraw places the
         * circle's lower edge at this value.
         */
        private float mPull;

        SwipeView(Context context) {
            super(context);
            setWillNotDraw(false);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            float density = context.getResources().getDisplayMetrics().density;
            // At density 2 the radius is 36 px and the trigger is 128 px; a drag can reach 1.5
            // times the trigger, which is 192 px.
            mRadius = 18 * density;
            mTrigger = 64 * density;
        }

        void setRefreshing(boolean refreshing) {
            mRefreshing = refreshing;
            mPull = refreshing ? mTrigger : 0;
            invalidate();
        }

        /**
         * Checks the view itself first, then hit-tests visible children from the topmost down,
         * translating the point into each child's coordinates with the parent's scroll. It reports
         * whether anything under the finger can still scroll toward the top.
         */
        private boolean canScrollUp(View v, float x, float y) {
            if (v.canScrollVertically(-1)) {
                return true;
            }
            if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    View child = group.getChildAt(i);
                    float cx = x + v.getScrollX() - child.getLeft();
                    float cy = y + v.getScrollY() - child.getTop();
                    if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                            && canScrollUp(child, cx, cy)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Never takes touches while disabled, while already refreshing or when there is no
            // content.
            if (!mEnable || mRefreshing || getChildCount() == 0) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Takes over only for a downward move beyond the touch slop when the content
                    // under the finger is already at its top; until then events keep going to the
                    // content.
                    if (!mDragging && ev.getY() - mDownY > mTouchSlop && !canScrollUp(getChildAt(0), ev.getX(), ev.getY())) {
                        mDragging = true;
                    }
                    break;
                default:
                    mDragging = false;
            }
            return mDragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!mEnable || mRefreshing) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    // Claims the gesture so that later moves arrive here when no child consumed
                    // the down event.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    mDragging = true;
                    // The pull is half the finger travel past the slop, clamped to 0 up to 1.5
                    // times the trigger. With slop 16, trigger 128 and a 300 px drag, (300 - 16) /
                    // 2 = 142, which is past the trigger, so releasing starts a refresh.
                    mPull = Math.max(0, Math.min(mTrigger * 1.5f, (ev.getY() - mDownY - mTouchSlop) / 2));
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mDragging = false;
                    // A cancel never starts a refresh, even past the trigger; any release short of
                    // the trigger snaps the indicator back to zero.
                    if (mPull >= mTrigger && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        setRefreshing(true);
                        if (mListener != null) {
                            mListener.onSwipeRefresh();
                        }
                    } else {
                        setRefreshing(false);
                    }
                    return true;
            }
            return false;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            if (mPull <= 0) {
                return;
            }
            float cx = getWidth() / 2f;
            // The circle's center sits one radius above mPull, so its lower edge follows the
            // finger.
            float cy = mPull - mRadius;
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.WHITE);
            mPaint.setShadowLayer(mRadius / 6, 0, mRadius / 12, 0x44000000);
            canvas.drawCircle(cx, cy, mRadius, mPaint);
            mPaint.clearShadowLayer();

            long now = SystemClock.uptimeMillis();
            float start;
            float sweep;
            if (mRefreshing) {
                // The arc start turns 0.36 degrees per millisecond, one full turn per second, and
                // the color index advances once per second.
                start = (now % 1000) * 0.36f;
                sweep = 270;
                mPaint.setColor(mColors[(int) (now / 1000 % mColors.length)]);
            } else {
                start = -90;
                // While dragging, the arc grows from 0 to 300 degrees as the pull reaches the
                // trigger; halfway, 64 of 128 px, gives 150 degrees.
                sweep = 300 * Math.min(1f, mPull / mTrigger);
                mPaint.setColor(mColors[0]);
            }
            float r = mRadius * 0.55f;
            mArc.set(cx - r, cy - r, cx + r, cy + r);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mRadius / 6);
            canvas.drawArc(mArc, start, sweep, false, mPaint);
            if (mRefreshing) {
                // Schedules the next frame so the spinner keeps turning; drawing stops once
                // refreshing ends and mPull is zero.
                postInvalidateOnAnimation();
            }
        }
    }
}
