// Stand-in for the Xiaomi push SDK's MiPushClient (not served by any registry): there is no push server here, so
// registerPush and setAlias succeed locally and their results reach the app's PushMessageReceiver as a broadcast
// (action com.xiaomi.mipush.RECEIVE_MESSAGE, limited to the app's package), as the real SDK's results do.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SET_ALIAS = "set-alias";

    private static final long ERROR_INVALID_PARAM = 1L;
    private static final String PREFS = "mipush";

    public static void registerPush(Context context, String appId, String appKey) {
        // appId and appKey are ignored: the regId is random, made on the first call and kept in
        // the "mipush" preferences, so later calls report the same one, whereas the real SDK gets
        // it from the push server.
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", regId).apply();
        }
        sendResult(context, COMMAND_REGISTER, 0L, regId);
    }

    public static void setAlias(Context context, String alias, String category) {
        // An empty alias is refused, as by the push server.
        sendResult(context, COMMAND_SET_ALIAS, alias == null || alias.isEmpty() ? ERROR_INVALID_PARAM : 0L, alias);
    }

    /** The real SDK reports the click to its server for statistics; there is no server here. */
    public static void reportMessageClicked(Context context, String msgId) {
    }

    private static void sendResult(Context context, String command, long resultCode, String arg) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                new MiPushCommandMessage(command, resultCode, Collections.singletonList(arg)));
        context.sendBroadcast(intent);
    }
}
