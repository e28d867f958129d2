/*
 * An abstract list adapter. Outer positions run: headers, then rows of mData, then an optional
 * single load-more view. Subclasses create data-row holders in OnCreateViewHolder, and binding
 * calls BaseViewHolder.setData. Load-more works through mLoadingMore. When the more view is bound
 * while idle, data is present and a listener is set, the flag is set and onLoadMore is posted.
 * addAll clears the flag and rebinds the more view, so a next page is requested only on a new
 * bind. stopMore removes the view and the listener.
 */
package com.torbelio.android.qyerguide.view.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据 adapter, 可加头部视图和"加载更多"尾部视图。尾部视图显示出来时回调 OnLoadMoreListener,
 * 下一次 addAll 表示本次加载结束; stopMore 后不再加载并移除尾部。瀑布流中头尾占满整行。
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * Every data row has view type 0, so subclasses get a single row type.
     */
    private static final int TYPE_MORE = Integer.MIN_VALUE / 2;

    private final Context mContext;
    private final List<T> mData = new ArrayList<T>();
    private final List<ItemView> mHeaders = new ArrayList<ItemView>();
    private View mMoreView;
    private OnLoadMoreListener mMoreListener;
    private boolean mLoadingMore;

    public RecyclerArrayAdapter(Context context) {
        mContext = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return mContext;
    }

    /**
     * This is the live backing list. Changes made through it send no notifications.
     */
    public List<T> getAllData() {
        return mData;
    }

    public int getHeaderCount() {
        return mHeaders.size();
    }

    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public void addHeader(ItemView header) {
        mHeaders.add(header);
        // Headers come first, so the new header's index is its outer position.
        notifyItemInserted(mHeaders.size() - 1);
    }

    /** 追加数据, 同时结束正在进行的加载更多 */
    public void addAll(List<T> data) {
        // The flag is cleared even for a null or empty page, which ends the current load.
        mLoadingMore = false;
        if (data != null && !data.isEmpty()) {
            // start is the outer position of the first new row. With 1 header and 10 rows, that is
            // 11.
            int start = mHeaders.size() + mData.size();
            mData.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
        // This runs even when nothing was added. A more view that is still showing is rebound and,
        // if mData isn't empty, requests another page.
        refreshMoreView();
    }

    public void clear() {
        mData.clear();
        mLoadingMore = false;
        // Headers and the more view stay. With mData empty, binding the more view won't request a
        // load until addAll adds rows.
        notifyDataSetChanged();
    }

    /** moreView 滑入屏幕时回调 listener 加载下一页 */
    public void setMore(View moreView, OnLoadMoreListener listener) {
        // had tells whether the more view is already counted in the positions: if it is, the view
        // is rebound; if not, it is inserted.
        boolean had = mMoreView != null;
        mMoreView = moreView;
        mMoreListener = listener;
        mLoadingMore = false;
        if (had) {
            refreshMoreView();
        } else {
            // getItemCount now includes the more view, so its position is the last one.
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /** 重新绑定尾部: 仍在屏幕上时继续加载下一页 */
    private void refreshMoreView() {
        // Without a more view there is nothing to rebind.
        if (mMoreView != null) {
            // 带 payload 时复用原 ViewHolder, 尾部视图只有一个实例
            notifyItemChanged(getItemCount() - 1, Boolean.TRUE);
        }
    }

    /** 没有更多数据: 移除尾部, 不再回调加载 */
    public void stopMore() {
        if (mMoreView != null) {
            // The position is read before mMoreView is cleared, because clearing it lowers
            // getItemCount by one.
            int position = getItemCount() - 1;
            mMoreView = null;
            mMoreListener = null;
            mLoadingMore = false;
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mData.size() + (mMoreView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return TYPE_HEADER + position;
        } else if (position >= mHeaders.size() + mData.size()) {
            // Only one more view exists, so one fixed type is enough.
            return TYPE_MORE;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View fixed = null;
        if (viewType == TYPE_MORE) {
            // The same mMoreView instance is reused for every holder, so it is detached from any
            // old parent below.
            fixed = mMoreView;
        } else if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaders.size()) {
            // A header's ItemView builds a new view each time a holder is created.
            fixed = mHeaders.get(viewType - TYPE_HEADER).onCreateView(parent);
        }
        if (fixed == null) {
            return OnCreateViewHolder(parent, viewType);
        }
        if (fixed.getParent() instanceof ViewGroup) {
            ((ViewGroup) fixed.getParent()).removeView(fixed);
        }
        return new BaseViewHolder(fixed);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_MORE) {
            // 首批数据到来之前尾部不触发加载
            if (!mLoadingMore && mMoreListener != null && !mData.isEmpty()) {
                // The flag is set before posting, so binds repeated in the same pass don't queue
                // more calls.
                mLoadingMore = true;
                // 不在布局过程中改动数据
                final OnLoadMoreListener listener = mMoreListener;
                // The listener is copied into a local first, so the posted call still runs if
                // stopMore clears mMoreListener before it.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadMore();
                    }
                });
            }
        } else if (position < mHeaders.size()) {
            mHeaders.get(position).onBindView(holder.itemView);
        } else {
            int dataPosition = position - mHeaders.size();
            // Headers are subtracted: with 2 headers, position 5 binds data row 3.
            holder.setData(mData.get(dataPosition), dataPosition);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        int position = holder.getLayoutPosition();
        // A staggered grid has no span lookup, so headers and the more view get full span as they
        // attach.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                && (position < mHeaders.size() || position >= mHeaders.size() + mData.size())) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
