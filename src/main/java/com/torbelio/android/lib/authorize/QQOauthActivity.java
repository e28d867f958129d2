/*
 * Runs the QQ SDK login and hands the result to a listener held in static fields. startActivity
 * passes the app id and UUID in the intent, and onCreate reads them and calls login, which starts
 * the SDK login with AuthListener. On success the token, openid and expiry go into an SNSBean, and
 * the SDK user info request fills in the nickname through listener. Every outcome ends in
 * onCallBack, which reaches the static listener only when this activity's UUID matches the one
 * given to setListener. For that reason setListener must be called before startActivity.
 */
package com.torbelio.android.lib.authorize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidex.util.TextUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Description：QQOauthActivity QQ登陆授权activity
 * <p>
 * QQ登陆,请求Qzone的access_token
 *
 */
public class QQOauthActivity extends QyerActivity {
    /**
     * Static, so it is shared by all instances and replaced by each setListener call.
     */
    private static AuthorizeListener sAuthorizeListener;
    private SNSBean mSnsBean;
    private String mAppId = "";
    private Tencent mTencent;

    /////快速创建activit所需属性
    private static String sListenerUUID = "";
    //////////

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initContentView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    // 读取appid和uuid后开始登陆
    @Override
    protected void initData() {
        mAppId = getIntent().getStringExtra("appId");
        mUUID = getIntent().getStringExtra("uuid");
        login();
    }

    private void login() {
        mSnsBean = new SNSBean();
        mSnsBean.setSnsType(SNSBean.SNS_TYPE_QQ);// 设置登陆方式
        // Activity.create--> appid
        mTencent = Tencent.createInstance(mAppId, this);
        // An earlier valid session is logged out first, so the SDK login always runs.
        if (mTencent.isSessionValid()) {
            mTencent.logout(this);
        }
        mTencent.login(this, "all", new AuthListener());
    }

    /**
     * AuthListener --该类时jar包实现->通过 token和appid->向腾讯 请求授权***********
     *
     */
    class AuthListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            try {
                // getString throws when a key is absent, and the cast throws on a response that is
                // not a JSONObject. Both land in the catch, which reports -1003.
                JSONObject obj = (JSONObject) response;
                String token = obj.getString("access_token");
                String expires_in = obj.getString("expires_in");
                String openId = obj.getString("openid");
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires_in)
                        && !TextUtils.isEmpty(openId)) {
                    mSnsBean.setSnsTokean(token);
                    mSnsBean.setSnsUserId(openId);
                    // expires_in arrives as a string and is parsed to a long here, so "3600"
                    // becomes 3600. A non-numeric value throws into the catch.
                    mSnsBean.setExpiresTime(Long.parseLong(expires_in));

                    // 设置价"access_token"和"expires—in"的值***
                    mTencent.setAccessToken(token, expires_in);
                    mTencent.setOpenId(openId);

                    // 更新用户基本信息***
                    updateUserInfo();
                } else {
                    callBackError();
                }
            } catch (Exception e) {
                callBackError();
            }
        }

        @Override
        public void onError(UiError arg0) {
            // A login error reports -1003 and then closes the activity.
            callBackError();
        }

        @Override
        public void onCancel() {
            // Cancel reports -1001 with no data and closes the screen, the same as cancelling the
            // user info request.
            onCallBack(-1001, null, "");
            finish();
        }

        /** 通过token和open_id 获取用户信息 */
        private void updateUserInfo() {
            // User info is requested only while the SDK reports a valid session after the token
            // and openid were set. Otherwise the flow ends with -1003.
            if (mTencent != null && mTencent.isSessionValid()) {
                UserInfo info = new UserInfo(QQOauthActivity.this, mTencent.getQQToken());
                info.getUserInfo(listener);
            } else {
                // 返回授权异常
                callBackError();
            }
        }
    }

    IUiListener listener = new IUiListener() {
        @Override
        public void onCancel() {
            onCallBack(-1001, null, "");
            finish();
        }

        @Override
        public void onError(UiError e) {
            callBackError();
        }

        @Override
        public void onComplete(Object response) {
            // A response that arrives after the activity has begun finishing is dropped without
            // any callback.
            if (isFinishing())
                return;
            // Without a registered listener the flow still goes through callBackError. Its
            // callback is then skipped, so the activity just closes.
            if (sAuthorizeListener == null) {
                callBackError();
                return;
            }
            JSONObject json = (JSONObject) response;
            LogUtil.i("RequestListener    UserInforesponse: ", json.toString());
            // optString gives an empty string when nickname is missing, so success is still
            // reported with code 1000 and the bean.
            mSnsBean.setSnsName(json.optString("nickname"));
            onCallBack(1000, mSnsBean, null);
            finish();
        }
    };

    private void callBackError() {
        onCallBack(-1003, null, "");
        finish();
    }

    /** 授权完成后回调 */
    private void onCallBack(int code, Object data, String msg) {
        // All three conditions must hold: a non-empty UUID from the intent, equal to the one
        // registered by setListener, with a listener present. Otherwise the result is dropped.
        if (!TextUtil.isEmpty(mUUID) && mUUID.equals(sListenerUUID) && sAuthorizeListener != null) {
            sAuthorizeListener.onCallBack(code, data, msg);
        }
    }

    /**
     * Starts empty and is overwritten in initData from the intent's uuid extra.
     */
    private String mUUID = "";

    /**
     * Overwrites both static fields, so only the most recently registered UUID receives callbacks.
     */
    public static void setListener(String uuid, AuthorizeListener authorizeListener) {
        sAuthorizeListener = authorizeListener;

        sListenerUUID = uuid;
    }

    public static void startActivity(Context context, String appId, String uuid) {
        Intent intent = new Intent(context, QQOauthActivity.class);
        intent.putExtra("appId", appId);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }
}
