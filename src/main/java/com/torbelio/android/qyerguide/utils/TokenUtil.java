/*
 * Keeps the app token current. handleResule parses a token response and stores it in CommonPrefs.
 * getToken requests a new one asynchronously and passes the result through the same parser.
 */
package com.torbelio.android.qyerguide.utils;

import com.androidex.http.task.HttpTask;
import com.androidex.util.LogMgr;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.httptask.MainHtpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用 token: 解析 token 接口的返回并保存到 CommonPrefs, 或重新向服务器获取
 */
public class TokenUtil {

    /** json 形如 {"token":"..."} */
    public static void handleResule(String json) throws JSONException {
        // getString throws JSONException when there is no "token" key. Nothing is saved then and
        // the old token stays.
        QaApplication.getCommonPrefs().saveAppToken(new JSONObject(json).getString("token"));
    }

    /** 异步重新获取 token, 成功后保存 */
    public static void getToken() {
        HttpTask task = new HttpTask(MainHtpUtil.getAccessToken(false));
        task.setListener(new QyerJsonListener<String>(String.class) {
            @Override
            public void onTaskResult(String json) {
                try {
                    // A malformed response is only logged, so the previously saved token stays in
                    // use.
                    handleResule(json);
                } catch (JSONException e) {
                    LogMgr.e("TokenUtil", "bad token response: " + json);
                }
            }

            @Override
            public void onTaskFailed(int errType, String errInfo) {
                // A failed request is logged and not retried.
                LogMgr.e("TokenUtil", "token request failed: " + errType + " " + errInfo);
            }
        });
        task.execute();
    }
}
