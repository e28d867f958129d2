/*
 * Shows short toasts with the application context from ExApplication, so no activity is needed. A
 * resource id is resolved with getText, which keeps any styling in the string.
 */
package com.androidex.util;

import android.widget.Toast;

import com.androidex.context.ExApplication;

/**
 * 用应用 Context 显示短时 Toast
 */
public class ToastUtil {

    public static void showToast(CharSequence text) {
        Toast.makeText(ExApplication.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(ExApplication.getContext().getText(resId));
    }
}
