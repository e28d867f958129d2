package com.torbelio.android.auth.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.auth.gatewayauth.model.TokenRet;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.manager.AccountListener;

/**
 * 一键登录(运营商网关取号). The number-auth SDK is not part of this build (only a TokenRet
 * stand-in exists), so a token request fails the way it does on a phone without the service:
 * with the SDK's result code for the reason, and never with 700000 (user cancelled), so the
 * caller falls back to the password login screen.
 */
public class LoginAuthUtil {

    /** 密钥未设置或无法解析 */
    private static final String CODE_SECRET_INVALID = "600017";
    /** 未检测到 SIM 卡 */
    private static final String CODE_NO_SIM = "600007";
    /** 获取 token 失败 */
    private static final String CODE_TOKEN_FAILED = "600011";

    private static final LoginAuthUtil sInstance = new LoginAuthUtil();

    private String mSecret;

    public static LoginAuthUtil getInstance() {
        return sInstance;
    }

    /** 以 AuthInfoConfig 中的密钥初始化 */
    public void initOneKeyAuth(Context context) {
        mSecret = AuthInfoConfig.getInstance().ALI_ONE_KEY_AUTH_SECRET;
    }

    public void getLoginToken(Activity activity, int timeoutMillis, AuthInfoConfig.AuthTokenListener tokenListener,
                              AccountListener accountListener) {
        TokenRet ret = new TokenRet();
        if (TextUtils.isEmpty(mSecret)) {
            ret.setCode(CODE_SECRET_INVALID);
        } else if (!hasSim(activity)) {
            ret.setCode(CODE_NO_SIM);
        } else {
            ret.setCode(CODE_TOKEN_FAILED);
        }
        tokenListener.onGetTokenFailed(ret);
    }

    private static boolean hasSim(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
