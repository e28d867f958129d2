package com.joy.utils;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    /** dp to px with the system display density, rounded. */
    public static int dip2px(float dp) {
        return toPx(Resources.getSystem(), dp);
    }

    public static int dip2px(Context context, float dp) {
        return toPx(context.getResources(), dp);
    }

    private static int toPx(Resources res, float dp) {
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
