/*
 * Declares a broadcast receiver whose onReceive ignores every intent delivered to it.
 */
package com.torbelio.android.qyerguide.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class QaEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // do nothing
    }

}
