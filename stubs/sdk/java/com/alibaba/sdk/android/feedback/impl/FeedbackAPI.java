// Stand-in for the Alibaba Cloud feedback SDK's FeedbackAPI (not served by any registry): there is no feedback
// service here, so opening the feedback screen does nothing and the unread count is always zero.
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public class FeedbackAPI {
    /** The extra info would go with a feedback message; with no feedback screen there is none to send. */
    public static void setAppExtInfo(JSONObject extInfo) {
    }

    public static void openFeedbackActivity() {
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onSuccess(0);
    }
}
