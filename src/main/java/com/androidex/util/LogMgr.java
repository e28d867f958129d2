/*
 * Gates every android.util.Log call behind isDebug, which reads the FLAG_DEBUGGABLE bit of the
 * application info once and caches it in sDebug. The one-argument overloads forward with
 * DEFAULT_TAG. Messages pass through String.valueOf, so a null msg is logged as the text "null".
 */
package com.androidex.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.androidex.context.ExApplication;

/**
 * 日志：只在应用可调试(debuggable)时输出。不给 tag 时用 DEFAULT_TAG。
 */
public class LogMgr {

    public static final String DEFAULT_TAG = "androidex";

    /**
     * Null means not yet known. It stays null while ExApplication has no context, so the check is
     * retried on a later call instead of caching false.
     */
    private static Boolean sDebug;

    public static boolean isDebug() {
        if (sDebug == null) {
            if (ExApplication.getContext() == null) {
                return false;
            }
            sDebug = (ExApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return sDebug;
    }

    public static void v(String tag, String msg) {
        if (isDebug()) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isDebug()) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug()) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
