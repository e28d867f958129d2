// Stand-in for the Weibo SDK 4.x WbShareCallback (not served by any registry): the result of a share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareFail();

    void onWbShareCancel();
}
