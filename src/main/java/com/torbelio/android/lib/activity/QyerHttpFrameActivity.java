/*
 * Connects an HttpFrame to an activity: the frame's callbacks go to the switch methods, which
 * drive the eight show and hide hooks a subclass supplies. The four executeFrame methods choose
 * network only, network plus stored copy, stored copy only, or stored copy then network. Each
 * switch method hides the other states before showing its own, so only the chosen state is shown.
 */
package com.torbelio.android.lib.activity;

import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerResponse;

/**
 * 带页面框架请求的Activity: 执行getHttpParamsOnFrameExecute给出的请求, 结果交给invalidateContent,
 * 并按加载中/内容/无内容/失败切换页面状态.
 */
public abstract class QyerHttpFrameActivity<T> extends QyerFragmentActivity {

    /**
     * The tag is the runtime class name, so each subclass keeps its own cache files.
     */
    private final HttpFrame<T> mFrame = new HttpFrame<T>(getClass().getName()) {

        @Override
        protected HttpFrameParams getParams(Object... params) {
            return getHttpParamsOnFrameExecute(params);
        }

        @Override
        protected void onLoading() {
            switchLoadingOnFrameRefresh();
        }

        @Override
        protected void onContent(T result) {
            switchContentOnFrameRefresh(result);
        }

        @Override
        protected void onFailed(int errorCode, String msg) {
            switchFailedOnFrameRefresh(errorCode, msg);
        }

        @Override
        protected boolean onInterceptCacheRefresh(boolean hasCache) {
            return onInterceptCacheRefreshStart(hasCache);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The frame's task is separate from the executer aborted in super.onDestroy, so it is
        // aborted here as well.
        mFrame.abort();
    }

    protected abstract HttpFrameParams getHttpParamsOnFrameExecute(Object... params);

    /** 返回false表示无内容 */
    protected abstract boolean invalidateContent(T result);

    protected abstract void showLoading();

    protected abstract void hideLoading();

    protected abstract void showContent();

    protected abstract void hideContent();

    protected abstract void showContentDisable();

    protected abstract void hideContentDisable();

    protected abstract void showFailed(int errorCode, String msg);

    protected abstract void hideFailed();

    protected boolean executeFrameRefresh(Object... params) {
        // Each of these returns false when getHttpParamsOnFrameExecute gives null or its request
        // params are null.
        return mFrame.refresh(false, params);
    }

    protected boolean executeFrameRefreshAndCache(Object... params) {
        return mFrame.refresh(true, params);
    }

    protected boolean executeFrameCache(Object... params) {
        return mFrame.cache(false, params);
    }

    protected boolean executeFrameCacheAndRefresh(Object... params) {
        return mFrame.cache(true, params);
    }

    /** 显示缓存后由子类接管刷新时返回true */
    protected boolean onInterceptCacheRefreshStart(boolean isHasCacheSuccess) {
        return false;
    }

    protected boolean onFrameSaveCache(QyerResponse<T> response) {
        // Stores a response the subclass fetched itself under the key of the last frame call. It
        // returns false for a failed response, for missing data, or when no frame call has run
        // yet.
        return mFrame.saveCache(response);
    }

    protected boolean isFrameNeedCache() {
        return mFrame.isNeedCache();
    }

    protected void abortFrameHttpTaskIfRunning() {
        mFrame.abort();
    }

    protected void switchLoadingOnFrameRefresh() {
        hideContentDisable();
        hideFailed();
        hideContent();
        showLoading();
    }

    protected void switchLoadingOnFrameCache() {
        switchLoadingOnFrameRefresh();
    }

    protected void switchContentOnFrameRefresh(T result) {
        hideLoading();
        hideFailed();
        // invalidateContent fills the views and reports whether there was anything to show; false
        // shows the empty state instead.
        if (invalidateContent(result)) {
            hideContentDisable();
            showContent();
        } else {
            hideContent();
            showContentDisable();
        }
    }

    protected void switchFailedOnFrameRefresh(int errorCode, String msg) {
        hideLoading();
        hideContent();
        hideContentDisable();
        showFailed(errorCode, msg);
    }
}
