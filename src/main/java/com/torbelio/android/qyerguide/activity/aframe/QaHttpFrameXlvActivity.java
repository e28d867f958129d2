/*
 * An abstract list-screen base that adds pull-down refresh and paged load-more to the list frame
 * it extends. A swipe refresh asks the subclass's getXListViewHttpParams for the start page and
 * sends it through the swipe widget. Load-more asks for the page after the current one and sends
 * it through its own HttpTask. Both results go through invalidateXListView, which replaces or
 * appends adapter data, moves the page counter and switches between the load-more control and the
 * footer view. Starting either kind of request stops the other, and finishing the activity aborts
 * both.
 */
package com.torbelio.android.qyerguide.activity.aframe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExPinnedHeaderAdapter;
import com.androidex.http.task.HttpTask;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.Listview.XListView;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.exlibrary.ExSwipeRefreshHttpWidget;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.utils.QaWdigetUtil;
import com.torbelio.android.qyerguide.utils.UserForbinUtil;
import com.torbelio.android.qyerguide.view.GuideLodingView;

import java.util.List;

public abstract class QaHttpFrameXlvActivity<T> extends QaHttpFrameLvActivity<T> implements
        ExSwipeRefreshHttpWidget.OnSwipeRefreshListener {

    /**
     * Created in inflateFrameView, so every method that touches it depends on that having run
     * first.
     */
    protected ExSwipeRefreshHttpWidget mSwipeRefreshWidget;
    /** 每页显示的数目 */
    private int mPageLimit = 10;
    /** 分页加载开关, 默认开启 */
    private boolean mLoadMoreEnable = true;
    /** 起始刷新时的index */
    private int mPageStartIndex = 1;
    /** 当前页数 */
    private int mCurrentPageIndex = 1;
    /** 请求更多数据的task */
    private HttpTask mLoadMoreHttpTask;
    /** 下拉刷新结果是否需要保存缓存 */
    private boolean mSwipeRefreshNeedSaveCache;
    /** loadmore底部view */
    private ViewGroup mLoadMoreFooterView;
    /** loadmore底部view高度 */
    private int mLoadMoreFooterViewHeight;
    /** loadmore底部view可见状态 */
    private boolean mLoadMoreFooterViewIsVisible = true;

    /**
     * Set in onCreateListView; setLoadMoreEnable, setLoadMoreFooterView and invalidateXListView
     * dereference it, so they must not be called before the list exists.
     */
    private XListView mXlv;

    @Override
    protected boolean executeFrameCache(Object... params) {
        // Once any cache-based frame mode runs, later swipe refresh results are saved through
        // onFrameSaveCache; this class only sets the flag and never clears it.
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameCache(params);
    }

    @Override
    protected boolean executeFrameCacheAndRefresh(Object... params) {
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameCacheAndRefresh(params);
    }

    @Override
    protected boolean executeFrameRefreshAndCache(Object... params) {
        mSwipeRefreshNeedSaveCache = true;
        return super.executeFrameRefreshAndCache(params);
    }

    @Override
    protected View inflateFrameView(View contentView) {
        // The swipe widget wraps the content view, and the parent inflates the widget's refresh
        // view, so the list sits inside the refresh container.
        mSwipeRefreshWidget = QaWdigetUtil.getSwipeRefreshHttpWidget(this, contentView);
        mSwipeRefreshWidget.setOnSwipeRefreshListener(this);
        return super.inflateFrameView(mSwipeRefreshWidget.getSwipeRefreshView());
    }

    @Override
    protected ListView onCreateListView() {
        mXlv = ViewUtil.getCleanXListView(this, R.id.xlv);
        GuideLodingView loadmoreLoadingView = QaViewUtil.getListLoadMoreLoading(this);
        // The loader is 50 dp square, converted to pixels with the inherited DP_1_PX factor.
        mXlv.setLoadMoreLoadingView(loadmoreLoadingView, new LinearLayout.LayoutParams(50 * DP_1_PX, 50 * DP_1_PX));
        mXlv.setXListViewListener(new XListView.IXListViewListener() {

            // Left empty because pull-down refresh is driven by the swipe widget, not by the list
            // view.
            @Override
            public void onRefresh(boolean stopFrame) {
            }

            @Override
            public boolean onManualLoadMore() {
                // Returning true tells the list view that a page request has started; false leaves
                // it idle and the user gets a toast instead.
                if (DeviceUtil.isNetworkEnable()) {
                    startLoadMoreRefresh();
                    return true;

                } else {
                    showToast(R.string.toast_common_no_network);
                    return false;
                }
            }

            @Override
            public boolean onAutoLoadMore() {
                if (!DeviceUtil.isNetworkDisable()) {
                    startLoadMoreRefresh();
                    return true;

                } else {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                    return false;
                }
            }

        });
        return mXlv;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests are aborted only when the activity is finishing, so a pause that sends the
        // screen to the background lets them complete.
        if (isFinishing()) {
            abortSwipeRefresh();
            abortLoadMoreRefresh();
        }
    }

    @Override
    protected XListView getListView() {
        return mXlv;
    }

    @Override
    protected void showLoading() {
        // Passing null clears the adapter, turns pull-load off, shows the footer and resets the
        // page counter before the loading view appears.
        invalidateXListView(null, false);
        super.showLoading();
    }

    /**
     * Shows the parent's loading view but keeps the list's current data, unlike showLoading.
     */
    protected void showLoadView() {
        super.showLoading();
    }

    protected void setPageLimit(int pageLimit) {
        this.mPageLimit = pageLimit;
    }

    protected int getPageLimit() {
        return mPageLimit;
    }

    protected void setPageStartIndex(int pageStartIndex) {
        this.mPageStartIndex = pageStartIndex;
    }

    protected int getPageStartIndex() {
        return mPageStartIndex;
    }

    protected int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    protected void setCurrentPageIndex(int currentPageIndex) {
        this.mCurrentPageIndex = currentPageIndex;
    }

    /**
     * The footer is shown exactly when pull-load is off, which matches the rule at the end of
     * invalidateXListView.
     */
    protected void setLoadMoreEnable(boolean enable) {
        this.mLoadMoreEnable = enable;
        mXlv.setPullLoadEnable(mLoadMoreEnable);
        if (mXlv.isPullLoadEnable()) {
            goneLoadMoreFooterView();
        } else {
            showLoadMoreFooterView();
        }
    }

    protected void setLoadmoreProgressBackgroundIcon(int resId) {
    }

    /**
     * Reads the list view's live state, which invalidateXListView can switch off after a short
     * page even while mLoadMoreEnable is true.
     */
    protected boolean isLoadMoreEnable() {
        return mXlv.isPullLoadEnable();
    }

    /**
     * The first child's height is recorded before the footer is collapsed, so
     * showLoadMoreFooterView can restore it later.
     */
    protected void setLoadMoreFooterView(ViewGroup loadMoreFooterView) {
        mXlv.addFooterView(loadMoreFooterView);
        mLoadMoreFooterView = loadMoreFooterView;
        updateLoadMoreFooterViewHeight();
        goneLoadMoreFooterView();
    }

    private void updateLoadMoreFooterViewHeight() {
        // Only the first child's layout height is remembered. With no children the stored height
        // stays 0, so showing the footer later gives it no height.
        if (mLoadMoreFooterView.getChildCount() > 0) {
            mLoadMoreFooterViewHeight = mLoadMoreFooterView.getChildAt(0).getLayoutParams().height;
        }
    }

    protected void goneLoadMoreFooterView() {
        // The footer is hidden by setting its height to zero rather than by visibility, so it
        // stays attached to the list. The flag skips repeat work and stays unchanged when there is
        // no child or no layout params.
        if (mLoadMoreFooterView != null && mLoadMoreFooterViewIsVisible) {
            View v = mLoadMoreFooterView.getChildAt(0);
            if (v != null) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                if (params != null) {
                    params.height = 0;
                    v.setLayoutParams(params);
                    mLoadMoreFooterViewIsVisible = false;
                }
            }
        }
    }

    protected void showLoadMoreFooterView() {
        if (mLoadMoreFooterView != null && !mLoadMoreFooterViewIsVisible) {
            View v = mLoadMoreFooterView.getChildAt(0);
            if (v != null) {
                ViewGroup.LayoutParams params = v.getLayoutParams();
                if (params != null) {
                    // Restores the height captured in updateLoadMoreFooterViewHeight.
                    params.height = mLoadMoreFooterViewHeight;
                    v.setLayoutParams(params);
                    mLoadMoreFooterViewIsVisible = true;
                }
            }
        }
    }

    protected void setSwipeRefreshEnable(boolean enable) {
        mSwipeRefreshWidget.setSwipeRefreshEnable(enable);
    }

    protected void setColorSchemeColor(int color1, int color2, int color3, int color4) {
        mSwipeRefreshWidget.setColorSchemeColor(color1, color2, color3, color4);
    }

    protected void setColorSchemeRes(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        mSwipeRefreshWidget.setColorSchemeRes(colorRes1, colorRes2, colorRes3, colorRes4);
    }

    protected void executeSwipeRefresh() {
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
        // Called by the widget when the user pulls; without a network the spinner is stopped at
        // once so it does not keep turning.
        if (DeviceUtil.isNetworkEnable()) {
            startSwipeRefresh();

        } else {
            abortSwipeRefresh();
            showToast(R.string.toast_common_no_network);
        }
    }

    @Override
    protected boolean onInterceptCacheRefreshStart(boolean usedCachedData) {
        // When cached data was shown, the network is up and swipe is enabled, the follow-up
        // network refresh runs as a visible swipe refresh. It returns true only when it started
        // that refresh itself.
        if (usedCachedData && DeviceUtil.isNetworkEnable() && mSwipeRefreshWidget.isSwipeRefreshEnable()) {
            startSwipeRefresh();
            return true;
        }
        return false;
    }

    protected boolean startSwipeRefresh() {
        // Load-more is aborted first so a late page cannot be appended to the list that this
        // refresh is about to replace.
        abortLoadMoreRefresh();
        // Paging restarts from the configured start index, not from 0; the index itself is reset
        // when the result replaces the list.
        HttpFrameParams httpParams = getXListViewHttpParams(mPageStartIndex, mPageLimit);
        // The listener gets the result class from the subclass's params so the response can be
        // parsed as T.
        return mSwipeRefreshWidget.startSwipeRefresh(httpParams.params, new SwipeRefreshHttpTaskListener(
                httpParams.clazz));
    }

    @Override
    protected boolean invalidateContent(T content) {
        // The return value tells callers whether there is anything to show; an empty or null list
        // counts as no content.
        List<?> listOnInvalidateContent = getListOnInvalidateContent(content);
        invalidateXListView(listOnInvalidateContent, false);
        return !CollectionUtil.isEmpty(listOnInvalidateContent);
    }

    protected void onSwipeRefreshResult(T content) {
        // A refresh that returns an empty list hides the list and shows the content-disabled view
        // instead of an empty list.
        if (invalidateContent(content)) {
            hideContentDisable();
            showContent();

        } else {
            hideContent();
            showContentDisable();
        }
    }

    protected void onSwipeRefreshFailed(int errorCode, String errorMsg) {
        // 20324: 用户被禁止访问
        if (errorCode == 20324) {
            UserForbinUtil.handleUserForbin();
        } else {
            showToast(R.string.toast_common_network_failed_try);
        }
    }

    protected void onSwipeRefreshPre() {

    }

    /** 下拉刷新回调监听器 */
    public final class SwipeRefreshHttpTaskListener extends QyerJsonListener<T> {

        public SwipeRefreshHttpTaskListener(Class<?> clazz) {
            super(clazz);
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
        public boolean onTaskSaveCache(QyerResponse<T> response) {
            // After a cache-based frame mode has run, refreshed pages are written to the frame
            // cache; otherwise the listener's default save behaviour applies.
            if (mSwipeRefreshNeedSaveCache) {
                return onFrameSaveCache(response);
            } else {
                return super.onTaskSaveCache(response);
            }
        }

        @Override
        public void onTaskAbort() {

        }

        @Override
        public void onTaskFailed(int errorType, String errorMsg) {
            onSwipeRefreshFailed(errorType, errorMsg);
        }
    }

    private void startLoadMoreRefresh() {
        // Example: with start index 1, a refresh leaves the counter at 1, so this requests page 2,
        // and a successful result moves the counter to 2. The counter changes only on a result, so
        // a failed request is retried for the same page.
        mSwipeRefreshWidget.stopSwipeRefresh();
        HttpFrameParams httpParams = getXListViewHttpParams(mCurrentPageIndex + 1, mPageLimit);
        mLoadMoreHttpTask = new HttpTask(httpParams.params);
        mLoadMoreHttpTask.setListener(getLodMoreListener(httpParams));
        mLoadMoreHttpTask.execute();
    }

    /**
     * Overridable so a subclass can supply its own listener; it receives the full params, not just
     * the class.
     */
    protected QyerJsonListener<?> getLodMoreListener(HttpFrameParams httpParams) {
        return new LoadMoreHttpTaskListener(httpParams.clazz);
    }

    protected void onLoadMoreRefreshResult(T content) {
        invalidateXListView(getListOnInvalidateContent(content), true);
    }

    protected void onLoadMoreRefreshFailed(int errorType, String errorMsg) {

    }

    protected void onLoadMoreRefreshPre() {

    }

    protected void abortLoadMoreRefresh() {
        // Only a running task is aborted and dropped, and only then is the list's loading state
        // stopped.
        if (mLoadMoreHttpTask != null && mLoadMoreHttpTask.isRunning()) {
            mLoadMoreHttpTask.abort();
            mLoadMoreHttpTask = null;
            mXlv.stopLoadMore();
        }
    }

    protected void invalidateXListView(List<?> list, boolean isMoreRefresh) {
        BaseAdapter exAdapter = getExAdapter();
        if (isMoreRefresh) {
            if (exAdapter instanceof ExPinnedHeaderAdapter) {
                final ExPinnedHeaderAdapter exPinnedAdapter = (ExPinnedHeaderAdapter) exAdapter;
                // With a pinned-header adapter the page is appended to its existing data list, or
                // becomes the data if there is none yet.
                if (exPinnedAdapter.getData() == null) {
                    exPinnedAdapter.setData(list);

                } else {
                    exPinnedAdapter.getData().addAll(list);
                }
            } else if (exAdapter instanceof ExAdapter) {
                ((ExAdapter) exAdapter).addAll(list);
            }
            exAdapter.notifyDataSetChanged();
            // Example: with a limit of 10, a page of 10 items keeps pull-load on if
            // mLoadMoreEnable is set, while 7 items or an empty page turns it off and the footer
            // appears.
            if (CollectionUtil.isEmpty(list)) {
                mXlv.setPullLoadEnable(false);
            } else {
                mXlv.setPullLoadEnable(mLoadMoreEnable && CollectionUtil.size(list) >= mPageLimit);
            }
            // The counter advances even when the appended page was empty.
            mCurrentPageIndex++;

        } else {
            if (exAdapter instanceof ExPinnedHeaderAdapter) {
                ((ExPinnedHeaderAdapter) exAdapter).setData(list);

            } else if (exAdapter instanceof ExAdapter) {
                ((ExAdapter) exAdapter).setData(list);
            }
            exAdapter.notifyDataSetChanged();
            if (CollectionUtil.isEmpty(list)) {
                mXlv.setPullLoadEnable(false);
            } else {
                mXlv.setPullLoadEnable(mLoadMoreEnable && CollectionUtil.size(list) >= mPageLimit);
            }
            // A replace resets paging, so the next load-more asks for the page after the start
            // index.
            mCurrentPageIndex = mPageStartIndex;
        }

        // The footer and the load-more control are never shown together: the footer is collapsed
        // while pull-load is on and shown once it turns off.
        if (mXlv.isPullLoadEnable()) {
            goneLoadMoreFooterView();
        } else {
            showLoadMoreFooterView();
        }
    }

    /** 返回下拉刷新和加载更多时指定页的请求参数，如HttpParams,T.class */
    protected abstract HttpFrameParams getXListViewHttpParams(int pageIndex, int pageLimit);

    /**
     * The subclass returns the request params and result class for the given page number and page
     * size, used by both swipe refresh and load-more.
     */
    private final class LoadMoreHttpTaskListener extends QyerJsonListener<T> {

        public LoadMoreHttpTaskListener(Class<?> clazz) {
            super(clazz);
        }

        @Override
        public void onTaskPre() {
            onLoadMoreRefreshPre();
        }

        @Override
        public void onTaskResult(T result) {
            // The list is updated before the loading state stops, so new rows are in place when
            // the loader disappears.
            onLoadMoreRefreshResult(result);
            mXlv.stopLoadMore();
        }

        @Override
        public void onTaskFailed(int errorType, String errorMsg) {
            onLoadMoreRefreshFailed(errorType, errorMsg);
            // The list is put into its failed load-more state, and the page counter is left
            // unchanged.
            mXlv.stopLoadMoreFailed();
        }

    }
}
