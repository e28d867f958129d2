/*
 * Posts a runnable to run on a view's next animation frame using the API 16 View.postOnAnimation
 * call.
 */
package com.torbelio.android.qyerguide.view.photo;

import android.annotation.TargetApi;
import android.view.View;

public class SDK16 {
    @TargetApi(16)
    public static void postOnAnimation(View v, Runnable runnable) {
        v.postOnAnimation(runnable);
    }
}
