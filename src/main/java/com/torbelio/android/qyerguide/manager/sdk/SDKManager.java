/*
 * Starts Umeng analytics and push once per process, using the context from QaApplication. Push
 * messages arrive as custom JSON payloads: the handler parses each one, and only a payload that
 * parses is recorded and shown as a notification. The registration callback passes the device
 * token on to QyerAgent.
 */
package com.torbelio.android.qyerguide.manager.sdk;

import android.content.Context;

import com.androidex.util.LogMgr;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.bean.main.QaPushMessage;
import com.torbelio.android.qyerguide.receiver.QaPushMessageHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 第三方SDK的初始化, 用户同意隐私条款后调用, 多次调用只初始化一次
 */
public class SDKManager {

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
    private static final String UMENG_CHANNEL = "torbelio";

    private static boolean sInited;

    public static synchronized void init() {
        if (sInited) {
            return;
        }
        // The flag is set before any SDK call, and the method is synchronized. Repeated or
        // concurrent calls therefore return early, even if an SDK call below throws.
        sInited = true;
        Context context = QaApplication.getContext();
        initUmengAnalytics(context);
        initUmengPush(context);
    }

    private static void initUmengAnalytics(Context context) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, UMENG_APP_KEY, UMENG_CHANNEL));
        UmengAgent.init(UMENG_APP_KEY, UMENG_CHANNEL);
        UmengAgent.turnOn();
    }

    /**
     * 自定义消息体为json {title, message, type, uri}, 由QaPushMessageHelper弹出通知并记录以便上报点击
     */
    private static void initUmengPush(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(Context ctx, UMessage msg) {
                QaPushMessage pushMessage = parsePushMessage(msg);
                if (pushMessage != null) {
                    QaPushMessageHelper.putMessage(msg);
                    QaPushMessageHelper.sendPushNotification(ctx, pushMessage);
                }
            }
        });
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                QyerAgent.setPushInfo(deviceToken, "umeng");
            }

            @Override
            public void onFailure(String code, String msg) {
                if (LogMgr.isDebug()) {
                    // A registration failure is only logged, and only in debug builds; nothing
                    // here retries it.
                    LogMgr.e("SDKManager", "umeng push register failed: " + code + " " + msg);
                }
            }
        });
    }

    private static QaPushMessage parsePushMessage(UMessage msg) {
        try {
            // msg.custom holds the payload. title, message and uri are required, because getString
            // throws when they are missing, while type falls back to an empty string through
            // optString.
            JSONObject json = new JSONObject(msg.custom);
            QaPushMessage pushMessage = new QaPushMessage();
            pushMessage.setTitle(json.getString("title"));
            pushMessage.setMessage(json.getString("message"));
            pushMessage.setType(json.optString("type"));
            pushMessage.setUri(json.getString("uri"));
            pushMessage.setMessageId(msg.msg_id);
            return pushMessage;
        } catch (Exception e) {
            // Any failure, such as a null or malformed payload or a missing required key, returns
            // null, and the handler then drops the message.
            return null;
        }
    }
}
