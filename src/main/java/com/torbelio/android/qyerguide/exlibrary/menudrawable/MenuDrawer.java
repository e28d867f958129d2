/*
 * Implements a side drawer that lays a menu panel over an activity's content and slides it in from
 * the start or end edge. A single offset, the visible menu width from 0 to mMenuSize, drives the
 * menu's translation, the dimming of the content and the edge shadow. Drags change the offset
 * directly and animateTo animates it. Every change goes through applyOffset, and every state
 * change goes through setState, and both notify the listener. Horizontal drags that begin in an
 * allowed zone and point toward opening or closing are intercepted, and a tap on the dimmed
 * content closes the menu.
 */
package com.torbelio.android.qyerguide.exlibrary.menudrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单。MENUOVERLAY 方式下菜单盖在内容之上从一侧滑出, 内容随打开程度变暗, 点暗处关闭。
 * 状态: STATE_CLOSED 0, STATE_CLOSING 1, STATE_DRAGGING 2, STATE_OPENING 4, STATE_OPEN 8。
 * 触摸模式: TOUCH_MODE_NONE 0 不能拖动, TOUCH_MODE_BEZEL 1 从边缘拖出, TOUCH_MODE_FULLSCREEN 2 全屏横向拖动。
 */
public class MenuDrawer extends FrameLayout {

    public enum Type {
        MENUOVERLAY
    }

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int oldState, int newState);

        void onDrawerSlide(float openRatio, int offsetPixels);
    }

    public static final int STATE_CLOSED = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_OPENING = 4;
    public static final int STATE_OPEN = 8;

    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_BEZEL = 1;
    public static final int TOUCH_MODE_FULLSCREEN = 2;

    private static final int ANIM_DURATION = 250;

    private final FrameLayout mContentContainer;
    private final FrameLayout mMenuContainer;
    /**
     * True when the menu sits on the start (left) edge; it flips the sign of translations, drag
     * deltas and hit tests.
     */
    private final boolean mStart;
    private final int mTouchSlop;
    private final GradientDrawable mShadow;
    private int mMenuSize;
    private int mShadowSize;
    private int mTouchMode = TOUCH_MODE_BEZEL;
    private int mState = STATE_CLOSED;
    private float mOffset;
    private float mDownX;
    private float mDownY;
    private float mDownOffset;
    private boolean mDragging;
    private ValueAnimator mAnimator;
    private OnDrawerStateChangeListener mListener;

    /** 把菜单挂到 activity 上, 之后 activity 的内容通过 setContentView 放进来 */
    public static MenuDrawer attach(Activity activity, Type type, Position position, int dragMode) {
        MenuDrawer drawer = new MenuDrawer(activity, position);
        // Replaces the activity's content view with the drawer, so page content must then be set
        // through the drawer's setContentView rather than the activity's.
        activity.setContentView(drawer);
        return drawer;
    }

    private MenuDrawer(Context context, Position position) {
        super(context);
        mStart = position == Position.START;
        float density = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMenuSize = (int) (240 * density);
        mShadowSize = (int) (6 * density);
        mShadow = new GradientDrawable(mStart ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0x44000000, Color.TRANSPARENT});
        mContentContainer = new FrameLayout(context);
        mMenuContainer = new FrameLayout(context);
        mMenuContainer.setClickable(true);
        addView(mContentContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Gravity pins the menu to its edge at full width; applyOffset only translates it out of
        // view.
        addView(mMenuContainer, new LayoutParams(mMenuSize, ViewGroup.LayoutParams.MATCH_PARENT, mStart ? android.view.Gravity.START : android.view.Gravity.END));
        setWillNotDraw(false);
        // Starts fully closed, with the menu translated its own width off screen and made
        // invisible.
        applyOffset(0);
    }

    public void setContentView(int layoutResId) {
        mContentContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mContentContainer, true);
    }

    public void setMenuView(View view) {
        mMenuContainer.removeAllViews();
        mMenuContainer.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuSize(int size) {
        mMenuSize = size;
        mMenuContainer.getLayoutParams().width = size;
        mMenuContainer.requestLayout();
        // Re-applies the offset so an open menu stays fully open at the new width and a closed one
        // stays hidden.
        applyOffset(isMenuVisible() ? size : 0);
    }

    public void setDropShadowSize(int size) {
        mShadowSize = size;
        invalidate();
    }

    public void setTouchMode(int mode) {
        mTouchMode = mode;
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        mListener = listener;
    }

    public int getDrawerState() {
        return mState;
    }

    private boolean isMenuVisible() {
        return mState == STATE_OPEN || mState == STATE_OPENING;
    }

    public void toggleMenu() {
        if (isMenuVisible()) {
            closeMenu(true);
        } else {
            animateTo(mMenuSize, true);
        }
    }

    public void closeMenu(boolean animate) {
        animateTo(0, animate);
    }

    private void animateTo(final int target, boolean animate) {
        // Listeners are removed before cancelling because cancel ends the animator, and its end
        // callback would otherwise apply the old target and state.
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        final boolean opening = target > 0;
        // Without animation, or when already at the target, the final offset and state are set at
        // once, and no OPENING or CLOSING state is reported.
        if (!animate || mOffset == target) {
            applyOffset(target);
            setState(opening ? STATE_OPEN : STATE_CLOSED);
            return;
        }
        setState(opening ? STATE_OPENING : STATE_CLOSING);
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                applyOffset(target);
                setState(opening ? STATE_OPEN : STATE_CLOSED);
            }
        });
        mAnimator.start();
    }

    /**
     * A repeated state is ignored, so the listener sees only real transitions along with the
     * previous state.
     */
    private void setState(int state) {
        if (state != mState) {
            int old = mState;
            mState = state;
            if (mListener != null) {
                mListener.onDrawerStateChange(old, state);
            }
        }
    }

    /** offset: 菜单露出的宽度 0..menuSize */
    private void applyOffset(float offset) {
        // Clamps into 0 to mMenuSize, so drags past either end stop at the edge.
        mOffset = Math.max(0, Math.min(mMenuSize, offset));
        // A start-side menu of 480 px at offset 120 shifts by -(480 - 120) = -360 px, leaving 120
        // px on screen; an end-side menu shifts the same amount to the right.
        mMenuContainer.setTranslationX((mStart ? -1 : 1) * (mMenuSize - mOffset));
        // A closed menu is made invisible, so it neither draws nor receives touches.
        mMenuContainer.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
        invalidate();
        if (mListener != null && mMenuSize > 0) {
            // Reports the open ratio and pixel offset on every change, including each animation
            // frame.
            mListener.onDrawerSlide(mOffset / mMenuSize, (int) mOffset);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // The content is drawn before the menu, so the dim layer covers the content but not the
        // menu. Alpha reaches 150 when fully open, for example 75 at half open.
        if (child == mContentContainer && mOffset > 0) {
            // 内容随菜单打开变暗
            canvas.drawColor(Color.argb((int) (150 * mOffset / mMenuSize), 0, 0, 0));
        } else if (child == mMenuContainer && mOffset > 0 && mShadowSize > 0) {
            // The shadow starts at the menu's inner edge and extends mShadowSize into the content,
            // fading away from the menu.
            int edge = mStart ? (int) mOffset : getWidth() - (int) mOffset;
            mShadow.setBounds(mStart ? edge : edge - mShadowSize, 0, mStart ? edge + mShadowSize : edge, getHeight());
            mShadow.draw(canvas);
        }
        return result;
    }

    private boolean isOnContent(float x) {
        // True for points outside the visible part of the menu.
        return mStart ? x > mOffset : x < getWidth() - mOffset;
    }

    /**
     * While the menu is visible, a drag may begin anywhere. When it is closed, FULLSCREEN allows
     * any x and BEZEL allows only a 24 dp strip along the menu's edge.
     */
    private boolean canStartDrag(float x) {
        if (isMenuVisible()) {
            return true;
        }
        if (mTouchMode == TOUCH_MODE_FULLSCREEN) {
            return true;
        }
        int bezel = (int) (24 * getResources().getDisplayMetrics().density);
        return mTouchMode == TOUCH_MODE_BEZEL && (mStart ? x < bezel : x > getWidth() - bezel);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mOffset;
                mDragging = false;
                // 菜单打开时点在内容区域上由本控件处理(关闭菜单)
                return isMenuVisible() && isOnContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // A drag is claimed only when horizontal travel exceeds both the slop and the
                // vertical travel, the touch began in an allowed zone, and the move points toward
                // opening while closed or toward closing while open. For example, a start-side
                // closed menu qualifies with a rightward dx larger than the slop.
                if (mTouchMode != TOUCH_MODE_NONE && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)
                        && canStartDrag(mDownX) && (mStart ? dx > 0 : dx < 0) != isMenuVisible()) {
                    mDragging = true;
                    setState(STATE_DRAGGING);
                }
                return mDragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when a drag could start here, so later moves arrive even if
                // no child took the down event.
                return isMenuVisible() || canStartDrag(ev.getX());
            case MotionEvent.ACTION_MOVE:
                // Here a drag starts on horizontal slop alone, without the direction and angle
                // checks used when intercepting.
                if (!mDragging && mTouchMode != TOUCH_MODE_NONE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    setState(STATE_DRAGGING);
                }
                if (mDragging) {
                    float dx = ev.getX() - mDownX;
                    // The offset follows the finger from its value at touch-down; for an end-side
                    // menu, a leftward move opens it.
                    applyOffset(mDownOffset + (mStart ? dx : -dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Snaps to the nearer end: with a 480 px menu, an offset of 300 opens fully
                    // and an offset of 200 closes.
                    animateTo(mOffset > mMenuSize / 2f ? mMenuSize : 0, true);
                } else if (isMenuVisible() && isOnContent(ev.getX())) {
                    // A tap on the dimmed content closes the menu.
                    closeMenu(true);
                }
                return true;
        }
        return false;
    }
}
