// Stand-in for the Alibaba Cloud feedback SDK's IUnreadCountCallback (not served by any registry).
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String msg);
}
