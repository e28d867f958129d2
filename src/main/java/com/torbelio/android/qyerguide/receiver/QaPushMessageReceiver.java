/*
 * Handles Xiaomi push callbacks. A pass-through message's JSON content is parsed into a
 * QaPushMessage and shown as a system notification. A click on a notification message opens
 * MainActivity with the message's uri and id. A successful registration sets an alias, and the
 * alias result in turn triggers an upload of the user's two push preference flags. The static
 * helpers start registration only from the main process, report clicks, and post notifications.
 */
package com.torbelio.android.qyerguide.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.androidex.http.task.HttpTask;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.bean.main.QaPushMessage;
import com.torbelio.android.qyerguide.bean.setting.PushStateInfo;
import com.torbelio.android.qyerguide.httptask.SettingHttpUtil;
import com.torbelio.android.qyerguide.prefs.CommonPrefs;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.json.JSONObject;

public class QaPushMessageReceiver extends PushMessageReceiver {

    /**
     * Parse failures yield null, which sendPushNotification skips, so malformed content produces
     * no notification and no error.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        if(LogMgr.isDebug()){
            LogMgr.i(getTag(),"onReceivePassThroughMessage is called. " + message.toString());
        }
        sendPushNotification(context, praseMiPushMessage(message));
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if(LogMgr.isDebug()){
            LogMgr.i(getTag(),"onNotificationMessageClicked is called. " + message.toString());
        }
        try {
            // The content must be JSON with a "uri" key; otherwise a JSONException is caught below
            // and nothing opens. FLAG_ACTIVITY_NEW_TASK is required because the receiver's context
            // is not an Activity.
            Intent i = MainActivity.getIntentByPush(context, new JSONObject(message.getContent()).getString("uri"), message.getMessageId());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            if(LogMgr.isDebug()){
                LogMgr.e(getTag(),"praseMiPushMessage error: "+e.getMessage());
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        if(LogMgr.isDebug()){
            LogMgr.i("QaPushMessageReceiver","onCommandResult is called. " + message.toString());
        }
        if (message == null) {
            return;
        }
        String command = message.getCommand();
        List<String> args = message.getCommandArguments();


        // Result code 0 means success. A successful register calls setAlias, whose outcome arrives
        // later as a separate COMMAND_SET_ALIAS callback handled below.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == 0L) {
                registerMiPushInfo(context);//设置别名
                if(LogMgr.isDebug()){
                    // The first command argument is logged as the registration id.
                    LogMgr.i("QaPushMessageReceiver", "rid = " + args.get(0) );
                }
            }
        }
        if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == 0L) {
                final CommonPrefs prefs = QaApplication.getCommonPrefs();
                // The upload body is the fastjson serialization of PushStateInfo, carrying the
                // current new-guide and update-guide push flags from CommonPrefs.
                PushStateInfo info = new PushStateInfo();
                info.setNew_guide_push_state(prefs.isNewGuidePushEnable());
                info.setUpdate_guide_push_state(prefs.isUpdateGuidePushEnable());
                String json = JSON.toJSONString(info);
                HttpTask up = new HttpTask(SettingHttpUtil.getPostPushStatus(json));
                up.setListener(new QyerJsonListener<String>(String.class) {
                    @Override
                    public void onTaskResult(String s) {

                    }

                    @Override
                    public void onTaskFailed(int failedCode, String msg) {
                        // Only a failed upload writes to prefs; a successful result leaves them
                        // unchanged.
                        prefs.saveCommintPushState(true);
                    }
                });
                up.execute();
            }
        }

    }

    private void registerMiPushInfo(Context context) {
        try {
            // The device IMEI serves as the alias; any exception from reading it or from setAlias
            // is caught, so no alias result callback follows.
            MiPushClient.setAlias(context, DeviceUtil.getIMEI(), null);
            LogMgr.i("QaPushMessageReceiver", " alias  = " + DeviceUtil.getIMEI());
        } catch (Exception e) {
            if(LogMgr.isDebug()){
                LogMgr.e(getTag(),"onCommandResult error: "+e.getMessage());
            }
        }
    }

    /**
     * All four keys are read with getString, which throws when one is absent. For example, content
     * lacking "type" makes the whole message null rather than partly filled.
     */
    private QaPushMessage praseMiPushMessage(MiPushMessage message) {
        try {
            QaPushMessage msg = new QaPushMessage();
            JSONObject json = new JSONObject(message.getContent());
            msg.setTitle(json.getString("title"));
            msg.setMessage(json.getString("message"));
            msg.setType(json.getString("type"));
            msg.setUri(json.getString("uri"));
            msg.setMessageId(message.getMessageId());
            return msg;
        } catch (Exception e) {
            if(LogMgr.isDebug()){
                LogMgr.e(getTag(),"praseMiPushMessage error: "+e.getMessage());
            }
            return null;
        }
    }

    /**
     * Declared public static so code outside the receiver can post a prepared QaPushMessage too;
     * any exception while building or posting is swallowed.
     */
    public static void sendPushNotification(Context context, QaPushMessage pushMsg) {
        try {
            if (pushMsg != null) {
                Notification notify = buildPushNotify(context, pushMsg);
                if (notify != null) {
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The notification id is always 0, so each new push replaces the previous
                    // notification instead of adding another.
                    manager.notify(0, notify);
                }
            }
        } catch (Exception e) {
            if(LogMgr.isDebug()){
                LogMgr.e(getTag(),"sendPushNotification error: "+e.getMessage());
            }
        }

    }

    private static Notification buildPushNotify(Context context, QaPushMessage pushMsg) {

        final String uri = pushMsg.getUri();
        final String msgId = pushMsg.getMessageId();
        if(LogMgr.isDebug()){
            LogMgr.d(getTag(), "sendPushNotification " + "uri = "+uri+", msg id = "+msgId);
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        final Intent intent = MainActivity.getIntentByPush(context, uri, msgId);
        // Request code 0 with FLAG_UPDATE_CURRENT gives every push the same PendingIntent
        // identity, so an older notification still showing would open with the newest message's
        // uri and id.
        final PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.ic_message_white);
        builder.setTicker(pushMsg.getTitle());
        builder.setContentTitle(pushMsg.getTitle());
        builder.setContentText(pushMsg.getMessage());
        builder.setAutoCancel(true);
        // DEFAULT_ALL applies the system default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        return builder.build();
    }

    /**
     * Registration happens only when shouldInit confirms the main process; in any other process of
     * the app this call does nothing.
     */
    public static void startMiPushServer(Context context){
        if (shouldInit(context)) {
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }

    public static void reportMessageClicked(Context context, String msgId){
        // The id goes through TextUtil.filterNull before it is reported to MiPushClient.
        MiPushClient.reportMessageClicked(context,TextUtil.filterNull(msgId));
    }

    /**
     * Returns true only when running in the app's main process.
     */
    private static boolean shouldInit(Context context) {
        // A process counts as main when its pid is ours and its name equals the package name. A
        // secondary process such as "package:push" fails the name check. Any exception while
        // querying, including a null process list, falls through to false.
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }catch (Exception e){
            if(LogMgr.isDebug()){
                e.printStackTrace();
            }
        }
        return false;
    }

    private static String getTag(){
       return QaPushMessage.class.getSimpleName();
    }

}
