package com.joy.utils;

import android.view.View;

public class ViewUtil {

    /** A null view is ignored. */
    public static void showView(View v) {
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void goneView(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }
}
