/*
 * Tracks which adapter positions have their swipe layout open and restores that state as recycled
 * views are bound to new positions. ItemManager attaches one listener to each SwipeLayout, and
 * that listener updates the set of open positions when the layout reports opening or closing. In
 * Single mode an opening also closes every other layout. bind must run for each item view for its
 * state to be tracked.
 */
package com.torbelio.android.qyerguide.exlibrary.swipelayout.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.qyerguide.exlibrary.swipelayout.SimpleSwipeListener;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.SwipeLayout;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.util.Attributes;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 列表项含 SwipeLayout 的 adapter。mItemManger 记录哪些位置是打开的, 复用的项目在 bind 时恢复对应状态;
 * Single 模式下打开一项会关闭其他项。
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final ItemManager mItemManger = new ItemManager();

    /** position 项中 SwipeLayout 的 id */
    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    public class ItemManager {

        private final Set<Integer> mOpenPositions = new HashSet<Integer>();
        /**
         * Weak keys let layouts dropped by the RecyclerView be collected. Each layout gets one
         * listener, which is reused whenever the layout is bound again.
         */
        private final Map<SwipeLayout, PositionListener> mLayouts = new WeakHashMap<SwipeLayout, PositionListener>();
        private Attributes.Mode mMode = Attributes.Mode.Single;

        public void setMode(Attributes.Mode mode) {
            mMode = mode;
            // Switching to Single with several items open closes them all rather than choosing one
            // to keep.
            if (mode == Attributes.Mode.Single && mOpenPositions.size() > 1) {
                closeAllItems();
            }
        }

        /** 把 itemView 中的 SwipeLayout 与 position 关联, 并恢复它的打开状态 */
        public void bind(View itemView, int position) {
            View view = itemView.findViewById(getSwipeLayoutResourceId(position));
            // If the view is missing or is not a SwipeLayout, the item is left untracked.
            if (!(view instanceof SwipeLayout)) {
                return;
            }
            SwipeLayout swipe = (SwipeLayout) view;
            PositionListener listener = mLayouts.get(swipe);
            if (listener == null) {
                listener = new PositionListener();
                swipe.addSwipeListener(listener);
                mLayouts.put(swipe, listener);
            }
            // Set before open or close, so the callbacks those calls fire record the new position
            // instead of the one the view held before recycling.
            listener.mPosition = position;
            if (mOpenPositions.contains(position)) {
                // Without animation, so a recycled view shows its state at once. Opening here also
                // fires onOpen, which in Single mode closes the other layouts.
                swipe.open(false);
            } else {
                swipe.close(false);
            }
        }

        public void setOpenPosition(int position) {
            if (mMode == Attributes.Mode.Single) {
                // Single mode keeps at most one position in the set.
                mOpenPositions.clear();
            }
            mOpenPositions.add(position);
        }

        public boolean isOpen(int position) {
            return mOpenPositions.contains(position);
        }

        public boolean isHasOpenLayouts() {
            return !mOpenPositions.isEmpty();
        }

        public void closeAllItems() {
            mOpenPositions.clear();
            // Only layouts still held in the weak map are animated closed; positions with no bound
            // view are simply cleared from the set.
            for (SwipeLayout swipe : mLayouts.keySet()) {
                swipe.close(true);
            }
        }

        private void closeOthers(SwipeLayout except) {
            for (SwipeLayout swipe : mLayouts.keySet()) {
                if (swipe != except && swipe.isOpen()) {
                    swipe.close(true);
                }
            }
        }

        private class PositionListener implements SimpleSwipeListener {
            private int mPosition;

            @Override
            public void onOpen(SwipeLayout layout) {
                if (mMode == Attributes.Mode.Single) {
                    // Closes the others before recording this position; their onClose calls remove
                    // only their own positions.
                    closeOthers(layout);
                }
                setOpenPosition(mPosition);
            }

            @Override
            public void onClose(SwipeLayout layout) {
                // Removing a position that is not in the set has no effect.
                mOpenPositions.remove(mPosition);
            }
        }
    }
}
