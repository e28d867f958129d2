/*
 * Starts a Weibo authorization for one caller. If the client app is installed it uses SSO through
 * WBAuthActivity, otherwise the web flow in WebOauthActivity. Each instance makes one random UUID.
 * Just before launching a web activity, it registers that UUID with the listener and passes the
 * same UUID in the intent, so the activity accepts the request.
 */
package com.torbelio.android.lib.authorize;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.androidex.context.ExApplication;
import com.androidex.util.DeviceUtil;
import com.torbelio.android.lib.authorize.weibo.WBAuthActivity;

import java.util.UUID;

public class WeiboAuthorizeUtil {
    private Activity      mContext;
    private IValueInfo    mValueInfo;
    private AuthorizeListener mAuthorizeListener;
    private String        uuid;

    public WeiboAuthorizeUtil(AuthorizeListener authorizeListener, Activity context, IValueInfo valueInfo) {
        this.mAuthorizeListener = authorizeListener;
        this.mValueInfo = valueInfo;
        this.uuid = UUID.randomUUID().toString();
        this.mContext = context;
    }

    /**
     * Picks SSO only when the client package is installed.
     */
    public void startAuthorize() {
        if (hasSinaWeiboClient()) {
            startSSOAuthorize();
        } else {
            //没客户端用网页
            startOauthWeb(mValueInfo.getWeiboKey(), mValueInfo.getWeiboSecret(), mValueInfo.getWeiboRedirectUrl());
        }
    }

    /** 是否有安装新浪微博客户端 */
    public static boolean hasSinaWeiboClient() {
        // getPackageInfo throws NameNotFoundException when the package is absent, and that case
        // returns false.
        try {
            PackageInfo packageInfo = ExApplication.getContext().getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return null != packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void saveOauth(String accessToken, String tokenSecret, long expires, String userId) {


    }

    public void startLogin() {
        // 检查是否有网络
        if (DeviceUtil.isNetworkDisable()) {
            mAuthorizeListener.onCallBack(-1004, null, "");
            return;
        }
        startSSOAuthorize();
    }

    /** 新浪微博SSO授权 */
    private void startSSOAuthorize() {
        WBAuthActivity.startActivity(mContext, mValueInfo.getWeiboKey(), mValueInfo.getWeiboRedirectUrl(), mValueInfo.getWeiboScope(), mAuthorizeListener);
    }

    /** 新浪微博网页授权 */
    private void startOauthWeb(String appKey, String appSec, String redirectUrl) {
        // Registration must come first, because the launched activity's initData closes it unless
        // its UUID matches.
        WebOauthActivity.setListener(uuid, mAuthorizeListener);
        WebOauthActivity.startSinaActivity(mContext, appKey, appSec, redirectUrl, uuid);
    }

    /** 网页登陆 */
    private void loginByWebView() {
        // Registers before launching, for the same UUID check in
        // WebLoginAuthorizeActivity.initData.
        WebLoginAuthorizeActivity.setListener(uuid, mAuthorizeListener);
        WebLoginAuthorizeActivity.startActivityForResult(mContext, mValueInfo.getQyerWebClientId(), mValueInfo.getQyerWebClientSecret(), WebLoginAuthorizeActivity.WEIBO_TYPE, uuid, mValueInfo.getQyerWebAuthorizeUrl4Weibo());
    }

}
