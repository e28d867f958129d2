package com.androidex.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class ActivityUtil {

    /**
     * 用系统中能处理该地址的应用(如浏览器)打开 uri。
     * ignoreNotFound 为true时没有这样的应用就什么也不做，否则抛出 ActivityNotFoundException。
     */
    public static void startUriActivity(Activity activity, String uri, boolean ignoreNotFound) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            if (!ignoreNotFound) {
                throw e;
            }
        }
    }
}
