/*
 * Runs a Sina Weibo single sign-on and reports the result to a listener registered through the
 * static setListener. startActivity puts the app key, redirect URL, scope and a uuid into the
 * intent. onCreate reads them, builds an SsoHandler and starts authorization, and the SDK result
 * comes back through onActivityResult into AuthListener. A valid token fills an SNSBean, and a
 * user lookup then adds the screen name before code 1000 is sent. Cancel sends -1001 and failures
 * send -1003. A code is delivered only when this activity's uuid equals the uuid stored with the
 * listener.
 */
package com.torbelio.android.lib.authorize.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.androidex.util.TextUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.authorize.AuthorizeListener;
import com.torbelio.android.lib.authorize.SNSBean;
import com.torbelio.android.lib.authorize.weibo.api.User;
import com.torbelio.android.lib.authorize.weibo.api.UsersAPI;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;

/***
 * 使用SSO授权必须实现onActivityResult()方法
 *
 */
public class WeiBoSsoActivity extends QyerActivity {

    protected static final String EXTRA_KEY_STRING_APP_KEY = "appKey";
    protected static final String EXTRA_KEY_STRING_APP_SCOPE = "scope";
    protected static final String EXTRA_KEY_STRING_REDIRECT_URL = "redirectUrl";
    protected static final String EXTRA_KEY_STRING_UUID = "uuid";

    /**
     * Static, so it is shared by every instance; setListener must store it before startActivity,
     * and finish clears it.
     */
    private static AuthorizeListener sAuthorizeListener;//提供授权接口监听器
    private static String sListenerUUID = "";//提供授权接口监听器对应的唯一编码

    private AuthInfo mWeiboAuth;//微博认证授权类
    private SsoHandler mSsoHandler;//SSO 授权时，获取该Handler

    private Oauth2AccessToken mAccessToken;//Token
    private UsersAPI mUsersAPI;//用户信息接口

    private SNSBean snsBean;
    private String mUUID;//当前Activity对应的唯一编码




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();

    }

    @Override
    protected void initData() {

        // If the extra is missing, mUUID is null and onCallBack never delivers anything.
        mUUID = getIntent().getStringExtra(EXTRA_KEY_STRING_UUID);
        InitWbSSO();
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initContentView() {

    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the static listener here drops any onCallBack made after finish, so each
        // callback path sends its code before calling finish.
        setListener("", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调 //
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            // Without this forward the SDK never calls AuthListener for SSO logins, so no token
            // arrives.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // A null result is taken as the user leaving; the activity closes without sending a code
        // from here.
        if (data == null) {//当data为空，用户主动退出授权。
            finish();
        }
    }

    /***
     * 初始化SSO客户端
     */
    private void InitWbSSO() {

        snsBean = new SNSBean();
        snsBean.setSnsType("sina");

        // AuthInfo is built only from the three intent extras written by startActivity.
        mWeiboAuth = new AuthInfo(this, getIntent().getStringExtra(EXTRA_KEY_STRING_APP_KEY),
                getIntent().getStringExtra(EXTRA_KEY_STRING_REDIRECT_URL), getIntent().getStringExtra(EXTRA_KEY_STRING_APP_SCOPE));

        mSsoHandler = new SsoHandler(this, mWeiboAuth);

        // Authorization runs asynchronously; its outcome reaches AuthListener through
        // onActivityResult.
        mSsoHandler.authorize(new AuthListener());
    }

    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A null token or an invalid session counts as a failure and sends -1003 through
            // callBackError.
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                snsBean.setSnsTokean(mAccessToken.getToken());
                snsBean.setSnsUserId(mAccessToken.getUid());
                snsBean.setExpiresTime(mAccessToken.getExpiresTime());

                // 获取用户信息
                mUsersAPI = new UsersAPI(WeiBoSsoActivity.this, getIntent().getStringExtra(EXTRA_KEY_STRING_APP_KEY), mAccessToken);
                // The uid must be a decimal number; a non-numeric uid throws NumberFormatException
                // here.
                long uid = Long.parseLong(mAccessToken.getUid());
                // mListener finishes the flow, adding the screen name and delivering the bean.
                mUsersAPI.show(uid, mListener);
            } else {
                callBackError();
            }

        }

        @Override
        public void onCancel() {
            // The cancel code goes out before finish, because finish clears the listener.
            onCallBack(-1001, null, "");
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            callBackError();
        }
    }

    private void callBackError() {
        // -1003 is the shared failure code for invalid tokens, SDK exceptions and failed lookups.
        onCallBack(-1003, null, "");
        finish();
    }

    /***
     * 微博 OpenAPI 回调接口。
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // Responses arriving after the activity began finishing are ignored.
            if (!isFinishing()) {
                // With no listener registered, the error path only closes the activity, since
                // onCallBack has no one to call.
                if (sAuthorizeListener == null) {
                    callBackError();
                } else {
                    if (!TextUtils.isEmpty(response)) {
                        LogUtil.i("RequestListener    UserInforesponse: ", response);
                        User user = User.parse(response);
                        if (user != null) {
                            snsBean.setSnsName(user.name);
                            // On success the bean carries the token, uid, expiry time and screen
                            // name.
                            onCallBack(1000, snsBean, null);
                            finish();
                        } else {
                            // An unparsable response is sent as -1003 with the raw response as the
                            // message.
                            onCallBack(-1003, null, response);
                        }
                    } else {
                        onCallBack(-1003, null, response);
                    }
                    // Every branch for a registered listener ends here.
                    finish();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            callBackError();
        }
    };


    private void onCallBack(int what, Object obj, String msg) {
        // For example, if the activity was started with uuid "a", setListener("a", l) lets codes
        // reach l, while a later setListener("b", l) makes them drop.
        if (!TextUtil.isEmpty(mUUID) && mUUID.equals(sListenerUUID) && sAuthorizeListener != null) {
            sAuthorizeListener.onCallBack(what, obj, msg);
        }
    }

    /**
     * Call this with the same uuid before startActivity; passing an empty uuid and null
     * unregisters.
     */
    public static void setListener(String uuid, AuthorizeListener listener) {
        sAuthorizeListener = listener;
        sListenerUUID = uuid;
    }

    public static void startActivity(Context context, String appKey, String redirectUrl, String scope, String uuid) {
        Intent intente = new Intent(context, WeiBoSsoActivity.class);
        intente.putExtra(EXTRA_KEY_STRING_APP_KEY, appKey);
        intente.putExtra(EXTRA_KEY_STRING_REDIRECT_URL, redirectUrl);
        intente.putExtra(EXTRA_KEY_STRING_APP_SCOPE, scope);
        intente.putExtra(EXTRA_KEY_STRING_UUID, uuid);
        // NEW_TASK lets a non-Activity context start this screen.
        intente.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intente);
    }
}
