/*
 * Receives reorder events from SimpleItemTouchHelperCallback, always as adapter positions.
 */
package com.torbelio.android.qyerguide.exlibrary.swipelayout.helper;

/**
 * 接收拖拽排序事件的 adapter
 */
public interface ItemTouchHelperAdapter {

    /** 拖动中项目从 fromPosition 移到 toPosition; 返回 true 表示已移动 */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called from the callback's onSwiped with the item's adapter position.
     */
    void onItemDismiss(int position);

    /** 开始拖动(actionState 为 ItemTouchHelper.ACTION_STATE_*) */
    void onSelectedChanged(int actionState, int fromPosition);

    /** 拖动结束, 项目停在 toPosition */
    void clearView(int toPosition);
}
