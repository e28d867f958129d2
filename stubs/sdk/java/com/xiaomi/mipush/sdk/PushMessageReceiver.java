// Stand-in for the Xiaomi push SDK's PushMessageReceiver (not served by any registry): unpacks the broadcasts
// MiPushClient sends (action com.xiaomi.mipush.RECEIVE_MESSAGE) and hands them to the app's overrides.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_MESSAGE = "key_message";
    /** true when the message is a notification the user tapped. */
    static final String EXTRA_CLICKED = "key_clicked";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Serializable msg = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (msg instanceof MiPushCommandMessage) {
            onCommandResult(context, (MiPushCommandMessage) msg);
        } else if (msg instanceof MiPushMessage) {
            if (intent.getBooleanExtra(EXTRA_CLICKED, false)) {
                onNotificationMessageClicked(context, (MiPushMessage) msg);
            } else {
                onReceivePassThroughMessage(context, (MiPushMessage) msg);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
