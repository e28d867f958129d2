/*
 * Resends deferred guide deletions and push settings when a connectivity broadcast reports an
 * active, connected network. onReceive is static, so a receiver must call it with its own context
 * and intent. It checks the action and the network state, then runs the same two steps as
 * UnfinishedTaskManager.commit. Both helpers keep their preference entries until their request
 * succeeds, so each later connection retries what failed.
 */
package com.torbelio.android.qyerguide.manager.guide;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTask;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.bean.setting.PushStateInfo;
import com.torbelio.android.qyerguide.httptask.GuideHtpUtil;
import com.torbelio.android.qyerguide.httptask.SettingHttpUtil;
import com.torbelio.android.qyerguide.prefs.CommonPrefs;

/**
 * 类描述：游记删除操作，如果网络不好的情况，会记录删除操作，在网络恢复的时候提交删除操作
 */
public class GuideJnDeleteCommit {

    public static void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, so going offline
            // ends here without sending anything.
            NetworkInfo netInfo = manager.getActiveNetworkInfo();
            if (null != netInfo) {
                // Only the CONNECTED state counts; a network that is still connecting is skipped
                // until a later broadcast.
                boolean bConnect = (netInfo.getState() == NetworkInfo.State.CONNECTED);
                if (bConnect) {
                    // 提交当前游记操作
                    // 1, 删除游记
                    final CommonPrefs prefs = QaApplication.getCommonPrefs();
                    String jnIds = prefs.getDeleteGuideId();
                    if (!TextUtil.isEmpty(jnIds)) {
                        executeGuideUnload(jnIds);
                    }
                    // 2, 推送
                    if (prefs.isCommintPushState()) {
                        postPushStatus();
                    }
                }
            }
        }
    }

    /**
     * 提交Push状态
     */
    private static void postPushStatus() {
        final CommonPrefs prefs = QaApplication.getCommonPrefs();
        PushStateInfo stateInfo = new PushStateInfo();
        stateInfo.setNew_guide_push_state(prefs.isNewGuidePushEnable());
        stateInfo.setUpdate_guide_push_state(prefs.isUpdateGuidePushEnable());
        // fastjson turns the two switches, read just above, into the JSON string the settings
        // request is built from.
        String jsonParames = JSON.toJSONString(stateInfo);
        HttpTaskParams url = SettingHttpUtil.getPostPushStatus(jsonParames);

        HttpTask postPushStatus = new HttpTask(url);
        postPushStatus.setListener(new QyerJsonListener<String>(String.class) {
            @Override
            public void onTaskResult(String result) {
                prefs.removeCommintPushState();
            }

            // Nothing is done on failure, so the pending flag stays set and the next connection
            // posts again.
            @Override
            public void onTaskFailed(int statusCode, String errorMessage) {

            }
        });
        postPushStatus.execute();
    }

    /**
     * 调用删除游记命令，失败时把游记id追加保存
     *
     * @param jnId
     */
    private static void executeGuideUnload(final String jnId) {
        HttpTaskParams url = GuideHtpUtil.getJnUnload(jnId);
        HttpTask httpTask = new HttpTask(url);
        httpTask.setListener(new QyerJsonListener<String>(String.class) {

            @Override
            public void onTaskResult(String result) {
                // The entire stored value is removed on success, including any ids saved after
                // this request was built.
                QaApplication.getCommonPrefs().removeDeleteGuideId();
            }

            @Override
            public void onTaskFailed(int statusCode, String errorMessage) {
                final CommonPrefs prefs = QaApplication.getCommonPrefs();
                String jnIds = prefs.getDeleteGuideId();
                // The buffer starts as the current stored list; when that list is empty, the else
                // branch saves only the ids just sent.
                StringBuffer buffer = new StringBuffer(jnIds);
                if (!TextUtil.isEmpty(jnIds)) {
                    // Failed ids not already in the stored list are joined to it with a comma and
                    // are retried on the next connection.
                    if (!jnIds.equals(jnId) && !jnIds.startsWith(jnId + ",")) {
                        buffer.append(",").append(jnId);
                    }
                    // The list is written back even when nothing was appended; for example, a
                    // stored "7,8" after sending "7" stays "7,8".
                    prefs.saveDeleteGuideId(buffer.toString());
                } else {
                    prefs.saveDeleteGuideId(jnId);
                }
            }
        });
        httpTask.execute();
    }
}
