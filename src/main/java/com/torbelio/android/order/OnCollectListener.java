/*
 * Receives whether the item ended up collected once a collect action finishes.
 */
package com.torbelio.android.order;

/**
 * 收藏操作的结果回调
 */
public interface OnCollectListener {

    void onCollect(boolean isCollected);
}
