/*
 * Lists what the order module asks of the host app about the user: login and phone-binding state,
 * user id and token, and the login and phone-binding screens. The host supplies a subclass.
 */
package com.torbelio.android.order;

import android.app.Activity;

import com.torbelio.android.order.bean.user.UserJsonBean;

/**
 * 订单模块向宿主应用要的登录信息和登录页
 */
public abstract class UserLoginHelper {

    public abstract boolean isLogin();

    public abstract boolean isBindPhone();

    public abstract String getUserId();

    public abstract String getAccessToken();

    public abstract void startBindPhoneDialog(Activity activity);

    /**
     * The requestCode lets the calling activity match the login result when it comes back.
     */
    public abstract void startLoginActivityForResult(Activity activity, int requestCode);

    /** 下单时用验证码快捷登录成功 */
    public abstract void callBackQuickLoginSuccess(Activity activity, UserJsonBean userJsonBean);
}
