/*
 * Turns the raw JSON text of an HTTP task into a QyerResponse<T> and passes it to two abstract
 * callbacks. onTaskResponse accepts two envelopes. One has error_code, which becomes the status,
 * and its data object may carry per-field error messages. The older one has status and info, where
 * status 1 means success and is stored as 0. On success, data is parsed by fastjson into mClazz,
 * as a list when it starts with '['. onTaskSuccess then calls onTaskResult with the data, or
 * onTaskFailed with -9 for parse problems or with the server status, and handleFailedCode
 * broadcasts the login-related codes.
 */
package com.torbelio.android.lib.httptask;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.androidex.context.ExApplication;
import com.androidex.http.task.listener.HttpTaskStringListener;
import com.androidex.util.LogMgr;

import java.lang.reflect.Field;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 请求数据返回处理<br>
 * 1 分页列表只需要处理onTaskResult回调得到想要的对象T<br>
 * 2 单对象详情时也是处理onTaskResult回调得到想要的对象T<br>
 */
public abstract class QyerJsonListener<T> implements HttpTaskStringListener<QyerResponse<T>> {

    /**
     * Target class for fastjson. When data is an array it is the element class, so T must then be
     * a List of it.
     */
    protected Class<?>                             mClazz;
    /** 登录相关的失败码出现时发送的广播Action */
    public static final String LOGIN_FAIL_ACTION = "com.torbelio.android.guide.lib.httptask.loginaction";
    /** 20003用户token未找到 */
    public static final int ERROR_USER_TOKEN_NOT_FIND = 20003;
    /** 20004代表token过期 */
    public static final int ERROR_USER_TOKEN_EXPIRED = 20004;
    /** 20323用户密码错误 */
    public static final int ERROR_USER_PASSWORD = 20323;
    /** 20324用户被禁止 */
    public static final int ERROR_USER_FORBID = 20324;
    /** 20325授权名称错误 */
    public static final int ERROR_AUTHORIZE_NAME = 20325;
    /** 20326账户安全风险 */
    public static final int ERROR_ACCOUNT_SECURITY = 20326;
    /** 2469999用户需要绑定手机 */
    public static final int ERROR_USER_NEED_BIND_PHONE = 2469999;
    /** 403103 设备错误 */
    public static final int GUIDE_DEVICE_ERROR1 = 403103;
    /** 403105 设备错误 */
    public static final int GUIDE_DEVICE_ERROR2 = 403105;
    /** 500401 登录错误 */
    public static final int GUIDE_LOGIN_ERROR = 500401;

    // 第一步, 初始化
    public QyerJsonListener(Class<?> clazz) {
        // The class must be given here because the generic T is not available at runtime for
        // parsing.
        mClazz = clazz;
    }

    /** 失败回调函数 */
    public abstract void onTaskFailed(int errType, String errInfo);

    /** 收到正确数据且status == 0时,返回T对象 */
    public abstract void onTaskResult(T result);

    /** 不支持 */
    @Override
    public boolean onTaskSaveCache(QyerResponse<T> result) {
        return false;
    }

    /** 第二步, 解析 */
    @SuppressWarnings("unchecked")
    @Override
    public QyerResponse<T> onTaskResponse(String rawResponse) {
        // An empty body is marked parse-broken, which onTaskSuccess turns into onTaskFailed(-9,
        // "").
        QyerResponse<T> result = new QyerResponse<T>();
        // 请求数据返回空
        if (TextUtils.isEmpty(rawResponse)) {
            result.setParseBrokenStatus();
            return result;
        }

        //之前接口数据返回格式不太规范  为了统一处理  特使用该变量
        boolean isOldFormat = true;
        try {
            // Text that is not a JSON object throws here and ends in the parse-broken status.
            JSONObject json = new JSONObject(rawResponse);
            if (LogMgr.isDebug()) {
                LogMgr.d(json.toString());
            }
            // getString throws when "data" is missing, so either envelope without it is treated as
            // broken; an object or array value comes back as its JSON text.
            String dataTemp = json.getString("data");
            //兼容带error_code和带status的两种返回结构

            if (json.has("error_code")) {
                isOldFormat = false;
                // The error_code is stored unchanged; only the old format remaps its status.
                result.setStatus(json.getInt("error_code"));
                dataTemp = json.getString("data");

                // String and Object targets skip the per-field error scan.
                if (mClazz != String.class && mClazz != Object.class) {
                    // 得到T类对应的变量
                    Field[] field = mClazz.getDeclaredFields();
                    // Here data must be a JSON object; for example, a data value of "[1]" throws
                    // and the whole response becomes parse-broken.
                    json = new JSONObject(dataTemp);
                    for (Field aField : field) {
                        // Each declared field name of mClazz is looked up as a key in data. A
                        // matching object with an "error" entry supplies the info text, and a
                        // later match overwrites an earlier one.
                        JSONObject errorJson = json.optJSONObject(aField.getName());
                        if (errorJson != null && errorJson.has("error")) {
                            //error当成提示语句, 提示给用户, 而不是err类型
                            result.setInfo(errorJson.getString("error"));
                        }

                    }
                }

            }

            // 解析请求返回数据中的错误信息
            if (isOldFormat) {
                // 状态
                int status = json.getInt("status");
                // For example, status 1 is stored as 0 and status 5 stays 5; a missing "status"
                // key throws and marks the response broken.
                result.setStatus(status == 1 ? 0 : status);
                // 错误信息
                result.setInfo(json.getString("info"));
                //老数据stats为1  为了统一处理 将stats=0赋值给result
                if (status == 1) {
                    dataTemp = json.getString("data");
                }
            }

            // 请求成功时解析data
            if (result.isSuccess()) {
                // Empty data gives a new instance of mClazz, which needs a no-arg constructor the
                // code can reach; otherwise the exception marks the response broken.
                if (TextUtils.isEmpty(dataTemp)) {
                    result.setData((T) mClazz.newInstance());
                } else if (dataTemp.startsWith("[")) {
                    // For example, "[{...},{...}]" becomes a two-element List of mClazz, cast to T
                    // without a check.
                    result.setData((T) JSON.parseArray(dataTemp, mClazz));
                } else {
                    result.setData((T) JSON.parseObject(dataTemp, mClazz));
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown after the status was set, replaces the result
            // with the parse-broken status.
            result.setParseBrokenStatus();
            if (LogMgr.isDebug()) {
                LogMgr.d(e.getMessage());
                e.printStackTrace();
            }
        }

        return result;
    }

    /** 第三步 分发 */

    @SuppressWarnings("unchecked")
    @Override
    public void onTaskSuccess(QyerResponse<T> result) {
        // Successful data whose runtime type differs from what the subclass expects for T fails
        // inside onTaskResult with ClassCastException, which is turned into -9.
        if (result.isSuccess() && result.getData() != null) {
            try {
                onTaskResult(result.getData());
            } catch (ClassCastException e) {
                if (LogMgr.isDebug()) {
                    LogMgr.d("~~onTaskResult ClassCastException: " + e.getMessage());
                }
                onTaskFailed(-9, "");
            }
        } else if (result.isParseBroken()) {
            onTaskFailed(-9, "");
        } else {
            // A server-side error is first checked for the login codes, which may broadcast, and
            // then reported with the status and info.
            handleFailedCode(result.getStatus(), result.getInfo());
            onTaskFailed(result.getStatus(), result.getInfo());
        }
    }

    @Override
    public void onTaskFailed(int errType) {
        // Transport failure codes go through the same login-code check, with an empty message.
        handleFailedCode(errType, "");
        onTaskFailed(errType, "");
    }

    /**
     * 处理login的failedCode
     */
    public static boolean handleFailedCode(int failedCode, String msg) {
        // Only these seven codes broadcast; for example, 20325 or 2469999 returns false with no
        // broadcast.
        if (failedCode == ERROR_USER_TOKEN_NOT_FIND || // 20003
            failedCode == ERROR_USER_TOKEN_EXPIRED || failedCode == ERROR_USER_PASSWORD || failedCode == ERROR_USER_FORBID ||// 20004, 20323, 20324
            failedCode == GUIDE_DEVICE_ERROR1 ||// 403103
            failedCode == GUIDE_DEVICE_ERROR2 ||// 403105
            failedCode == GUIDE_LOGIN_ERROR) {// 500401

            Intent intent = new Intent();
            intent.putExtra("failedCode", failedCode);
            intent.putExtra("msg", msg);
            intent.setAction(LOGIN_FAIL_ACTION);
            // The broadcast goes through the application context from ExApplication, carrying the
            // "failedCode" and "msg" extras.
            Context context = ExApplication.getContext();
            context.sendBroadcast(intent);
            return true;
        }
        return false;
    }

    /** 不支持 */
    @Override
    public void onTaskPre() {
    }

    /** 不支持 */
    @Override
    public void onTaskResponseHeader(List<Header> headers) {
    }

    /** 不支持 */
    @Override
    public void onTaskAbort() {
    }

}
