/*
 * Turns vertical finger movement on a view into up or down callbacks, and reports only when the
 * direction changes. ACTION_DOWN records the starting Y. Each move past the system touch slop sets
 * a new reference Y and compares the direction with the last one reported. The listener always
 * returns false, so the view still handles the touch itself.
 */
package com.androidex.view.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 判断手指在View上的滑动方向：上滑回调 GESTURE_UP，下滑回调 GESTURE_DOWN，
 * 方向改变时才回调一次。不消费触摸事件。
 */
public abstract class OnTouchGestureListener implements View.OnTouchListener {

    public static final int GESTURE_UP = 1;
    public static final int GESTURE_DOWN = 2;

    private float mLastY;
    /**
     * Zero until the first direction is found, so the first move past the slop always triggers a
     * callback. It is not reset on ACTION_DOWN, so a new touch in the same direction does not
     * report again.
     */
    private int mGesture;

    public abstract void onGestureChanged(int gesture);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                // The reference Y moves only after the slop is crossed, so many small moves add up
                // until they pass it.
                if (Math.abs(dy) >= ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                    int gesture = dy < 0 ? GESTURE_UP : GESTURE_DOWN;
                    mLastY = event.getY();
                    if (gesture != mGesture) {
                        mGesture = gesture;
                        onGestureChanged(gesture);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }
}
