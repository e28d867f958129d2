package com.torbelio.android.qyerguide.view;

/**
 * A collection of {@link android.view.MotionEvent}, {@link android.view.ViewTreeObserver.OnScrollChangedListener}
 * and related methods that will be used for implementing the Android L-ish scrolling.
 */
public interface ObservableScrollViewCallbacks {
    /**
     * Called when the {@link ObservableScrollView}'s scrolling position is changed.
     *
     * @param scrollY     Current vertical scroll origin.
     * @param firstScroll Whether this is called for the first scroll event of touch scroll.
     * @param dragging    Whether the view is dragged by touch.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when the down motion event is dispatched.
     */
    void onDownMotionEvent();

    /**
     * Called when the up or cancel motion event is dispatched.
     *
     * @param scrollState Indicates whether the view is scrolling or not.
     */
    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
