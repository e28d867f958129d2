package com.joy.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {

    private static final Handler UI = new Handler(Looper.getMainLooper());

    /** Runs r on the main thread after delayMillis, unless the activity is finishing by then. */
    public static void postDelayed2UI(final Activity activity, final Runnable r, int delayMillis) {
        UI.postDelayed(() -> {
            if (!activity.isFinishing()) {
                r.run();
            }
        }, delayMillis);
    }
}
