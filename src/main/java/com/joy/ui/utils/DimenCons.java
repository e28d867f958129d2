package com.joy.ui.utils;

import android.content.res.Resources;

public class DimenCons {

    /** Screen width in px, read once from the system display metrics. */
    public static final int SCREEN_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
}
