/*
 * Builds the POST parameters for account login, registration, logout and third-party login against
 * GUIDE_API. The shared build helper chooses the base params, wraps every form field as user[key],
 * and group-encodes the result with the api name. Only logout uses the open base params.
 */
package com.torbelio.android.qyerguide.manager.user;

import com.androidex.http.params.HttpTaskParams;
import com.torbelio.android.lib.authorize.SNSBean;
import com.torbelio.android.qyerguide.httptask.BaseHtpUtil;

/**
 * 账号登录、注册、登出和第三方授权登录，返回的data为 {"user":{...}}
 */
public class UserAccountHtpUtil extends BaseHtpUtil {

    private static final String GUIDE_API = "https://guideapi.torbelio.com/";

    private static HttpTaskParams build(String api, boolean open, String... keyValues) {
        HttpTaskParams params = open ? getOpenBasePostParams(GUIDE_API + api) : getBasePostParams(GUIDE_API + api);
        // keyValues alternate key then value. For example, ("username", "a", "password", "b") adds
        // user[username]=a and user[password]=b. The i + 1 bound ignores an odd trailing key.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.addParam("user[" + keyValues[i] + "]", keyValues[i + 1]);
        }
        return groupEncode(params, api);
    }

    /**
     * 用户名或邮箱登录
     */
    public static HttpTaskParams getLoginByUserName(String userName, String password) {
        return build("app-login:user", false, "username", userName, "password", password);
    }

    /**
     * 手机号登录，mobile 形如 "86-13800000000"
     */
    public static HttpTaskParams getLoginByUserMobile(String mobile, String password) {
        return build("app-login-mobile:user", false, "mobile", mobile, "password", password);
    }

    /**
     * 邮箱注册
     */
    public static HttpTaskParams getRegisterByUserEmail(String email, String userName, String password) {
        return build("app-register-email:user", false, "email", email, "username", userName, "password", password);
    }

    /**
     * 手机注册
     *
     * @param token 验证码校验通过后得到的token，对应已验证的手机号
     */
    public static HttpTaskParams getRegisterByUserMobile(String token, String userName, String password) {
        return build("app-register-mobile:user", false, "token", token, "username", userName, "password", password);
    }

    /**
     * 登出，注销当前的 oauth_token
     */
    public static HttpTaskParams getLoginOut() {
        // No key/value pairs are passed, so the request carries only what the open base params
        // provide.
        return build("app-logout:user", true);
    }

    /**
     * 第三方授权登录
     *
     * @param changeUser 是否为修改用户名后的再次登录
     */
    public static HttpTaskParams getOauth(SNSBean sns, boolean changeUser) {
        // Every SNSBean value is sent as a string: expires_in through String.valueOf, and
        // change_name as "1" or "0".
        return build("app-login-oauth:user", false, "sns_type", sns.getSnsType(), "sns_uid", sns.getSnsUserId(),
                "sns_token", sns.getSnsTokean(), "sns_name", sns.getSnsName(), "sns_avatar", sns.getSnsAvatar(),
                "expires_in", String.valueOf(sns.getExpiresTime()), "change_name", changeUser ? "1" : "0");
    }
}
