/*
 * Adds pull-to-refresh to the activity's HTTP frame, creating an ExSwipeRefreshHttpWidget around
 * the content view with this activity as context. Refresh requests come from a pull, from a cached
 * load while online, or from executeSwipeRefresh(), and always use the params from
 * getHttpParamsOnSwipeRefresh(). A private listener forwards each request's stages to overridable
 * hooks and stops the indicator on result or failure. Swipe responses save their cache through
 * onFrameSaveCache once a combined cache/refresh frame load has started.
 */
package com.torbelio.android.qyerguide.activity.aframe;

import android.view.View;

import com.androidex.util.DeviceUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.exlibrary.ExSwipeRefreshHttpWidget;
import com.torbelio.android.qyerguide.utils.QaWdigetUtil;

/**
 * 带内网携带Swipe刷新功能
 * 
 * @param <T>
 */
public abstract class QaHttpFrameVSwipeFragmentActivity<T> extends QaHttpFrameVFragmentActivity<T> implements
		ExSwipeRefreshHttpWidget.OnSwipeRefreshListener {
	/**
	 * Assigned in inflateFrameView; the setters and refresh methods dereference it, so they need
	 * the frame view inflated first.
	 */
	private ExSwipeRefreshHttpWidget	mSwipeRefreshWidget;
	/**
	 * Turned on by either combined cache/refresh frame load and not turned off here; while on,
	 * swipe responses save via onFrameSaveCache.
	 */
	private boolean						mSwipeRefreshNeedSaveCache;

	@Override
	protected View inflateFrameView(View contentView) {
		mSwipeRefreshWidget = QaWdigetUtil.getSwipeRefreshHttpWidget(this, contentView);
		mSwipeRefreshWidget.setOnSwipeRefreshListener(this);
		// Passing the swipe view up means the frame wraps the refresh container, not contentView
		// itself.
		return super.inflateFrameView(mSwipeRefreshWidget.getSwipeRefreshView());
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
	protected void onPause() {
		super.onPause();
		// isFinishing() limits the stop to an activity that is going away; a plain pause keeps the
		// request running.
		if (isFinishing()) {
			mSwipeRefreshWidget.stopSwipeRefresh();
		}
	}

	/**
	 * 获取SwipeRefreshWidget，可配置SwipeRefreshLayout
	 */
	protected ExSwipeRefreshHttpWidget getSwipeRefreshWidget() {
		return mSwipeRefreshWidget;
	}

	/**
	 * 设置SwipeRefreshLayout是否可滑动刷新
	 */
	protected void setSwipeRefreshEnable(boolean bEnable) {
		mSwipeRefreshWidget.setSwipeRefreshEnable(bEnable);
	}

	/**
	 * 设置刷新colorScheme颜色
	 */
	protected void setColorSchemeColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		mSwipeRefreshWidget.setColorSchemeColor(colorRes1, colorRes2, colorRes3, colorRes4);
	}

	/**
	 * 设置刷新colorScheme颜色
	 */
	protected void setColorSchemeRes(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
		mSwipeRefreshWidget.setColorSchemeRes(colorRes1, colorRes2, colorRes3, colorRes4);
	}

	/**
	 * 刷新。使用getHttpParamsOnSwipeRefresh返回的参数执行一次Swipe刷新
	 */
	protected boolean executeSwipeRefresh() {
		return startSwipeRefresh();
	}

	/**
	 * 是否Swipe刷新中
	 */
	protected boolean isSwipeRefreshing() {
		return mSwipeRefreshWidget.isSwipeRefreshing();
	}

	/**
	 * 停止Swipe刷新
	 */
	protected void abortSwipeRefresh() {
		mSwipeRefreshWidget.stopSwipeRefresh();
	}

	@Override
	public void onSwipeRefresh() {
		// Offline pulls stop the indicator right away and show the no-network toast instead of
		// sending a request.
		if (DeviceUtil.isNetworkEnable()) {
			startSwipeRefresh();
		} else {
			abortSwipeRefresh();
			showToast(R.string.toast_common_no_network);
		}
	}

	@Override
	protected boolean onInterceptCacheRefreshStart(boolean isFromCache) {
		// http success with cache
		if (isFromCache && DeviceUtil.isNetworkEnable() && mSwipeRefreshWidget.isSwipeRefreshEnable()) {
			startSwipeRefresh();
			return true;
		}
		return false;
	}

	/**
	 * SwipeRefreshLayout的HTTP协议来执行刷新
	 */
	private boolean startSwipeRefresh() {
		HttpFrameParams params = getHttpParamsOnSwipeRefresh();
		// getHttpParamsOnSwipeRefresh() is called on each start, so subclasses may return
		// different params per request.
		return mSwipeRefreshWidget.startSwipeRefresh(params.params, new SwipeRefreshHttpTaskListener(params.clazz));
	}

	/**
	 * 切换为内容显示，显示内容
	 */
	protected void switchContentOnSwipeRefresh(T result) {
		// Accepted content needs nothing more; rejected content shows the disabled-content state.
		if (invalidateContent(result)) {

		} else {
			showContentDisable();
		}
	}

	/**
	 * 切换为请求失败显示
	 */
	protected void switchFailedOnSwipeRefresh(int errno, String errMsg) {
		// Every failure, whatever its errno, shows the same retry toast.
		showToast(R.string.toast_common_network_failed_try);
	}

	/**
	 * 返回Swipe刷新的网络请求参数
	 */
	public abstract HttpFrameParams getHttpParamsOnSwipeRefresh();

	/**
	 * 切换为加载中， 显示loading
	 */
	protected void switchLoadingOnSwipeRefresh() {

	}

	/**
	 * Each request's listener calls the overridable switch hooks, then stops the indicator once a
	 * result or failure arrives.
	 */
	final private class SwipeRefreshHttpTaskListener extends QyerJsonListener<T> {

		public SwipeRefreshHttpTaskListener(Class<?> clazz) {
			super(clazz);
		}

		@Override
		public void onTaskPre() {
			switchLoadingOnSwipeRefresh();
		}

		@Override
		public void onTaskResult(T result) {
			switchContentOnSwipeRefresh(result);
			mSwipeRefreshWidget.stopSwipeRefresh();
		}

		@Override
		public void onTaskAbort() {

		}

		@Override
		public boolean onTaskSaveCache(QyerResponse<T> response) {
			if (mSwipeRefreshNeedSaveCache) {
				return onFrameSaveCache(response);
			} else {
				return super.onTaskSaveCache(response);
			}
		}

		@Override
		public void onTaskFailed(int errno, String errMsg) {
			switchFailedOnSwipeRefresh(errno, errMsg);
			mSwipeRefreshWidget.stopSwipeRefresh();
		}
	}
}
