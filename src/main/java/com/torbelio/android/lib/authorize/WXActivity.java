/*
 * Receives the Weixin login response from the Tencent OpenSDK, trades its one-time code for a user
 * token over HTTP, and reports every outcome to one shared AuthorizeListener. The listener and the
 * expected request state live in static fields. WeixinAuthorizeUtil fills them through setListener
 * before it sends the request. The app id and secret come from the static mValueInfo given to
 * setValue. The SDK delivers the response as an intent, and handleIntent turns it into an onResp
 * call. Every terminal path calls finish, which clears the static fields so later callbacks reach
 * nobody.
 */
package com.torbelio.android.lib.authorize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.androidex.http.task.HttpTask;
import com.androidex.http.task.listener.HttpTaskStringListener;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.authorize.http.SnsHttpTaskFactory;
import com.torbelio.android.lib.authorize.weixin.bean.UserToken;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.apache.http.Header;

public class WXActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI          api;
    /**
     * Static, so a value given through setValue on any instance is seen by the instance the SDK
     * starts. initAPI dereferences it, so it must be set before this activity is created.
     */
    private static IValueInfo mValueInfo;

    // 保存回调listener以及标识
    private static AuthorizeListener sAuthorizeListener;
    /**
     * Holds the state string the request was sent with. onResp rejects any response whose state
     * differs, and an empty value rejects every response.
     */
    private static String     sListenerUUID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no listener registered, for example after an earlier finish cleared it, nobody
        // could receive a result, so the activity closes at once.
        if (sAuthorizeListener == null) {
            finish();
            return;
        }
        initAPI();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 微信回调在这里收到
        initAPI();
        // initAPI has already handed the activity's current intent to the SDK. This line passes
        // the newly delivered intent, which makes the SDK call onResp on this instance.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.v("WXActivity", "微信回调");
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (resp instanceof SendAuth.Resp) {
                    String state = ((SendAuth.Resp) resp).state;
                    // A missing or mismatched state means the response does not belong to the
                    // pending request. It is reported as -1003 and the server is never contacted.
                    if (TextUtil.isEmpty(sListenerUUID) || !sListenerUUID.equals(state)) {
                        onCallBack(-1003, null, null);
                        finish();
                        break;
                    }
                    String code = ((SendAuth.Resp) resp).code;
                    getUserToekn(code);
                } else {
                    onCallBack(1000, null, null);
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                onCallBack(-1001, null, null);
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                onCallBack(-1003, null, null);
                finish();
                break;
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            default:
                onCallBack(-1003, null, null);
                finish();
                break;
        }
    }

    public void setValue(IValueInfo valueInfo) {
        mValueInfo = valueInfo;
    }

    /**
     * Creates and registers the SDK handle only once per instance, then feeds it the launching
     * intent so that a response carried there reaches onResp.
     */
    private void initAPI() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, mValueInfo.getWeixinAppId(), false);
            api.registerApp(mValueInfo.getWeixinAppId());
        }
        api.handleIntent(getIntent(), this);
    }

    private void getUserToekn(String code) {
        HttpTask task;
        // The request is built from the app id, the secret and the one-time code. The activity
        // stays open until onTaskSuccess or onTaskFailed finishes it.
        task = new HttpTask(SnsHttpTaskFactory.getWeixinUserToken(mValueInfo.getWeixinAppId(), mValueInfo.getWeixinSecret(), code));
        task.setListener(new HttpTaskStringListener<UserToken>() {

            @Override
            public void onTaskPre() {
                // 回调onPre
                WXActivity.this.onCallBack(2001, null, "");
            }

            @Override
            public UserToken onTaskResponse(String result) throws Exception {
                // fastjson maps the response body onto UserToken fields by name.
                return JSON.parseObject(result, UserToken.class);
            }

            @Override
            public void onTaskResponseHeader(List<Header> headerList) {

            }

            @Override
            public boolean onTaskSaveCache(UserToken userToken) {
                return false;
            }

            @Override
            public void onTaskSuccess(UserToken result) {
                // Both the access token and the openid are required. If either is empty, the task
                // is treated as failed with error -1, which reports -1003 and finishes.
                if (!TextUtil.isEmpty(result.getAccess_token()) && !TextUtil.isEmpty(result.getOpenid())) {
                    // Creation time in whole seconds. For example, 12345678 ms becomes 12345,
                    // stored as a string next to the expires value as returned.
                    long time = System.currentTimeMillis() / 1000;

                    // 在这里封装token信息
                    SNSBean snsBean = new SNSBean();
                    snsBean.setSnsTokean(result.getAccess_token());
                    snsBean.setSnsType("weixin");
                    snsBean.setExpiresTime(result.getExpires_in());
                    snsBean.setSnsUserId(result.getOpenid());
                    snsBean.setScope(result.getScope());
                    snsBean.setCtime(time + "");
                    snsBean.setRefresh_token(result.getRefresh_token());
                    // 回调onSuccess
                    WXActivity.this.onCallBack(1000, snsBean, "");
                    // 这里才消毁this
                    WXActivity.this.finish();
                } else {
                    onTaskFailed(-1);
                }
            }

            @Override
            public void onTaskFailed(int errorCode) {
                // 回调onFailed
                WXActivity.this.onCallBack(-1003, null, "");
                WXActivity.this.finish();
            }

            @Override
            public void onTaskAbort() {

            }
        });

        task.execute();
    }

    @Override
    public void finish() {
        super.finish();
        setListener("", null);
    }

    /**
     * Every status passes through here, and a null listener silently discards it.
     */
    private void onCallBack(final int status, final Object obj, final String msg) {
        if (sAuthorizeListener != null) {
            sAuthorizeListener.onCallBack(status, obj, msg);
        }
    }

    public static void setListener(String uuid, AuthorizeListener authorizeListener) {
        sAuthorizeListener = authorizeListener;
        sListenerUUID = uuid;
    }

}
