/*
 * Adds pull-to-refresh to the framed activity by wrapping the content in a swipe-refresh widget
 * before the parent builds its frame. A swipe gesture, or a cache hit at start, calls
 * startSwipeRefresh, which asks the subclass for request params and sends the request through the
 * widget. SwipeRefreshHttpTaskListener passes the results to the overridable switch hooks and
 * stops the spinner. mSwipeRefreshNeedSaveCache turns true once either caching frame request
 * starts, and from then on swipe responses are saved through onFrameSaveCache.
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
import com.torbelio.android.qyerguide.utils.UserForbinUtil;

/**
 * 内置了下拉刷新功能。<br>
 * 
 * 必须通过setContentView(resId/view)方法才会generate出contentView.否则无法显示页面提示信息，无法获取SwipeRefreshHttpWidget对象。<br>
 */
public abstract class QaHttpFrameVSwipeActivity<T> extends QaHttpFrameVActivity<T> implements ExSwipeRefreshHttpWidget.OnSwipeRefreshListener {
	private ExSwipeRefreshHttpWidget	mSwipeRefreshWidget;

	/** 下拉刷新返回的数据是否交给onFrameSaveCache保存缓存 */
	private boolean						mSwipeRefreshNeedSaveCache;

	@Override
	protected View inflateFrameView(View contentView) {
		// The widget wraps contentView and the parent receives the widget's view, so
		// getFrameContentView and showContent or hideContent act on the whole swipe view.
		mSwipeRefreshWidget = QaWdigetUtil.getSwipeRefreshHttpWidget(this, contentView);
		mSwipeRefreshWidget.setOnSwipeRefreshListener(this);
		return super.inflateFrameView(mSwipeRefreshWidget.getSwipeRefreshView());
	}

	@Override
	protected boolean executeFrameCacheAndRefresh(Object... params) {
		// Set before delegating; no code here sets it back to false, so later swipe refreshes keep
		// saving to cache.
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
		// Stops the spinner only when the activity is finishing, so a paused but live page keeps
		// its refresh going.
		if (isFinishing()) {
			mSwipeRefreshWidget.stopSwipeRefresh();
		}
	}

	/************************************************* inner method ********************************************************/

	protected ExSwipeRefreshHttpWidget getSwipeRefreshWidget() {
		return mSwipeRefreshWidget;
	}

	protected void setSwipeRefreshEnable(boolean isEnable) {
		mSwipeRefreshWidget.setSwipeRefreshEnable(isEnable);
	}

	protected void setColorSchemeColor(int color0, int color1, int color2, int color3) {
		mSwipeRefreshWidget.setColorSchemeColor(color0, color1, color2, color3);
	}

	protected void setColorSchemeRes(int colorResId0, int colorResId1, int colorResId2, int colorResId3) {
		mSwipeRefreshWidget.setColorSchemeRes(colorResId0, colorResId1, colorResId2, colorResId3);
	}

	/**
	 * 执行swipeRefresh方法，具体取swipeRefresh请求的代码请子类复写getHttpParamsOnSwipeRefresh方法
	 */
	protected boolean executeSwipeRefresh() {
		// Unlike onSwipeRefresh, this path does not check the network before sending the request.
		return startSwipeRefresh();
	}

	protected boolean isSwipeRefreshing() {
		return mSwipeRefreshWidget.isSwipeRefreshing();
	}

	/**
	 * abortSwipeRefresh控制下拉框隐藏且把状态设为stop。若要swipeRefresh调用executeSwipeRefresh函数
	 */
	protected void abortSwipeRefresh() {
		mSwipeRefreshWidget.stopSwipeRefresh();
	}

	/************************************************ OnSwipeRefreshListener ***********************/

	@Override
	public void onSwipeRefresh() {
		// Without network, the spinner the gesture started is stopped at once and a toast is
		// shown.
		if (DeviceUtil.isNetworkEnable()) {
			startSwipeRefresh();
		} else {
			abortSwipeRefresh();
			showToast(R.string.toast_common_no_network);
		}
	}

	/**
	 * 有缓存时改由下拉刷新控件发起刷新请求
	 */
	@Override
	protected boolean onInterceptCacheRefreshStart(boolean isHasCacheSuccess) {
		// Takes over the refresh only when cached data loaded, the network is up and swiping is
		// enabled; in that case it returns true, otherwise false so the refresh is not handled
		// here.
		if (isHasCacheSuccess && DeviceUtil.isNetworkEnable() && mSwipeRefreshWidget.isSwipeRefreshEnable()) {
			startSwipeRefresh();
			return true;
		}
		return false;
	}

	private boolean startSwipeRefresh() {
		HttpFrameParams httpFrameParams = getHttpParamsOnSwipeRefresh();
		// The params from getHttpParamsOnSwipeRefresh are used without a null check; their clazz
		// sets the type the JSON listener parses into.
		return mSwipeRefreshWidget.startSwipeRefresh(httpFrameParams.params, new SwipeRefreshHttpTaskListener(httpFrameParams.clazz));
	}

	/************************************************* httpFrame callback **************************************************/

	private final class SwipeRefreshHttpTaskListener extends QyerJsonListener<T> {

		public SwipeRefreshHttpTaskListener(Class<?> clazzResponse) {
			super(clazzResponse);
		}

		@Override
		public void onTaskPre() {
			switchLoadingOnSwipeRefresh();
		}

		@Override
		public boolean onTaskSaveCache(QyerResponse<T> response) {
			// Without the flag, saving falls back to the listener's default behaviour.
			if (mSwipeRefreshNeedSaveCache) {
				return onFrameSaveCache(response);
			}
			return super.onTaskSaveCache(response);
		}

		@Override
		public void onTaskResult(T object) {
			// The content is switched before the spinner stops, so the new data is in place when
			// the indicator disappears.
			switchContentOnSwipeRefresh(object);
			mSwipeRefreshWidget.stopSwipeRefresh();

		}

		@Override
		public void onTaskFailed(int errorCode, String errorMsg) {
			switchFailedOnSwipeRefresh(errorCode, errorMsg);
			mSwipeRefreshWidget.stopSwipeRefresh();
		}

		@Override
		public void onTaskAbort() {
		}

	}

	protected void switchContentOnSwipeRefresh(T object) {
		// A false result shows the disabled tip over the page; the existing content is not hidden
		// here.
		if (!invalidateContent(object)) {
			showContentDisable();
		}
	}

	/**
	 * No failed tip is shown for a swipe error; the page keeps what it showed, and only a ban code
	 * or a toast tells the user.
	 */
	protected void switchFailedOnSwipeRefresh(int errorCode, String errorMsg) {
		// 20324: 用户被禁止
		if (errorCode == 20324) {
			UserForbinUtil.handleUserForbin();
		} else {
			showToast(R.string.toast_common_network_failed_try);
		}
	}

	/**
	 * Called from onTaskPre when a swipe request starts; override it to show a loading state.
	 */
	protected void switchLoadingOnSwipeRefresh() {
		// default no loading view
	}

	/** 下拉刷新请求的参数 */
	public abstract HttpFrameParams getHttpParamsOnSwipeRefresh();

}
