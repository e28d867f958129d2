/*
 * A frame layout that takes every touch for itself, so its children never receive touch events.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 拦截所有触摸, 子控件(如列表中的地图)不响应拖动, 点击和长按由本控件处理
 */
public class InterceptFrameLayout extends FrameLayout {

    public InterceptFrameLayout(Context context) {
        super(context);
    }

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true from ACTION_DOWN on sends every event to this layout's onTouchEvent, so
        // its own click and long-press listeners handle the touches.
        return true;
    }
}
