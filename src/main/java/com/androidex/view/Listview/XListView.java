/*
 * A ListView with a pull-down hint header and a load-more footer. The header is a non-selectable
 * list header whose text view starts at height 0. onTouchEvent grows it while the list is at the
 * top; on release it calls onRefresh if the header reached 60dp, then collapses it. Loads go
 * through startLoadMore, which both the bottom-of-list check in onScroll and the footer's retry
 * click use, with mPullLoading blocking overlapping loads. The list is its own scroll listener and
 * forwards events to any listener set from outside.
 */
package com.androidex.view.Listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 支持下拉刷新和加载更多的 ListView。
 * <p>
 * 下拉刷新(setPullRefreshEnable 打开后)：在列表顶部下拉超过一定距离松手，回调 onRefresh(false)。<br>
 * 加载更多(setPullLoadEnable 打开后)：滑到底部时回调 onAutoLoadMore，点击列表尾回调 onManualLoadMore；
 * 回调返回true表示已开始加载，加载结束后调用 stopLoadMore 或 stopLoadMoreFailed。
 * 没能开始或加载失败时列表尾显示点击重试，不再自动加载。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this ratio, so dragging 90px opens the header by 50px.
     */
    private static final float PULL_RATIO = 1.8f;

    private final LinearLayout mHeaderView;
    private final TextView mHeaderHintView;
    private final int mRefreshHeight;
    private final XListViewFooter mFooterView;
    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private boolean mEnablePullRefresh;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * -1 marks that there is no baseline. It is set on DOWN and reset when a gesture ends.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mHeaderView = new LinearLayout(context);
        mHeaderHintView = new TextView(context);
        mHeaderHintView.setGravity(Gravity.CENTER);
        mHeaderHintView.setTextColor(0xFF999999);
        mHeaderView.addView(mHeaderHintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);
        mFooterView = new XListViewFooter(context);
        mFooterView.setRetryLoadClickListener(new XListViewFooter.RetryLoadClickListener() {
            @Override
            public boolean onRetryLoadClickListener() {
                return startLoadMore(false);
            }
        });
        // The footer's content stays collapsed until setPullLoadEnable(true) sets a state, which
        // shows it.
        mFooterView.hide();
        addFooterView(mFooterView, null, false);
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Clearing the flag lets the next reach of the bottom start a load again.
        mPullLoading = false;
        if (enable) {
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        } else {
            mFooterView.hide();
        }
    }

    public boolean isPullLoadEnable() {
        return mEnablePullLoad;
    }

    /** 列表尾加载中状态显示的View */
    public void setLoadMoreLoadingView(View loadingView, LinearLayout.LayoutParams params) {
        mFooterView.setLoadingView(loadingView, params);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        if (mEnablePullLoad) {
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void stopLoadMoreFailed() {
        mPullLoading = false;
        if (mEnablePullLoad) {
            mFooterView.setState(XListViewFooter.STATE_FAILED);
        }
    }

    /** auto 为true时是滑到底部自动触发，否则是点击触发；返回是否已开始加载 */
    private boolean startLoadMore(boolean auto) {
        // Returns false without touching the footer when loading is off, a load is already running
        // or no listener is set.
        if (!mEnablePullLoad || mPullLoading || mListener == null) {
            return false;
        }
        // The flag is set before the listener runs, so a re-entrant call during the callback
        // returns false.
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        boolean started = auto ? mListener.onAutoLoadMore() : mListener.onManualLoadMore();
        if (!started) {
            mPullLoading = false;
            // A refused start shows the failed state. Because onScroll only auto-loads from
            // STATE_NORMAL, further loads then need a footer click.
            mFooterView.setState(XListViewFooter.STATE_FAILED);
        }
        return started;
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderHintView.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderHintView.setLayoutParams(lp);
        // The hint changes once the header reaches mRefreshHeight, the same height that triggers
        // onRefresh on release.
        mHeaderHintView.setText(height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mEnablePullRefresh) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A MOVE with no DOWN seen sets its baseline here, so its first step adds
                    // nothing.
                    if (mLastY == -1) {
                        mLastY = ev.getRawY();
                    }
                    float dy = ev.getRawY() - mLastY;
                    mLastY = ev.getRawY();
                    int height = mHeaderHintView.getLayoutParams().height;
                    // Acts only at the top of the list. An open header follows moves in either
                    // direction, while a closed one opens only on downward moves. Consuming the
                    // event keeps the list from scrolling.
                    if (getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
                        setHeaderHeight(height + (int) (dy / PULL_RATIO));
                        setSelection(0);
                        return true;
                    }
                    break;
                // Any action other than DOWN and MOVE ends the pull. It refreshes if the header
                // was open at least mRefreshHeight, and always collapses the header.
                default:
                    mLastY = -1;
                    if (mHeaderHintView.getLayoutParams().height >= mRefreshHeight && mListener != null) {
                        mListener.onRefresh(false);
                    }
                    setHeaderHeight(0);
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Needs at least one adapter item besides header and footer views, and the last item must
        // be on screen. With one header, one footer and 10 items, the total is 12, so first 5 with
        // 7 visible triggers a load.
        if (mEnablePullLoad && !mPullLoading && mFooterView.getState() == XListViewFooter.STATE_NORMAL
                && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore(true);
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface IXListViewListener {

        /** 下拉刷新 */
        void onRefresh(boolean auto);

        /** 点击列表尾加载更多，返回是否已开始加载 */
        boolean onManualLoadMore();

        /** 滑到底部自动加载更多，返回是否已开始加载 */
        boolean onAutoLoadMore();
    }
}
