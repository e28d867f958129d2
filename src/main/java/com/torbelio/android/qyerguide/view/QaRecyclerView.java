/*
 * A RecyclerView that starts a load-more from its own scroll listener. Each onScrolled checks
 * whether the last adapter item is fully visible. If so, it sets mLoadingMore, shows the loading
 * view and calls the listener. No further trigger happens until stopLoadMore, stopLoadMoreFailed
 * or setLoadMoreEnable(false) clears the flag. setLoadMoreView must run before setAdapter, because
 * the footer container is only added to a RecyclerAdapter passed in after it exists.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.qyerguide.view.recyclerview.RecyclerAdapter;

/**
 * 带"加载更多"的 RecyclerView: 最后一项完整出现在屏幕上(上滑或布局变化后)时显示底部 loading 并回调 OnLoadMoreListener,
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
                // dy > 0 is a downward content scroll, and dy == 0 comes after layout passes, so
                // an end reached by a data change also triggers. Scrolling upward never does.
                if (dy >= 0 && mLoadMoreEnable && !mLoadingMore && mLoadMoreListener != null && isAtEnd()) {
                    mLoadingMore = true;
                    showLoadMoreView(true);
                    // hasFooter is true only when setLoadMoreView has already built the footer
                    // container.
                    mLoadMoreListener.onRefresh(mLoadMoreFooter != null);
                }
            }
        });
    }

    /** 最后一项已布局且底边在可见区域内 */
    private boolean isAtEnd() {
        // The last attached child must be the last adapter position, and its bottom must lie
        // inside the padded area. For example, with height 1000 and paddingBottom 20, its bottom
        // must be ≤ 980.
        View last = getChildAt(getChildCount() - 1);
        return last != null && getAdapter() != null && getChildAdapterPosition(last) == getAdapter().getItemCount() - 1
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }

    /** 底部 loading 视图, 放在一个占满宽度的尾部容器中 */
    public void setLoadMoreView(View loadMoreView, FrameLayout.LayoutParams params) {
        mLoadMoreView = loadMoreView;
        // This changes the caller's params object, so the loading view is centred inside the
        // footer.
        params.gravity = android.view.Gravity.CENTER;
        mLoadMoreFooter = new FrameLayout(getContext());
        mLoadMoreFooter.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLoadMoreFooter.addView(loadMoreView, params);
        // The loading view starts hidden and only appears once a load starts.
        showLoadMoreView(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // A plain adapter, or a missing footer, means the footer is never attached, but load-more
        // callbacks still fire.
        if (adapter instanceof RecyclerAdapter && mLoadMoreFooter != null) {
            ((RecyclerAdapter) adapter).addFooterView(mLoadMoreFooter);
        }
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        // Clearing the flag too means that after re-enabling, the next scroll to the end can
        // trigger again.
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
        // mLoadingMore is cleared, so the next onScrolled at the end calls the listener again.
        stopLoadMore();
    }

    private void showLoadMoreView(boolean show) {
        if (mLoadMoreView != null) {
            mLoadMoreView.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
