/*
 * Wraps another adapter so that outer positions run: headers, then inner items, then footers.
 * Headers use view types from Integer.MIN_VALUE + index, footers use MIN_VALUE / 2 + index, and
 * inner view types pass through unchanged. The inner adapter must therefore avoid those ranges. An
 * observer on the inner adapter repeats its changes shifted by the header count. In a
 * GridLayoutManager passed to the constructor, and in staggered grids when attached, headers and
 * footers span the full row.
 */
package com.torbelio.android.qyerguide.view.recyclerview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 给另一个 RecyclerView.Adapter 加上头部和尾部视图。被包装的 adapter 的数据变化按头部数量偏移后转发;
 * 网格布局中头尾占满整行。
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Integer.MIN_VALUE is -2147483648, so header types start there and footer types start at
     * -1073741824. Each range has about a billion slots.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mInner;
    private final List<View> mHeaders = new ArrayList<View>();
    private final List<View> mFooters = new ArrayList<View>();

    public RecyclerAdapter(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        mInner = adapter;
        mInner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Inner positions are shifted by the header count. With 2 headers, an inner insert
                // at 0 of 3 items becomes outer positions 2–4.
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range isn't turned into notifyItemMoved calls; the whole list is
                // refreshed instead.
                notifyDataSetChanged();
            }
        });
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // This replaces any span lookup already set on the grid. The layout manager parameter
            // is used only here.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With 3 spans, a header or footer takes 3 and each inner item takes 1.
                    return isHeaderOrFooter(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return mInner;
    }

    public int getHeadersCount() {
        return mHeaders.size();
    }

    public int getFootersCount() {
        return mFooters.size();
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        // Headers come first, so the new header's list index is also its outer position.
        notifyItemInserted(mHeaders.size() - 1);
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        // getItemCount already includes the new footer, so the last position is the inserted one.
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeHeader(View view) {
        int index = mHeaders.indexOf(view);
        if (index >= 0) {
            mHeaders.remove(index);
            // A header's outer position equals its index in mHeaders. Headers after it shift down
            // by one, and so do their view types.
            notifyItemRemoved(index);
        }
    }

    public void removeFooter(View view) {
        int index = mFooters.indexOf(view);
        if (index >= 0) {
            mFooters.remove(index);
            // The outer position is headers + inner count + footer index. It is the same after
            // removal, because nothing before it changed.
            notifyItemRemoved(getHeadersCount() + mInner.getItemCount() + index);
        }
    }

    private boolean isHeaderOrFooter(int position) {
        return position < getHeadersCount() || position >= getHeadersCount() + mInner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + mInner.getItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        int innerCount = mInner.getItemCount();
        if (position < getHeadersCount()) {
            // With 2 headers, positions 0 and 1 get MIN_VALUE and MIN_VALUE + 1.
            return TYPE_HEADER + position;
        } else if (position >= getHeadersCount() + innerCount) {
            // With 2 headers and 5 inner items, position 7 is the first footer and gets
            // TYPE_FOOTER + 0.
            return TYPE_FOOTER + position - getHeadersCount() - innerCount;
        }
        return mInner.getItemViewType(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = null;
        // This reverses getItemViewType: a type inside the header or footer range gives back that
        // list index, and any other type goes to the inner adapter.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            fixed = mHeaders.get(viewType - TYPE_HEADER);
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size()) {
            fixed = mFooters.get(viewType - TYPE_FOOTER);
        }
        if (fixed == null) {
            return mInner.onCreateViewHolder(parent, viewType);
        }
        // A view can have only one parent, and Android throws if a view that still has a parent is
        // added elsewhere. This matters when a holder is created again for the same header or
        // footer view.
        if (fixed.getParent() instanceof ViewGroup) {
            ((ViewGroup) fixed.getParent()).removeView(fixed);
        }
        // Views without layout params get full-width, wrap-content ones.
        if (fixed.getLayoutParams() == null) {
            fixed.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(fixed) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as they are; only inner rows are bound, at the shifted
        // position.
        if (!isHeaderOrFooter(position)) {
            mInner.onBindViewHolder(holder, position - getHeadersCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so full span is set on each header or footer holder
        // as it attaches.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isHeaderOrFooter(holder.getLayoutPosition())) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
