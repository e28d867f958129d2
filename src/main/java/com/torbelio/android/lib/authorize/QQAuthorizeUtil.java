/*
 * Starts a QQ login through the web authorization screen. The constructor keeps the caller's
 * activity, listener and configuration and makes a random UUID. startLogin then either reports a
 * network failure or registers the listener under that UUID and launches the screen.
 */
package com.torbelio.android.lib.authorize;

import android.app.Activity;

import com.androidex.util.DeviceUtil;

import java.util.UUID;

/**
 * Description：QQ登陆类
 * <p> 利用sdk简单封装
 *
 */
public class QQAuthorizeUtil{

    private Activity mContext;
    private AuthorizeListener mAuthorizeListener;
    private IValueInfo mValueInfo;
    private String mUUID;

    public QQAuthorizeUtil(Activity context, AuthorizeListener authorizeListener, IValueInfo valueInfo) {
        this.mContext = context;
        this.mAuthorizeListener = authorizeListener;
        this.mValueInfo = valueInfo;
        mUUID = UUID.randomUUID().toString();
    }

    public void startLogin() {
        // With no network the listener is called right away with -1004, null data and an empty
        // message, and no screen opens.
        if(DeviceUtil.isNetworkDisable()) {
            mAuthorizeListener.onCallBack(-1004, null, "");
        } else {
            loginByWebView();
        }
    }

    /** 网页授权登陆 */
    private void loginByWebView() {
        // Registration comes before the launch, and both calls carry the same mUUID.
        WebLoginAuthorizeActivity.setListener(mUUID, mAuthorizeListener);
        WebLoginAuthorizeActivity.startActivityForResult(mContext, mValueInfo.getQyerWebClientId(), mValueInfo.getQyerWebClientSecret(), 1001, mUUID, mValueInfo.getQyerWebAuthorizeUrl4QQ());
    }

}
