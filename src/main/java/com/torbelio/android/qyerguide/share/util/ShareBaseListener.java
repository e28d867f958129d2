/*
 * Callback for share network requests; failures arrive as negative error codes.
 */
package com.torbelio.android.qyerguide.share.util;

/**
 * 分享相关网络请求的回调接口.
 */
public interface ShareBaseListener {

    int ERROR_INTERNET_DISABLE = -1;
    int ERROR_INTERNET_TIMEOUT = -2;

    public void onSuccess();

    public void onFailed(int errorCode);

}
