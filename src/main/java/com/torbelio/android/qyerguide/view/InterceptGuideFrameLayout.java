/*
 * A frame layout for a guide overlay. While intercepting it consumes every touch. A tap released
 * inside the hole view ends the interception and removes the topmost child.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 页面引导蒙板的容器。setIsIntercept(true) 后拦截所有触摸, 下层页面不响应;
 * 只有点在"镂空"控件(引导的关闭按钮)上时移除最上层的引导 view 并停止拦截。
 */
public class InterceptGuideFrameLayout extends FrameLayout {

    private View mViewHole;
    private boolean mIsIntercept;
    /**
     * Reused on every hit test so no Rect is allocated per touch.
     */
    private final Rect mHoleRect = new Rect();

    public InterceptGuideFrameLayout(Context context) {
        super(context);
    }

    public InterceptGuideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHole(View viewHole) {
        mViewHole = viewHole;
    }

    public void setIsIntercept(boolean isIntercept) {
        mIsIntercept = isIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While intercepting, children get nothing and every event comes to onTouchEvent.
        return mIsIntercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mIsIntercept) {
            return super.onTouchEvent(event);
        }
        // Only an ACTION_UP inside the hole counts. Returning true for ACTION_DOWN is what keeps
        // the rest of the gesture, including UP, coming here.
        if (event.getAction() == MotionEvent.ACTION_UP && isInHole(event)) {
            mIsIntercept = false;
            // The last child is the one drawn on top. With only one child nothing is removed, but
            // interception still stops.
            if (getChildCount() > 1) {
                removeViewAt(getChildCount() - 1);
            }
        }
        return true;
    }

    private boolean isInHole(MotionEvent event) {
        // offsetDescendantRectToMyCoords throws for a view that is not a descendant, so a hole
        // that is detached or elsewhere in the tree counts as a miss.
        if (mViewHole == null || mViewHole.getParent() == null || !isDescendant(mViewHole)) {
            return false;
        }
        mViewHole.getDrawingRect(mHoleRect);
        // Converts the hole's local bounds into this layout's coordinates so they can be compared
        // with the event's x and y.
        offsetDescendantRectToMyCoords(mViewHole, mHoleRect);
        return mHoleRect.contains((int) event.getX(), (int) event.getY());
    }

    private boolean isDescendant(View view) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == this) {
                return true;
            }
        }
        return false;
    }
}
