/*
 * Replays work that could not reach the server earlier, using what was saved in the common
 * preferences. commit first resends the stored list of deleted-guide ids, if there is one, as a
 * single unload request. It then posts the two push switches if the pending flag is set. Each
 * request clears its saved state only on success, so a later commit retries whatever still failed.
 */
package com.torbelio.android.qyerguide.manager;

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
 * 类描述：处理因断网无法完成的任务
 */
public class UnfinishedTaskManager {
    /**
     * 提交当前游记操作
     */
    public static void commit() {
        // 1, 删除游记
        // 提交删除游记，
        final CommonPrefs prefs = QaApplication.getCommonPrefs();
        // The whole stored comma-joined list goes out in one request rather than one request per
        // id.
        String jnIds = prefs.getDeleteGuideId();
        if (!TextUtil.isEmpty(jnIds)) {
            executeGuideUnload(jnIds);
        }
        // 2, 推送
        if (prefs.isCommintPushState()) {
            postPushStatus();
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
        // Both switches are read now, at send time, and fastjson turns them into the JSON string
        // the request is built from.
        String jsonParames = JSON.toJSONString(stateInfo);
        HttpTaskParams url = SettingHttpUtil.getPostPushStatus(jsonParames);

        HttpTask postPushStatus = new HttpTask(url);
        postPushStatus.setListener(new QyerJsonListener<String>(String.class) {
            @Override
            public void onTaskResult(String result) {
                // The flag is cleared only here, and the failure handler below does nothing, so a
                // failed post leaves the flag set for the next commit.
                prefs.removeCommintPushState();
            }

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
                // Success removes the whole stored list, not just the ids that were sent.
                QaApplication.getCommonPrefs().removeDeleteGuideId();
            }

            @Override
            public void onTaskFailed(int statusCode, String errorMessage) {
                final CommonPrefs prefs = QaApplication.getCommonPrefs();
                String jnIds = prefs.getDeleteGuideId();
                // Example: if "12,34" was sent and the stored value is still "12,34", nothing
                // changes; if the stored value is now "56", the saved value becomes "56,12,34".
                StringBuffer buffer = new StringBuffer(jnIds);
                if (!TextUtil.isEmpty(jnIds)) {
                    // On failure the ids sent are added after a comma to whatever is stored now,
                    // unless the stored list still begins with them, so the next commit sends them
                    // again.
                    if (!jnIds.equals(jnId) && !jnIds.startsWith(jnId + ",")) {
                        buffer.append(",").append(jnId);
                    }
                    prefs.saveDeleteGuideId(buffer.toString());
                } else {
                    prefs.saveDeleteGuideId(jnId);
                }
            }
        });
        httpTask.execute();
    }
}
