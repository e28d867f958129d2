/*
 * Contract that a screen implements so other code can drive it: show and hide a loading state,
 * report a failed request by code and message, redraw with typed data plus an empty flag, log in
 * or out, and start other screens or a load.
 */
package com.torbelio.android.qyerguide.activity.aframe;

public interface MvpView<T> {

    /**
     * 显示加载状态
     */
    public void showLoading();

    /**
     * 隐藏加载状态
     */
    public void hideLoading();

    /**
     * 请求返回错误
     */
    public void showFailed(int code, String msg);

    /**
     * 获取数据成功后刷新页面
     */
    public void invalidateContent(T data, boolean isEmpty);

    /**
     * 登录、登出
     */
    public void login();

    public void logout();


    public void startFavoriteActivity();

    public void startOfflineActivity();

    public void startOrderActivity();

    public void startFeedBackActivity();

    public void startSearch();

    public void startLoad();
}
