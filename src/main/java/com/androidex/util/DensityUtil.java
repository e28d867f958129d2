package com.androidex.util;

import com.androidex.context.ExApplication;

public class DensityUtil {

    /** dp 转 px，四舍五入 */
    public static int dip2px(float dp) {
        return (int) (dp * ExApplication.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
