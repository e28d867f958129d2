// Stand-in for the QQ connect SDK's Tencent (not served by any registry): QQ login needs the QQ client, which this
// device does not have, so login reports an error to the listener on the main thread and the app's fallbacks run.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    public static final int ERROR_NOT_INSTALLED = -6;

    private QQToken mToken = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return mToken.isSessionValid();
    }

    /**
     * Always fails with ERROR_NOT_INSTALLED in this stub, unlike the QQ SDK, which starts login in
     * the QQ client.
     */
    public void login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ client is not installed"));
            }
        });
    }

    public void logout(Context context) {
        mToken = new QQToken();
    }

    public void setAccessToken(String token, String expiresIn) {
        mToken.setAccessToken(token, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return mToken;
    }
}
