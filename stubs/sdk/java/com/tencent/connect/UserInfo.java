// Stand-in for the QQ connect SDK's UserInfo (not served by any registry): the profile request goes through the
// QQ client, which this device does not have, so it reports an error to the listener on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    /**
     * Always an error here, unlike the QQ SDK, which requests the profile over HTTP with the
     * token.
     */
    public void getUserInfo(final IUiListener listener) {
        final UiError error = mToken.isSessionValid()
                ? new UiError(Tencent.ERROR_NOT_INSTALLED, "QQ client is not installed") : new UiError(100030, "no valid QQ session");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(error);
            }
        });
    }
}
