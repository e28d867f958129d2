/*
 * Loads a paged list over HTTP into an XListView: a swipe-refresh widget fetches the first page,
 * and reaching the list bottom fetches the next page through a separate HttpTask. Both paths ask
 * the subclass for request parameters through getXListViewHttpParams with a page number and page
 * size. Both then hand parsed results to invalidateXListView, which replaces or appends adapter
 * data, moves mCurrentPageIndex, and decides from the result size whether more pages may exist.
 * inflateFrameView must run before any swipe-refresh setter, and onCreateListView before
 * setLoadMoreEnable or setLoadMoreFooterView, since those dereference the widget and list without
 * null checks.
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

/**
 * 根据所提供的指定的http请求参数，执行请求，接收结果，解析，反馈至ListView，
 * 支持滑动刷新与分页加载更多。
 * 必须override {@link #getXListViewHttpParams(int, int)}获取所需的http请求参数。
 *
 */
public abstract class QaHttpFrameXlvFragment<T> extends QaHttpFrameLvFragment<T> implements ExSwipeRefreshHttpWidget.OnSwipeRefreshListener {

	/** 每页面显示多少项 */
	private int					mPageLimit								= 10;
	/** 加载更多 */
	private boolean				mLoadMoreEnable							= true;
	/** 当前页面编号 */
	private int					mCurrentPageIndex						= 1;
	/** 加载更多共用组件 */
	private HttpTask			mLoadMoreHttpTask;
	/** xlv */
	private XListView			mXlv;
	/** 是否为刷新的时候保存cache */
	private boolean				mSwipeRefreshNeedSaveCache;
	/** 滑动刷新组件 */
	private ExSwipeRefreshHttpWidget	mSwipeRefreshWidget;
	/** 起始页编号 */
	private int					mPageStartIndex							= 1;
	/** 加载更多View */
	private ViewGroup			mLoadMoreFooterView;
	/** 原有加载更多View高度 */
	private int					mLoadMoreFooterViewHeight;
	/** 加载更多View是否显示 */
	private boolean				mLoadMoreFooterViewIsVisible			= true;

	@Override
	protected boolean executeFrameCache(Object... obj) {
		// Marks that swipe-refresh results should be saved through onFrameSaveCache; nothing in
		// this class clears the flag once any of the three cache executors has run.
		mSwipeRefreshNeedSaveCache = true;
		return super.executeFrameCache(obj);
	}

	@Override
	protected boolean executeFrameCacheAndRefresh(Object... obj) {
		mSwipeRefreshNeedSaveCache = true;
		return super.executeFrameCacheAndRefresh(obj);
	}

	@Override
	protected boolean executeFrameRefreshAndCache(Object... obj) {
		mSwipeRefreshNeedSaveCache = true;
		return super.executeFrameRefreshAndCache(obj);
	}

	@Override
	protected View inflateFrameView(View view) {
		// The swipe-refresh widget wraps the given content view, and its wrapper view is what the
		// parent frame inflates, so the list sits inside the refresh container.
		mSwipeRefreshWidget = QaWdigetUtil.getSwipeRefreshHttpWidget(getActivity(), view);
		mSwipeRefreshWidget.setOnSwipeRefreshListener(this);
		return super.inflateFrameView(mSwipeRefreshWidget.getSwipeRefreshView());
	}

	@Override
	protected ListView onCreateListView() {
		// Keeps the list in mXlv because every paging method here reads it directly, and
		// getListView returns it as an XListView.
		mXlv = ViewUtil.getCleanXListView(getActivity(), R.id.xlv);
		// 加载更多
		GuideLodingView bottomLoading = QaViewUtil.getListLoadMoreLoading(getActivity());
		// The loading indicator is sized at 50dp square, converted through DP_1_PX.
		mXlv.setLoadMoreLoadingView(bottomLoading, new LinearLayout.LayoutParams(DP_1_PX * 50,
				DP_1_PX * 50));

		mXlv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh(boolean isRefreshFromDragBar) {
			}

			// 手动加载更多
			@Override
			public boolean onManualLoadMore() {
				// Returning false tells the list the manual load was refused, after a no-network
				// toast.
				if (DeviceUtil.isNetworkEnable()) {
					startLoadMoreRefresh();
					return true;
				} else {
					showToast(R.string.toast_common_no_network);
					return false;
				}
			}

			// 自动加载更多
			@Override
			public boolean onAutoLoadMore() {
				// Auto load-more fails silently without network, unlike the manual path, which
				// shows a toast.
				if (DeviceUtil.isNetworkDisable()) {
					return false;
				}
				startLoadMoreRefresh();
				return true;
			}
		});
		return mXlv;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Requests are aborted only when the activity is finishing, so a plain pause keeps
		// in-flight refresh and load-more tasks running.
		if (isActivityFinishing()) {
			abortSwipeRefresh();
			abortLoadMoreRefresh();
		}
	}

	@Override
	protected XListView getListView() {
		return mXlv;
	}

	/*************************************** Loading ***************************************************/

	@Override
	protected void showLoading() {
		// Clearing with null and append false empties the adapter, disables pull-load and resets
		// the page index before the loading view appears.
		invalidateXListView(null, false);
		super.showLoading();
	}

	/*************************************** XListView 分页加载 ***************************************************/

	/**
	 * [可选set] 设置每页面item数量，default is 10
	 * 
	 * @param pageLimit
	 */
	protected void setPageLimit(int pageLimit) {
		mPageLimit = pageLimit;
	}

	/**
	 * [subActivity get] 获取每页item数量
	 * 
	 * @return
	 */
	protected int getPageLimit() {
		return mPageLimit;
	}

	/**
	 * [可选set] 设置页码起始值，default is 1
	 * 
	 * @param pageStartIndex
	 */
	protected void setPageStartIndex(int pageStartIndex) {
		mPageStartIndex = pageStartIndex;
	}

	/**
	 * [subActivity get] 获取页码起始值
	 * 
	 * @return
	 */
	protected int getPageStartIndex() {
		return mPageStartIndex;
	}

	/**
	 * [subActivity & private get]
	 * 
	 * @return
	 */
	protected int getCurrentPageIndex() {
		return mCurrentPageIndex;
	}

	/**
	 * [可选set]开启或关闭加载更多，default is true
	 * 
	 * @see XListView#setPullLoadEnable(boolean)
	 * @param enable
	 */
	protected void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
		mXlv.setPullLoadEnable(enable);
		// The footer is collapsed while the list's own pull-load footer is active and restored to
		// its saved height otherwise, the same rule invalidateXListView applies.
		if (mXlv.isPullLoadEnable()) {
			goneLoadMoreFooterView();
		} else {
			showLoadMoreFooterView();
		}
	}

	protected boolean isLoadMoreEnable() {
		return mXlv.isPullLoadEnable();
	}

	/**
	 * 为当前页面添加一个footerView
	 * 
	 * 说明： 1、实现bottom加载部分的更新 2、footerView 更新显示状态
	 * 算法：1.在setLoadMoreFooterView时候求取所要显示的高度
	 * 2.goneLoadMoreFooterView()的时候把高度设为0, showLoadMoreFooterView()的时候把高度复原
	 * 
	 * @param footerView
	 *            :该View未添加至Listview
	 */
	protected void setLoadMoreFooterView(ViewGroup footerView) {
		mXlv.addFooterView(footerView);
		mLoadMoreFooterView = footerView;
		// The height must be read before goneLoadMoreFooterView sets it to zero, or
		// showLoadMoreFooterView would have nothing to restore.
		updateLoadMoreFooterViewHeight();
		goneLoadMoreFooterView();

	}

	private void updateLoadMoreFooterViewHeight() {
		// Only the first child's layout height is used; with no children the saved height stays at
		// its previous value.
		if (mLoadMoreFooterView.getChildCount() > 0) {
			View lloadingView = mLoadMoreFooterView.getChildAt(0);
			mLoadMoreFooterViewHeight = lloadingView.getLayoutParams().height;
		}
	}

	/**
	 * loadMoreFooterView 不显示
	 */
	protected void goneLoadMoreFooterView() {
		// The visibility flag makes repeated hide calls no-ops, so the saved height is never
		// overwritten by zero.
		if (null != mLoadMoreFooterView && mLoadMoreFooterViewIsVisible) {
			View lloadingView = mLoadMoreFooterView.getChildAt(0);
			if (null != lloadingView) {
				ViewGroup.LayoutParams params = lloadingView.getLayoutParams();
				if (null != params) {
					params.height = 0;
					lloadingView.setLayoutParams(params);
					mLoadMoreFooterViewIsVisible = false;
				}
			}
		}
	}

	/**
	 * loadMoreFooterView 显示
	 */
	protected void showLoadMoreFooterView() {
		if (null != mLoadMoreFooterView && !mLoadMoreFooterViewIsVisible) {
			View lloadingView = mLoadMoreFooterView.getChildAt(0);
			if (null != lloadingView) {
				ViewGroup.LayoutParams params = lloadingView.getLayoutParams();
				if (null != params) {
					// Restores the height captured in updateLoadMoreFooterViewHeight; a layout
					// height such as WRAP_CONTENT is restored as that same constant.
					params.height = mLoadMoreFooterViewHeight;
					lloadingView.setLayoutParams(params);
					mLoadMoreFooterViewIsVisible = true;
				}
			}
		}
	}

	/*************************************** SwipeRefresh Listview滑动刷新 ***************************************************/

	/**
	 * [可选set] Enable swipe refresh
	 * 
	 * @param enable
	 */
	protected void setSwipeRefreshEnable(boolean enable) {
		mSwipeRefreshWidget.setSwipeRefreshEnable(enable);
	}

	/**
	 * [可选set] Set color scheme
	 * 
	 * @param color1
	 * @param color2
	 * @param color3
	 * @param color4
	 */
	protected void setColorSchemeColor(int color1, int color2, int color3, int color4) {
		mSwipeRefreshWidget.setColorSchemeColor(color1, color2, color3, color4);
	}

	/**
	 * [可选set] Set color scheme, like setColorScheme(android.R.color.blue_100..);
	 * 
	 * @param colorRes1
	 *            android.R.color.blue_100
	 * @param colorRes2
	 * @param colorRes3
	 * @param colorRes4
	 */
	protected void setColorSchemeRes(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		mSwipeRefreshWidget.setColorSchemeRes(colorRes1, colorRes2, colorRes3, colorRes4);
	}

	/**
	 * [option] 空实现
	 */
	protected void setLoadmoreProgressBackgroundIcon(int id) {
	}

	/**
	 * [option] 执行滑动刷新
	 */
	protected void executeSwipeRefresh() {
		startSwipeRefresh();
	}

	/**
	 * [option get] Return if swipe refresh is running
	 * 
	 * @return
	 */
	protected boolean isSwipeRefreshing() {
		return mSwipeRefreshWidget.isSwipeRefreshing();
	}

	/**
	 * [option] 停止滑动刷新
	 */
	protected void abortSwipeRefresh() {
		mSwipeRefreshWidget.stopSwipeRefresh();
	}

	/**
	 * [private library]
	 */
	@Override
	public void onSwipeRefresh() {
		if (DeviceUtil.isNetworkEnable()) {
			startSwipeRefresh();
		} else {
			// Stopping the widget here ends the spinner the user's pull started, since no request
			// will be made.
			abortSwipeRefresh();
			showToast(R.string.toast_common_no_network);
		}
	}

	/**
	 * 如果出现如下情况，不需要刷新
	 */
	@Override
	protected boolean onInterceptCacheRefreshStart(boolean isNetworkConnect) {
		// Returns false without starting anything when either connectivity check fails or swipe
		// refresh is disabled; true means a refresh request was started.
		if (!isNetworkConnect || !DeviceUtil.isNetworkEnable() || !mSwipeRefreshWidget.isSwipeRefreshEnable()) {
			return false;
		}
		startSwipeRefresh();
		return true;
	}

	/**
	 * 滑动加载
	 */
	private boolean startSwipeRefresh() {
		// A running load-more is aborted first so a late next-page result cannot be appended onto
		// the new first page.
		abortLoadMoreRefresh();
		// Refresh always restarts from the configured start page; for example, with start index 1
		// the request asks for page 1 with mPageLimit items.
		mCurrentPageIndex = mPageStartIndex;
		HttpFrameParams params = getXListViewHttpParams(mCurrentPageIndex, mPageLimit);
		return mSwipeRefreshWidget.startSwipeRefresh(params.params,
				new SwipeRefreshHttpTaskListener(params.clazz));
	}

	/** [protect override] 监听SwipeRefresh Response */
	protected void onSwipeRefreshPre() {
	}

	/** [protect override] 监听SwipeRefresh Response */
	protected void onSwipeRefreshResult(T resultObj) {
		// An empty or null list switches to the disabled-content view instead of showing an empty
		// list.
		if (invalidateContent(resultObj)) {
			hideContentDisable();
			showContent();
		} else {
			hideContent();
			showContentDisable();
		}
	}

	@Override
	protected boolean invalidateContent(T data) {
		List<?> datas = getListOnInvalidateContent(data);
		invalidateXListView(datas, false);
		// True only when the extracted list has at least one item, which is what
		// onSwipeRefreshResult uses to choose content versus disabled view.
		return !CollectionUtil.isEmpty(datas);
	}

	/** [protect override] 监听SwipeRefresh Response */
	protected void onSwipeRefreshFailed(int code, String error) {
		// 20324: 用户被禁止
		if (code == 20324) {
			UserForbinUtil.handleUserForbin();
		} else {
			showToast(R.string.toast_common_network_failed_try);
		}
	}

	/** [private library] 监听SwipeRefresh Response */
	private final class SwipeRefreshHttpTaskListener extends QyerJsonListener<T> {
		public SwipeRefreshHttpTaskListener(Class<?> clazz) {
			super(clazz);
		}

		@Override
		public void onTaskPre() {
			onSwipeRefreshPre();
		}

		@Override
		public void onTaskAbort() {

		}

		@Override
		public void onTaskResult(T resultObj) {
			onSwipeRefreshResult(resultObj);
		}

		@Override
		public boolean onTaskSaveCache(QyerResponse<T> response) {
			// After a frame cache executor has run, refresh results go to the frame's own cache
			// saving; otherwise the listener's default saving applies.
			if (mSwipeRefreshNeedSaveCache) {
				return onFrameSaveCache(response);
			} else {
				return super.onTaskSaveCache(response);
			}
		}

		@Override
		public void onTaskFailed(int code, String error) {
			onSwipeRefreshFailed(code, error);
		}

	}

	/**
	 * 失败处理
	 */
	protected void onLoadMoreRefreshFailed(int code, String error) {
	}

	protected void onLoadMoreRefreshResult(T resultObj) {
		invalidateXListView(getListOnInvalidateContent(resultObj), true);
	}

	protected void onLoadMoreRefreshPre() {
	}

	/**
	 * 加载更多
	 */
	private void startLoadMoreRefresh() {
		// Any running swipe refresh is stopped so the two requests never run together.
		mSwipeRefreshWidget.stopSwipeRefresh();
		// Asks for the page after the current one; the index itself is advanced only when a result
		// is appended, so a failed request leaves it unchanged and a retry asks for the same page.
		int page = mCurrentPageIndex + 1;
		HttpFrameParams params = getXListViewHttpParams(page, mPageLimit);
		mLoadMoreHttpTask = new HttpTask(params.params);
		// The listener comes from an overridable factory, so a subclass may supply its own
		// response handling for load-more.
		mLoadMoreHttpTask.setListener(getLodMoreListener(params));
		mLoadMoreHttpTask.execute();
	}

	protected QyerJsonListener<?> getLodMoreListener(HttpFrameParams params) {
		return new LoadMoreHttpTaskListener(params.clazz);
	}

	/** 监听LoadMore Response */
	private final class LoadMoreHttpTaskListener extends QyerJsonListener<T> {
		public LoadMoreHttpTaskListener(Class<?> clazz) {
			super(clazz);
		}

		@Override
		public void onTaskPre() {
			onLoadMoreRefreshPre();
		}

		@Override
		public void onTaskResult(T resultObj) {
			onLoadMoreRefreshResult(resultObj);
			// The list's loading state is cleared after the data is merged, so its footer reflects
			// the new pull-load setting.
			mXlv.stopLoadMore();
		}

		@Override
		public void onTaskFailed(int code, String error) {
			onLoadMoreRefreshFailed(code, error);
			// Marks the load-more as failed on the list, after the overridable failure hook runs.
			mXlv.stopLoadMoreFailed();
		}
	}

	/**
	 * [private] Abort loadmore download
	 */
	private void abortLoadMoreRefresh() {
		// Only a running task is aborted; the reference is dropped and the list's loading state is
		// reset so a later load-more starts cleanly.
		if (null != mLoadMoreHttpTask && mLoadMoreHttpTask.isRunning()) {
			mLoadMoreHttpTask.abort();
			mLoadMoreHttpTask = null;
			mXlv.stopLoadMore();
		}
	}

	@SuppressWarnings("unchecked")
	protected void invalidateXListView(List<?> data, boolean append) {
		// Pull-load stays off unless a non-empty result reaches the page-size check below.
		boolean pullLoadEnable = false;
		BaseAdapter ap = getExAdapter();
		if (append) { // 添加数据
			if (ap instanceof ExPinnedHeaderAdapter) {
				// A pinned-header adapter with no list yet takes the data as its list; otherwise
				// new items are appended to the existing list.
				if (((ExPinnedHeaderAdapter) ap).getData() == null) {
					((ExPinnedHeaderAdapter) ap).setData(data);
				} else if (data != null) {
					((ExPinnedHeaderAdapter) ap).getData().addAll(data);
				}
			} else if (ap instanceof ExAdapter) {
				((ExAdapter) ap).addAll(data);
			}

			ap.notifyDataSetChanged();
			if (CollectionUtil.isEmpty(data)) {
				pullLoadEnable = false;
			} else {
				// More pages are assumed only when load-more is enabled and a full page arrived;
				// with mPageLimit 10, 10 items keep pull-load on while 7 items turn it off.
				pullLoadEnable = mLoadMoreEnable && CollectionUtil.size(data) >= mPageLimit ? true : false;
			}
			// Advances even for an empty page, so after appending page 2 from start 1 the index
			// becomes 2 and the next load-more asks for page 3.
			mCurrentPageIndex++;
		} else { // 添加新数据
			if (ap instanceof ExPinnedHeaderAdapter) {
				((ExPinnedHeaderAdapter) ap).setData(data);
			} else if (ap instanceof ExAdapter) {
				((ExAdapter) ap).setData(data);
			}

			ap.notifyDataSetChanged();
			if (CollectionUtil.isEmpty(data)) {
				pullLoadEnable = false;
			} else {
				// Same rule as the append branch, written in negated form: a short first page or
				// disabled load-more turns pull-load off.
				pullLoadEnable = !mLoadMoreEnable || CollectionUtil.size(data) < mPageLimit ? false : true;
			}
			// A replacement always resets paging, so the following load-more requests start index
			// plus one.
			mCurrentPageIndex = mPageStartIndex;
		}

		mXlv.setPullLoadEnable(pullLoadEnable);

		// The list's actual state is read back rather than the local value to choose between
		// collapsing and restoring the custom footer.
		if (mXlv.isPullLoadEnable()) {
			goneLoadMoreFooterView();
		} else {
			showLoadMoreFooterView();
		}
	}

	/**
	 * @param currentPageIndex
	 *            the mCurrentPageIndex to set
	 */
	protected void setCurrentPageIndex(int currentPageIndex) {
		this.mCurrentPageIndex = currentPageIndex;
	}

	/*************************************** Http ***************************************************/

	/**
	 * [子类实现] 获取子类指定不同Activity所需要的请求参数
	 * 
	 * @param curPage
	 * @param pageLimit
	 * @return
	 */
	protected abstract HttpFrameParams getXListViewHttpParams(int curPage, int pageLimit);

}
