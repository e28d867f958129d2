/*
 * Lets a draggable holder change its look while it is lifted.
 */
package com.torbelio.android.qyerguide.exlibrary.swipelayout.helper;

/**
 * 可被拖动的 ViewHolder: 被拿起和放下时回调
 */
public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
