package com.joy.utils;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

    /** Nothing is shown once the activity is finishing. */
    public static void showToast(Activity activity, int resId) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
