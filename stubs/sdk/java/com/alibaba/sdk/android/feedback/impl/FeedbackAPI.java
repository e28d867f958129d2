// Stand-in for the Alibaba Cloud feedback SDK's FeedbackAPI (not served by any registry). The app
// does not init the SDK, so the screen is started from the application's context. openFeedbackActivity
// opens the SDK's feedback screen (FeedbackActivity here), which sends the user's message and contact,
// with the extra info given to setAppExtInfo, to the feedback service; no replies come back here, so
// the unread count is always zero.
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.androidex.context.ExApplication;

import org.json.JSONObject;

public class FeedbackAPI {

    static JSONObject sAppExtInfo;

    /** The extra info that goes with each feedback message sent from now on. */
    public static void setAppExtInfo(JSONObject extInfo) {
        sAppExtInfo = extInfo;
    }

    public static void openFeedbackActivity() {
        Context context = ExApplication.getContext();
        context.startActivity(new Intent(context, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        // Always zero at once in this stub, unlike the SDK, which asks the feedback service for
        // unread replies.
        callback.onSuccess(0);
    }
}
