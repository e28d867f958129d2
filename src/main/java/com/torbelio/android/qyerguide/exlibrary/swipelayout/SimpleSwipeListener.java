/*
 * Callbacks for a swipe layout coming to rest fully open or fully closed.
 */
package com.torbelio.android.qyerguide.exlibrary.swipelayout;

/**
 * SwipeLayout 完全打开、完全关闭时的回调
 */
public interface SimpleSwipeListener {

    void onOpen(SwipeLayout layout);

    default void onClose(SwipeLayout layout) {
    }
}
