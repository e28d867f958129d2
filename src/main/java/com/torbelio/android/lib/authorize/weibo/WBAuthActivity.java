/*
 * Runs a Weibo single sign-on login in a dedicated activity and reports the outcome to a static
 * AuthorizeListener. startActivity stores the listener and launches the activity with the app key,
 * redirect URL and scope as extras. onCreate installs the SDK with those values and calls
 * SsoHandler.authorize at once. The SDK's result returns through onActivityResult into
 * authorizeCallBack, which calls AuthListener. A valid token fills an SNSBean and starts a profile
 * request that adds the name and avatar before reporting code 1000. Cancelling reports -1001, an
 * invalid session or failed profile request reports -1003, and an SDK failure only shows a toast.
 */
package com.torbelio.android.lib.authorize.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTask;
import com.androidex.http.task.listener.HttpTaskStringListener;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.R;
import com.torbelio.android.lib.authorize.AuthorizeListener;
import com.torbelio.android.lib.authorize.SNSBean;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.List;

import org.apache.http.Header;

public class WBAuthActivity extends Activity {


    private Oauth2AccessToken mAccessToken;
    private UsersAPI mUsersAPI;
    /**
     * Static so that startActivity can hand it to the instance the system creates. The callbacks
     * call it without a null check, so startActivity must set it before launch.
     */
    static AuthorizeListener mListener;

    private SsoHandler mSsoHandler;
    /**
     * These extra keys are shared by startActivity, which writes them, and onCreate and
     * AuthListener, which read them back.
     */
    protected static final String EXTRA_KEY_APP_KEY = "appKey";
    protected static final String EXTRA_KEY_REDIRECT_URL = "redirectUrl";
    protected static final String EXTRA_KEY_APP_SCOPE = "scope";


    private SNSBean snsBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getStringExtra returns null for any extra absent from the intent, so launching without
        // startActivity gives AuthInfo null values.
        AuthInfo mAuthInfo = new AuthInfo(this,  /*相关Key*/getIntent().getStringExtra(EXTRA_KEY_APP_KEY),
                /* 应用注册或安装时的页面地址 */getIntent().getStringExtra(EXTRA_KEY_REDIRECT_URL),
                /* 权限范围字段 */getIntent().getStringExtra(EXTRA_KEY_APP_SCOPE));
        // The SDK is installed with this AuthInfo before the SsoHandler is created and authorize
        // is called.
        WbSdk.install(this, mAuthInfo);
        mSsoHandler = new SsoHandler(this);
        snsBean = new SNSBean();
        mSsoHandler.authorize(new AuthListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            // Hands the result of the Weibo client or login page to SsoHandler, which decodes it
            // and calls AuthListener.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    class AuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The token check, the bean updates, the start of the HTTP task and finish() all run
            // on the UI thread.
            WBAuthActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    if (mAccessToken.isSessionValid()) {
                        snsBean.setSnsType("sina");
                        snsBean.setSnsTokean(mAccessToken.getToken());
                        snsBean.setSnsUserId(mAccessToken.getUid());
                        mUsersAPI = new UsersAPI(WBAuthActivity.this, getIntent().getStringExtra(EXTRA_KEY_APP_KEY),
                                mAccessToken);
                        Long.parseLong(mAccessToken.getUid());
                        getUserInfo(mAccessToken.getToken(), mAccessToken.getUid());

                    } else {
                        // -1003 with a null bean signals a token whose session is not valid.
                        mListener.onCallBack(-1003, null, "");
                        finish();
                    }
                }
            });

        }

        @Override
        public void cancel() {
            ToastUtil.showToast(R.string.toast_weibosdk_demo_auth_canceled);
            // -1001 signals that the user cancelled; the toast is shown first.
            mListener.onCallBack(-1001, null, "");
            finish();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtil.showToast(errorMessage.getErrorMessage());
            // No listener callback is made on this path; the caller only sees the activity close.
            finish();
        }
    }


    /**
     * Format template for the profile request: the first %s takes the token and the second takes
     * the uid.
     */
    public static String WB_GET_USER_INFO = "https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s";


    /**
     * Formats the token and uid into a GET request and parses the body into UserInfo with
     * fastjson. It then adds the name and avatar to the bean that onSuccess started, so both
     * fields are still missing until this request succeeds.
     */
    private void getUserInfo(String token, String uid) {
        final HttpTask httpTask = new HttpTask();
        httpTask.setHttpTaskParams(HttpTaskParams.newGet(String.format(WB_GET_USER_INFO, token, uid)));
        httpTask.setListener(new HttpTaskStringListener<UserInfo>() {
            @Override
            public void onTaskPre() {
            }

            @Override
            public void onTaskResponseHeader(List<Header> headers) {
            }

            @Override
            public UserInfo onTaskResponse(String jsonStr) throws Exception {
                // Runs on the raw body; a parse exception here keeps onTaskSuccess from being
                // called with a UserInfo.
                return JSON.parseObject(jsonStr, UserInfo.class);
            }

            @Override
            public void onTaskSuccess(UserInfo qyerResponse) {
                snsBean.setSnsName(qyerResponse.getName());
                snsBean.setSnsAvatar(qyerResponse.getProfile_image_url());
                // 1000 is the success code, sent with the fully filled bean.
                mListener.onCallBack(1000, snsBean, "");
                finish();
            }

            @Override
            public void onTaskFailed(int errType) {
                // Any HTTP failure reports -1003, the same code as an invalid session.
                mListener.onCallBack(-1003, null, "");
                finish();
            }

            @Override
            public void onTaskAbort() {
            }

            @Override
            public boolean onTaskSaveCache(UserInfo qyerResponse) {
                // Returning false means the profile response is not cached.
                return false;
            }
        });
        httpTask.execute();
    }


    /**
     * Each call replaces the listener used by any earlier login. FLAG_ACTIVITY_NEW_TASK lets a
     * context that is not an activity start this screen.
     */
    public static void startActivity(Context context, String appKey, String redirectUrl, String scope, AuthorizeListener listener) {
        mListener = listener;
        Intent intent = new Intent(context, WBAuthActivity.class);
        intent.putExtra(EXTRA_KEY_APP_KEY, appKey);
        intent.putExtra(EXTRA_KEY_REDIRECT_URL, redirectUrl);
        intent.putExtra(EXTRA_KEY_APP_SCOPE, scope);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
