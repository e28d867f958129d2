/*
 * Helpers for building and reading intents. One returns the launch intent the package manager
 * gives for a fixed package name, which may be null. The other pulls an id from an intent: it
 * takes the last path segment of the data URI for a VIEW action, and reads a named string extra
 * for any other action.
 */
package com.torbelio.android.qyerguide.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.intent.QaIntent;

/**
 * @category 获取Intent
 */
public class QaIntentUtil implements QaIntent {


    /**
     * 获取打开穷游计划的 intent
     */
    public static Intent getPlanAppActivityIntent(Activity activity) {
        return activity.getPackageManager().getLaunchIntentForPackage("com.torbelio.android.plan");
    }

    public static String getIdFromAppSearchIntent(Intent intent, String extraKey) {
        String result = null;
        try {
            // For a VIEW intent whose data path ends in /items/42, the result is "42"; the extra
            // key is ignored in that case.
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                final Uri data = intent.getData();
                if (data != null) {
                    result = data.getLastPathSegment();
                }
            } else {
                result = intent.getStringExtra(extraKey);
            }
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }
        return TextUtil.filterNull(result);
    }
}
