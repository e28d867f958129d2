/*
 * Builds and posts system notifications for push messages, and reports clicks on Umeng messages to
 * UTrack. Incoming UMessage objects are stored by message id in the static MESSAGELIST through
 * putMessage. When a notification is tapped, reportMessageClicked looks the id up there, reports
 * it once, and drops it. sendPushNotification is a safe wrapper around buildPushNotify: it posts
 * the result and swallows any error.
 */
package com.torbelio.android.qyerguide.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.bean.main.QaPushMessage;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;
import java.util.List;

public class QaPushMessageHelper {

    /**
     * Process-wide map from msg_id to message, shared by putMessage and reportMessageClicked; an
     * entry stays until a click for that id is reported.
     */
    static HashMap<String, UMessage> MESSAGELIST = new HashMap<>();

    /**
     * The first message stored for an id wins, so a later message with the same msg_id is ignored.
     */
    public static void putMessage(UMessage msg) {
        if (!MESSAGELIST.containsKey(msg.msg_id)) {
            MESSAGELIST.put(msg.msg_id, msg);
        }
    }

    /**
     * A null message is ignored silently, and any exception from building or posting is only
     * logged in debug builds.
     */
    public static void sendPushNotification(Context context, QaPushMessage qaPushMessage) {
        if (qaPushMessage == null) {
            return;
        }

        try {
            Notification notification = buildPushNotify(context, qaPushMessage);
            if (notification != null) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id is always 0, so each new notification replaces the one this helper posted
                // before instead of stacking.
                notificationManager.notify(0, notification);
            }
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                LogMgr.e(getTag(), "sendPushNotification error: " + e.getMessage());
            }
        }
    }

    /**
     * On Android O and later the notification goes through a channel with high importance; older
     * versions use NotificationCompat and the default sound, vibration and lights.
     */
    public static Notification buildPushNotify(Context context, QaPushMessage qaPushMessage) {
        String uri = qaPushMessage.getUri();
        String messageId = qaPushMessage.getMessageId();
        if (LogMgr.isDebug()) {
            LogMgr.d(getTag(), "sendPushNotification uri = " + uri + ", msg id = " + messageId);
        }

        // From O on, a notification whose channel does not exist is not shown, so the channel is
        // created on every call before the builder uses its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "穷游锦囊";
            String channelName = "穷游锦囊";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }

            Notification.Builder builder = new Notification.Builder(context, channelId);
            // Request code 0 with FLAG_UPDATE_CURRENT means a matching PendingIntent that already
            // exists has its extras replaced by this message's uri and id, rather than a second
            // one being created.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    MainActivity.getIntentByPush(context, uri, messageId),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(R.drawable.ic_message_white);
            builder.setTicker(qaPushMessage.getTitle());
            builder.setContentTitle(qaPushMessage.getTitle());
            builder.setContentText(qaPushMessage.getMessage());
            builder.setAutoCancel(true);
            return builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    MainActivity.getIntentByPush(context, uri, messageId),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            builder.setSmallIcon(R.drawable.ic_message_white);
            builder.setTicker(qaPushMessage.getTitle());
            builder.setContentTitle(qaPushMessage.getTitle());
            builder.setContentText(qaPushMessage.getMessage());
            builder.setAutoCancel(true);
            // Only the pre-O path sets defaults; on newer versions sound and vibration follow the
            // channel importance.
            builder.setDefaults(Notification.DEFAULT_ALL);
            return builder.build();
        }
    }

    /**
     * A click is tracked at most once per id, because the entry is removed after reporting;
     * unknown ids do nothing.
     */
    public static void reportMessageClicked(Context context, String msgId) {
        // The id is passed through TextUtil.filterNull before the lookup, so a null id is never
        // used directly as a map key.
        msgId = TextUtil.filterNull(msgId);
        if (MESSAGELIST.containsKey(msgId)) {
            UTrack.getInstance(QaApplication.getContext()).trackMsgClick(MESSAGELIST.get(msgId));
            MESSAGELIST.remove(msgId);
        }
    }

    /**
     * Returns true only if the calling process appears among the running processes with both its
     * own pid and a name equal to the package name. It returns false when there is no match or
     * when any exception is thrown, for example if the process list is null.
     */
    private static boolean shouldInit(Context context) {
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
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The tag is the simple name of QaPushMessage, not of this helper.
     */
    private static String getTag() {
        return QaPushMessage.class.getSimpleName();
    }

}
