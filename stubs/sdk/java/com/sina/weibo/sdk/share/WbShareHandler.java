// Stand-in for the Weibo SDK's WbShareHandler (not served by any registry): sharing needs the Weibo client, which
// this device does not have, so a share ends in onWbShareFail on the main thread.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    /** Registers the app with the Weibo client; there is none to register with. */
    public void registerApp() {
    }

    /**
     * Only reports failure, unlike the SDK, which sends the message on to Weibo; a non-callback
     * activity hears nothing.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!(mActivity instanceof WbShareCallback)) {
            return;
        }
        final WbShareCallback callback = (WbShareCallback) mActivity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onWbShareFail();
            }
        });
    }

    /** Would read the Weibo client's reply; shareMessage never reaches the client here, so no reply comes. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
    }
}
