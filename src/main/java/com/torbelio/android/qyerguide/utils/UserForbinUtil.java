/*
 * Logs the user out locally when the server reports a forbidden or invalid login.
 * handleUserForFailLogin filters error codes, remembers whether a user was logged in, delegates
 * the logout to handleUserForbin, and then opens the login page.
 */
package com.torbelio.android.qyerguide.utils;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.manager.user.UserManager;

/**
 * 用户被封禁或登录失效时的处理: 退出本地登录并通知各页面
 */
public class UserForbinUtil {

    /** 用户被禁止(20324): 清除本地用户并广播退出登录 */
    public static void handleUserForbin() {
        UserManager userManager = QaApplication.getUserManager();
        // The early return makes repeat calls do nothing, so the logout broadcast goes out once
        // per logout.
        if (userManager.isLoginOut()) {
            return;
        }
        // The user data and login flag are cleared before the broadcast, so receivers already see
        // the logged-out state.
        userManager.clearUser();
        userManager.updateUserLoginState(false);
        QaApplication.getContext().sendBroadcast(new Intent(UserManager.INTENT_ACTION_USER_LOGIN_OUT));
    }

    /** 登录相关的失败码: 已登录的用户退出登录并进入登录页 */
    public static void handleUserForFailLogin(int code, Activity activity) {
        // Only these five codes lead to a logout. Any other code is ignored.
        if (code != QyerJsonListener.ERROR_USER_TOKEN_NOT_FIND && code != QyerJsonListener.ERROR_USER_TOKEN_EXPIRED
                && code != QyerJsonListener.ERROR_USER_PASSWORD && code != QyerJsonListener.ERROR_USER_FORBID
                && code != QyerJsonListener.GUIDE_LOGIN_ERROR) {
            return;
        }
        // Read before handleUserForbin clears the login. Reading it afterwards would always be
        // false and the login page would never open.
        boolean wasLogin = QaApplication.getUserManager().isLogin();
        handleUserForbin();
        // The login page opens only for a user who was logged in, and never from a finishing
        // activity.
        if (wasLogin && activity != null && !activity.isFinishing()) {
            LoginActivity.startActivity(activity);
        }
    }
}
