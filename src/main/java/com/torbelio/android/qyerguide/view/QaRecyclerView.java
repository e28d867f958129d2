package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torbelio.android.qyerguide.view.recyclerview.RecyclerAdapter;

/**
 * 带"加载更多"的 RecyclerView: 向上滑到最后一项时显示底部 loading 并回调 OnLoadMoreListener,
 * 加载结束后由 stopLoadMore / stopLoadMoreFailed 收起。底部 loading 作为 RecyclerAdapter 的尾部视图加入。
 */
public class QaRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onRefresh(boolean hasFooter);
    }

    private FrameLayout mLoadMoreFooter;
    private View mLoadMoreView;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable = true;
    private boolean mLoadingMore;

    public QaRecyclerView(Context context) {
        this(context, null);
    }

    public QaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && mLoadMoreEnable && !mLoadingMore && mLoadMoreListener != null
                        && getAdapter() != null && getLastVisiblePosition() >= getAdapter().getItemCount() - 1) {
                    mLoadingMore = true;
                    showLoadMoreView(true);
                    mLoadMoreListener.onRefresh(mLoadMoreFooter != null);
                }
            }
        });
    }

    private int getLastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        return NO_POSITION;
    }

    /** 底部 loading 视图, 放在一个占满宽度的尾部容器中 */
    public void setLoadMoreView(View loadMoreView, FrameLayout.LayoutParams params) {
        mLoadMoreView = loadMoreView;
        params.gravity = android.view.Gravity.CENTER;
        mLoadMoreFooter = new FrameLayout(getContext());
        mLoadMoreFooter.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadMoreFooter.addView(loadMoreView, params);
        showLoadMoreView(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof RecyclerAdapter && mLoadMoreFooter != null) {
            ((RecyclerAdapter) adapter).addFooterView(mLoadMoreFooter);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        if (!enable) {
            mLoadingMore = false;
            showLoadMoreView(false);
        }
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        showLoadMoreView(false);
    }

    /** 加载失败: 收起 loading, 再次滑到底部时重试 */
    public void stopLoadMoreFailed() {
        stopLoadMore();
    }

    private void showLoadMoreView(boolean show) {
        if (mLoadMoreView != null) {
            mLoadMoreView.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
