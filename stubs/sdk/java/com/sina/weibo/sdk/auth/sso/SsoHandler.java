// Stand-in for the Weibo SDK's SsoHandler (not served by any registry): SSO needs the Weibo client, which this
// device does not have, so authorize reports failure to the listener (on the main thread) and the app's fallbacks run.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static final String NOT_INSTALLED = "Weibo client is not installed";

    private final AuthInfo mAuthInfo;

    public SsoHandler(Activity activity) {
        this(activity, WbSdk.getAuthInfo());
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        mAuthInfo = authInfo;
    }

    /**
     * Always fails in this stub, unlike the SDK, which starts authorization through the Weibo
     * client; the 3.x overload below does the same.
     */
    public void authorize(final WbAuthListener listener) {
        final String msg = mAuthInfo == null ? "WbSdk is not installed" : NOT_INSTALLED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(new WbConnectErrorMessage(msg));
            }
        });
    }

    public void authorize(final WeiboAuthListener listener) {
        final String msg = mAuthInfo == null ? "AuthInfo is missing" : NOT_INSTALLED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException(msg));
            }
        });
    }

    /** Would pass the Weibo client's SSO reply on; authorize never starts the client here, so none is pending. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
