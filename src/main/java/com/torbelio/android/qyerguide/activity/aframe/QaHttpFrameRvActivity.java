/*
 * Drives a paged RecyclerView screen with pull-to-refresh and load-more on top of the HTTP frame
 * activity. A swipe refresh asks getRecyclerViewHttpParams for the start page and replaces the
 * list. Reaching the end sends a separate HttpTask for the next page and appends its items.
 * invalidateXListView updates the adapter data, the page counter, the recycler's load-more flag
 * and the footer together. The two requests exclude each other: a swipe refresh aborts a running
 * load-more, and a load-more stops the swipe refresh before it starts. setContentRecyclerView must
 * run before the helpers that read mRecyclerView.
 */
package com.torbelio.android.qyerguide.activity.aframe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidex.http.task.HttpTask;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.joy.ui.adapter.ExRvAdapter;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.exlibrary.ExSwipeRefreshHttpWidget;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.utils.QaWdigetUtil;
import com.torbelio.android.qyerguide.utils.UserForbinUtil;
import com.torbelio.android.qyerguide.view.GuideLodingView;
import com.torbelio.android.qyerguide.view.QaRecyclerView;
import com.torbelio.android.qyerguide.view.recyclerview.RecyclerAdapter;

import java.util.List;

/**
 * Description :带下拉刷新和加载更多的RecyclerView页面
 */
public abstract class QaHttpFrameRvActivity<T> extends QaHttpFrameVActivity<T> implements
        ExSwipeRefreshHttpWidget.OnSwipeRefreshListener {

    /**
     * Page size used until setPageLimit changes it. A page with fewer items than this turns
     * load-more off.
     */
    private final static int DEFAULT_PAGE_LIMIT = 10;

    /**
     * Created in inflateFrameView. It wraps the content view and runs the swipe refresh request.
     */
    protected ExSwipeRefreshHttpWidget mSwipeRefreshWidget;
    /**
     * Assigned only in setContentRecyclerView, so it stays null until that runs.
     */
    private QaRecyclerView mRecyclerView;

    // 分页数量
    private int mPageLimit = DEFAULT_PAGE_LIMIT;
    // 是否启用加载更多
    private boolean mLoadMoreEnable = true;
    // 分页page起始索引
    private int mPageStartIndex = 1;
    // 当前界面显示的最大索引值
    private int mCurrentPageIndex = mPageStartIndex;// 默认第一页面
    // 加载更多请求
    private HttpTask mLoadMoreHttpTask;

    /**
     * Footer added by setLoadMoreFooterView. It is hidden by setting its first child's height to
     * 0, not by removing it.
     */
    private ViewGroup mLoadMoreFooterView;
    /**
     * Starts as true so the first goneLoadMoreFooterView call really collapses the footer. Both
     * toggles check it to skip repeated layout changes.
     */
    private boolean mLoadMoreFooterViewIsVisible = true;
    /**
     * Height read from the footer's first child when the footer was set, and restored by
     * showLoadMoreFooterView.
     */
    private int mLoadMoreFooterViewHeight;
    /**
     * Only ever set to true, by the three executeFrame cache overrides. When it is true,
     * swipe-refresh responses are saved through onFrameSaveCache instead of the listener's
     * default.
     */
    private boolean mSwipeRefreshNeedSaveCache;

    //===========================setContentView====================================

    protected void setContentRecyclerView() {
        // The created view is stored in the field, because onCreateRecyclerView builds it in a
        // local variable of the same name.
        setContentView(mRecyclerView = onCreateRecyclerView());
    }

    /**
     * 标记下拉刷新时需要保存缓存
     */
    @Override
    protected boolean executeFrameCache(Object... result) {
        // Any frame load that involves the cache marks all later swipe refreshes to save their
        // responses through the frame's cache hook.
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameCache(result);
    }

    @Override
    protected boolean executeFrameCacheAndRefresh(Object... result) {
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameCacheAndRefresh(result);
    }

    @Override
    protected boolean executeFrameRefreshAndCache(Object... result) {
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameRefreshAndCache(result);
    }

    @Override
    protected View inflateFrameView(View contentView) {
        // Wraps the content in the swipe refresh widget and passes the widget's view to the
        // superclass, so the refresh layout surrounds the list.
        mSwipeRefreshWidget = QaWdigetUtil.getSwipeRefreshHttpWidget(this, contentView);
        mSwipeRefreshWidget.setOnSwipeRefreshListener(QaHttpFrameRvActivity.this);
        return super.inflateFrameView(mSwipeRefreshWidget.getSwipeRefreshView());
    }

    /**
     * Called by onCreateRecyclerView and again by setAdapter, and each call builds a new manager.
     */
    protected RecyclerView.LayoutManager getDefaultLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected QaRecyclerView onCreateRecyclerView() {
        final GuideLodingView mProgressBar = QaViewUtil
                .getListLoadMoreLoading(QaHttpFrameRvActivity.this);
        final QaRecyclerView mRecyclerView = (QaRecyclerView) getLayoutInflater().inflate(R.layout.view_recycler, null);
        mRecyclerView.setLayoutManager(getDefaultLayoutManager());
        mRecyclerView.setLoadMoreView(mProgressBar,
                new FrameLayout.LayoutParams(50 * DP_1_PX, 50 * DP_1_PX));
        // When there is no network, load-more is skipped without a message. The hasFooter argument
        // is ignored.
        mRecyclerView.setLoadMoreListener(new QaRecyclerView.OnLoadMoreListener() {

            @Override
            public void onRefresh(boolean hasFooter) {
                if (DeviceUtil.isNetworkDisable()) {
                    return;
                }
                startLoadMoreRefresh();
            }
        });

        return mRecyclerView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Requests are cancelled only when the activity is finishing, not on every pause.
        if (isFinishing()) {
            abortSwipeRefresh();// 页面关闭时取消请求
            abortLoadMoreRefresh();
        }
    }

    protected RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    protected void showLoading() {
        // Resets the list with null data and the start page index before the frame's loading view
        // appears.
        invalidateXListView(null, false);
        super.showLoading();
    }

    // =============PageIndex=============

    protected void setPageLimit(int limit) {
        this.mPageLimit = limit;
    }

    protected int getPageLimit() {
        return mPageLimit;
    }

    /**
     * A new start index takes effect at the next refresh, because every refresh resets
     * mCurrentPageIndex to it.
     */
    protected void setPageStartIndex(int pageStartIndex) {
        this.mPageStartIndex = pageStartIndex;
    }

    protected int getPageStartIndex() {
        return mPageStartIndex;
    }

    /**
     * Highest page shown so far. Load-more requests this value plus one.
     */
    protected int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    // ===============LoadMore=============

    protected void setLoadMoreEnable(boolean loadMoreEnable) {
        // Stores the flag for later refreshes and also applies it at once. The footer is collapsed
        // while load-more is on and expanded while it is off, the same rule invalidateXListView
        // keeps.
        this.mLoadMoreEnable = loadMoreEnable;
        mRecyclerView.setLoadMoreEnable(loadMoreEnable);
        if (mRecyclerView.isLoadMoreEnable()) {
            goneLoadMoreFooterView();
        } else {
            showLoadMoreFooterView();
        }
    }

    protected boolean isLoadMoreEnable() {
        // Reads the recycler's current flag, which invalidateXListView may have turned off after a
        // short page even when mLoadMoreEnable is true.
        return mRecyclerView.isLoadMoreEnable();
    }

    protected void setLoadMoreFooterView(ViewGroup footerView) {
        // Needs setAdapter to have run first, since the footer goes into the RecyclerAdapter. The
        // footer starts out collapsed.
        RecyclerAdapter adapter = (RecyclerAdapter) mRecyclerView.getAdapter();
        adapter.addFooterView(footerView);
        this.mLoadMoreFooterView = footerView;
        // The height is read before the footer is collapsed; otherwise the saved value would be 0.
        updateLoadMoreFooterViewHeight();
        goneLoadMoreFooterView();
    }

    private void updateLoadMoreFooterViewHeight() {
        // With no child the earlier saved height is kept. Only the first child's layout height is
        // recorded.
        if (mLoadMoreFooterView.getChildCount() > 0) {
            mLoadMoreFooterViewHeight = mLoadMoreFooterView.getChildAt(0).getLayoutParams().height;
        }
    }

    protected void goneLoadMoreFooterView() {

        // Nothing happens when there is no footer, it is already hidden, or its first child or
        // layout params are missing. In those cases the visible flag is left as it was.
        if (mLoadMoreFooterView != null && mLoadMoreFooterViewIsVisible) {
            View childView = mLoadMoreFooterView.getChildAt(0);
            if (childView != null) {
                ViewGroup.LayoutParams params = childView.getLayoutParams();
                if (params != null) {
                    params.height = 0;
                    childView.setLayoutParams(params);
                    mLoadMoreFooterViewIsVisible = false;
                }
            }
        }
    }

    protected void showLoadMoreFooterView() {

        // Mirror of goneLoadMoreFooterView: it restores the height saved by
        // updateLoadMoreFooterViewHeight under the same guards.
        if (mLoadMoreFooterView != null && !mLoadMoreFooterViewIsVisible) {
            View childView = mLoadMoreFooterView.getChildAt(0);
            if (childView != null) {
                ViewGroup.LayoutParams params = childView.getLayoutParams();
                if (params != null) {
                    params.height = mLoadMoreFooterViewHeight;
                    childView.setLayoutParams(params);
                    mLoadMoreFooterViewIsVisible = true;
                }
            }
        }
    }

    protected void setLoadmoreProgressBackgroundIcon(int bgResId) {
    }

    //==============SwipeRefresh==================

    protected void setSwipeRefreshEnable(boolean enable) {
        // This also gates onInterceptCacheRefreshStart, which replaces a cache read with a network
        // refresh only while swipe refresh is enabled.
        mSwipeRefreshWidget.setSwipeRefreshEnable(enable);
    }

    protected void setColorSchemeColor(int color1, int color2, int color3, int color4) {
        mSwipeRefreshWidget.setColorSchemeColor(color1, color2, color3, color4);
    }

    protected void setColorSchemeRes(int colorResId1, int colorResId2, int colorResId3,
                                     int colorResId4) {
        mSwipeRefreshWidget.setColorSchemeRes(colorResId1, colorResId2, colorResId3, colorResId4);
    }

    //=====================listview动作=========================

    protected void setAdapter(ExRvAdapter adapter) {
        // Wraps the ExRvAdapter in a RecyclerAdapter so header and footer views can be added. The
        // header, footer and count helpers below cast the recycler's adapter back to
        // RecyclerAdapter, so they need an adapter set here.
        RecyclerAdapter mAdapter = new RecyclerAdapter(adapter, getDefaultLayoutManager());
        getRecyclerView().setAdapter(mAdapter);
    }

    protected int getHeaderViewsCount() {
        RecyclerAdapter adapter = (RecyclerAdapter) mRecyclerView.getAdapter();
        return adapter.getHeadersCount();
    }

    protected int getFooterViewsCount() {
        RecyclerAdapter adapter = (RecyclerAdapter) mRecyclerView.getAdapter();
        return adapter.getFootersCount();
    }

    protected void addHeaderView(View headerView) {
        RecyclerAdapter adapter = (RecyclerAdapter) mRecyclerView.getAdapter();
        adapter.addHeaderView(headerView);
    }

    protected void addFooterView(View footerView) {
        RecyclerAdapter adapter = (RecyclerAdapter) mRecyclerView.getAdapter();
        adapter.addFooterView(footerView);
    }

    protected void removeHeaderView(View headerView) {
        RecyclerAdapter adapter = (RecyclerAdapter) mRecyclerView.getAdapter();
        adapter.removeHeader(headerView);
    }

    protected void removeFooterView(View footerView) {
        RecyclerAdapter adapter = (RecyclerAdapter) mRecyclerView.getAdapter();
        adapter.removeFooter(footerView);
    }

    protected void executeSwipeRefresh() {
        // Starts the network refresh without the pull gesture and without the network check that
        // onSwipeRefresh makes.
        startSwipeRefresh();
    }

    protected boolean isSwipeRefreshing() {
        return mSwipeRefreshWidget.isSwipeRefreshing();
    }

    protected void abortSwipeRefresh() {
        mSwipeRefreshWidget.stopSwipeRefresh();
    }

    @Override
    public void onSwipeRefresh() {

        // Without network, the spinner stops at once and a toast appears instead of a request
        // being sent.
        if (DeviceUtil.isNetworkEnable()) {
            startSwipeRefresh();
        } else {
            abortSwipeRefresh();
            showToast(R.string.toast_common_no_network);
        }
    }

    @Override
    protected boolean onInterceptCacheRefreshStart(boolean getCache) {

        // The cache read is replaced only when cache was requested and both the network and swipe
        // refresh are available. Returning false leaves the frame's default cache handling in
        // place.
        if (getCache && DeviceUtil.isNetworkEnable()
                && mSwipeRefreshWidget.isSwipeRefreshEnable()) {
            startSwipeRefresh();
            // 拦截缓存，并刷新网络
            return true;
        }

        // 不处理，使用默认方式
        return false;
    }

    /**
     * 启动下拉刷新
     */
    protected boolean startSwipeRefresh() {

        abortLoadMoreRefresh();// 防止刷新的时候,上拉加载更多

        // A refresh always restarts from the start page; for example, start index 1 and limit 10
        // request page 1 with 10 items. The return value is whatever the widget's
        // startSwipeRefresh reports.
        mCurrentPageIndex = mPageStartIndex;
        HttpFrameParams pvpParams = getRecyclerViewHttpParams(mCurrentPageIndex, mPageLimit);
        return mSwipeRefreshWidget.startSwipeRefresh(pvpParams.params,
                new SwipeRefreshHttpTaskListener(pvpParams.clazz));
    }

    /**
     * Forwards each task callback to the overridable onSwipeRefresh hooks. Aborts are ignored.
     */
    protected final class SwipeRefreshHttpTaskListener extends QyerJsonListener<T> {
        public SwipeRefreshHttpTaskListener(Class<?> cls) {
            super(cls);
        }

        @Override
        public void onTaskPre() {
            onSwipeRefreshPre();
        }

        @Override
        public void onTaskResult(T result) {
            onSwipeRefreshResult(result);
        }

        @Override
        public void onTaskAbort() {
        }

        @Override
        public boolean onTaskSaveCache(QyerResponse<T> response) {
            // Once a cache-based frame load has run, cache writes go through the activity's own
            // hook; before that, the listener's default decides.
            boolean isSave = false;
            if (mSwipeRefreshNeedSaveCache) {
                isSave = QaHttpFrameRvActivity.this.onFrameSaveCache(response);
            } else {
                isSave = super.onTaskSaveCache(response);
            }
            return isSave;
        }

        @Override
        public void onTaskFailed(int failCode, String errorMsg) {
            onSwipeRefreshFailed(failCode, errorMsg);
        }
    }

    protected void onSwipeRefreshPre() {

    }

    protected void onSwipeRefreshResult(T result) {

        // Non-empty data shows the content. Empty data hides the content and shows the
        // content-disabled state instead.
        boolean isTrue = invalidateContent(result);
        if (isTrue) {
            hideContentDisable();
            showContent();
        } else {
            hideContent();
            showContentDisable();
        }
    }

    @Override
    protected boolean invalidateContent(T result) {

        // Reuses the refresh path, so a frame load and a swipe refresh update the list the same
        // way. It returns true only when the list is non-empty.
        List<?> data = getListOnInvalidateContent(result);
        invalidateXListView(data, false);

        return !CollectionUtil.isEmpty(data);
    }

    protected List<?> getListOnInvalidateContent(T result) {
        // By default the result is assumed to be the list itself. Subclasses with a wrapped
        // response override this, and it is used for both refresh and load-more.
        return (List<?>) result;
    }

    protected void onSwipeRefreshFailed(int failCode, String errorMsg) {

        // 用户被封禁
        if (failCode == 20324) {
            // Code 20324 goes to UserForbinUtil. Every other failure shows a generic retry toast.
            UserForbinUtil.handleUserForbin();
        } else {
            showToast(R.string.toast_common_network_failed_try);
        }
    }

    private void startLoadMoreRefresh() {

        // Stops any swipe refresh, then requests the page after the highest one shown. For
        // example, with mCurrentPageIndex at 3 it asks for page 4. The counter itself advances
        // only when the result arrives, in invalidateXListView.
        mSwipeRefreshWidget.stopSwipeRefresh();

        HttpFrameParams pvpParams = getRecyclerViewHttpParams(mCurrentPageIndex + 1, mPageLimit);
        // The task is kept so that abortLoadMoreRefresh, and through it onPause and
        // startSwipeRefresh, can cancel it.
        mLoadMoreHttpTask = new HttpTask(pvpParams.params);
        mLoadMoreHttpTask.setListener(getLodMoreListener(pvpParams));
        mLoadMoreHttpTask.execute();
    }

    /**
     * Builds the request for one page. Both refresh and load-more call it, and its clazz is the
     * type the JSON listener parses the response into.
     */
    protected abstract HttpFrameParams getRecyclerViewHttpParams(int pageIndex, int pageLimit);

    /**
     * Override this to replace the load-more listener. The default sends results to
     * onLoadMoreRefreshResult.
     */
    protected QyerJsonListener<?> getLodMoreListener(HttpFrameParams pvpParams) {
        return new LoadMoreHttpTaskListener(pvpParams.clazz);
    }

    /**
     * Calls the hook first and then tells the recycler the load has finished, so the data is
     * already appended when the spinner stops. Failures call stopLoadMoreFailed instead.
     */
    private final class LoadMoreHttpTaskListener extends QyerJsonListener<T> {
        public LoadMoreHttpTaskListener(Class<?> cls) {
            super(cls);
        }

        @Override
        public void onTaskPre() {
            onLoadMoreRefreshPre();
        }

        @Override
        public void onTaskResult(T result) {

            onLoadMoreRefreshResult(result);
            mRecyclerView.stopLoadMore();
        }

        @Override
        public void onTaskFailed(int failCode, String errorMsg) {

            onLoadMoreRefreshFailed(failCode, errorMsg);

            mRecyclerView.stopLoadMoreFailed();
        }
    }

    protected void onLoadMoreRefreshPre() {

    }

    protected void onLoadMoreRefreshResult(T result) {

        List<?> data = getListOnInvalidateContent(result);
        // Appends the next page. The checks in invalidateXListView then decide whether more pages
        // are requested.
        invalidateXListView(data, true);
    }

    protected void onLoadMoreRefreshFailed(int failCode, String errorMsg) {

    }

    protected void abortLoadMoreRefresh() {

        // Only a running task is aborted. The reference is cleared and the recycler's spinner
        // stopped so a new load-more can start.
        if (mLoadMoreHttpTask != null && mLoadMoreHttpTask.isRunning()) {
            mLoadMoreHttpTask.abort();
            mLoadMoreHttpTask = null;
            mRecyclerView.stopLoadMore();
        }
    }

    protected void invalidateXListView(List<?> data, boolean isLoadmore) {

        // On load-more, the data is appended and mCurrentPageIndex goes up by one, and a short
        // page (for example 7 items with limit 10) turns load-more off. On refresh, the data is
        // replaced and the counter returns to the start page. Load-more is then off when the list
        // is empty, shorter than the limit, or mLoadMoreEnable is false.
        ExRvAdapter exAdapter = getAdapter();
        if (isLoadmore) { // 加载下一页
            exAdapter.addAll(data); // 追加数据
            exAdapter.notifyDataSetChanged();
            // The counter advances even for an empty page, and that page also ends load-more.
            mCurrentPageIndex++; // 加载下一页

            if (CollectionUtil.isEmpty(data) || CollectionUtil.size(data) < mPageLimit) {
                mRecyclerView.setLoadMoreEnable(false);
            } else {
                mRecyclerView.setLoadMoreEnable(true);
            }
        } else { // 刷新
            exAdapter.setData(data); // 修改数据,第一次数据显示
            exAdapter.notifyDataSetChanged();
            mCurrentPageIndex = mPageStartIndex;

            if (CollectionUtil.isEmpty(data)) {
                mRecyclerView.setLoadMoreEnable(false);
            } else if (!mLoadMoreEnable || CollectionUtil.size(data) < mPageLimit) {
                mRecyclerView.setLoadMoreEnable(false);
            } else {
                mRecyclerView.setLoadMoreEnable(true);
            }
        }

        // The footer is hidden while load more is enabled and shown once it is off.
        if (mRecyclerView.isLoadMoreEnable()) {
            goneLoadMoreFooterView();
        } else {
            showLoadMoreFooterView();
        }
    }

    protected ExRvAdapter getAdapter() {
        // Unwraps RecyclerAdapter to reach the ExRvAdapter passed to setAdapter. An adapter set
        // directly on the recycler is returned as it is.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter instanceof RecyclerAdapter) {
            return (ExRvAdapter) ((RecyclerAdapter) adapter).getWrappedAdapter();
        } else {
            return (ExRvAdapter) adapter;
        }
    }

    protected void setCurrentPageIndex(int pageIndex) {
        // Moves the page counter, so the next load-more asks for pageIndex plus one. The next
        // refresh resets it to the start index.
        mCurrentPageIndex = pageIndex;
    }

}
