/*
 * Connects ItemTouchHelper to an ItemTouchHelperAdapter for vertical drag-to-reorder. The helper
 * asks for movement flags when a drag starts and calls onMove as the dragged item passes other
 * items. It also calls onSelectedChanged and clearView around the drag. Each step is forwarded to
 * the adapter with adapter positions, and holders that implement ItemTouchHelperViewHolder are
 * told when they are picked up and dropped.
 */
package com.torbelio.android.qyerguide.exlibrary.swipelayout.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 上下拖动排序: 只有 ItemTouchHelperViewHolder 的项目可拖动, 也只能与这样的项目交换位置;
 * 拖动由 OnStartDragListener 发起(不用长按自动开始), 不支持滑动删除(由 SwipeLayout 处理)。
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A drag begins only when code calls the helper's startDrag.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags make a holder immovable, and the swipe flags are 0 for every holder.
        return viewHolder instanceof ItemTouchHelperViewHolder
                ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Short-circuits, so the adapter is never asked to move an item onto a target that is not
        // a draggable holder.
        return target instanceof ItemTouchHelperViewHolder
                && mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null) {
            // Only a non-idle change picks the holder up; the adapter hears about every change
            // that comes with a holder.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
                ((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
            }
            mAdapter.onSelectedChanged(actionState, viewHolder.getAdapterPosition());
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ((ItemTouchHelperViewHolder) viewHolder).onItemClear();
        }
        // Runs after the view is reset and the holder is told it was dropped, so the adapter sees
        // the final position last.
        mAdapter.clearView(viewHolder.getAdapterPosition());
    }
}
