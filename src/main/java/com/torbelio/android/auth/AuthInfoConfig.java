package com.torbelio.android.auth;

import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * 登录模块配置: 一键登录密钥、微信 AppId 以及模块对外的回调接口
 */
public class AuthInfoConfig {

    private static final AuthInfoConfig sInstance = new AuthInfoConfig();

    /** 阿里云号码认证(一键登录)密钥, 由应用在拿到开关后设置 */
    public String ALI_ONE_KEY_AUTH_SECRET = "";
    public String WX_APP_ID = "YOUR_WX_APP_ID";

    public static AuthInfoConfig getInstance() {
        return sInstance;
    }

    /** 登录状态变化 */
    public interface AuthListener {
        void onLoginSuccess();

        void onLogoutSuccess();
    }

    /** 一键登录取号结果 */
    public interface AuthTokenListener {
        void onGetTokenSuccess();

        void onGetTokenFailed(TokenRet ret);
    }
}
