/*
 * Adapts the UserLoginHelper contract to this app's account state by forwarding login, user id and
 * token queries to QaApplication's user manager. Phone binding is switched off: isBindPhone
 * answers false and startBindPhoneDialog does nothing. After a quick login,
 * callBackQuickLoginSuccess turns the returned UserJsonBean into a User, stores it, syncs cookies
 * for the activity and broadcasts a login action.
 */
package com.torbelio.android.qyerguide.config;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.order.UserLoginHelper;
import com.torbelio.android.order.bean.user.UserJsonBean;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.manager.user.User;
import com.torbelio.android.qyerguide.utils.CookieUtil;

public class OrderLoginHelper extends UserLoginHelper {

    @Override
    public boolean isLogin() {
        return QaApplication.getUserManager().isLogin();
    }

    @Override
    public boolean isBindPhone() {
        return false;
    }

    @Override
    public String getUserId() {
        return QaApplication.getUserManager().getUserId();
    }

    @Override
    public String getAccessToken() {
        return QaApplication.getUserManager().getUserToken();
    }

    @Override
    public void startBindPhoneDialog(Activity activity) {

    }

    @Override
    public void startLoginActivityForResult(Activity activity, int requestCode) {
        LoginActivity.startLoginActivityForResult(activity, requestCode);
    }

    @Override
    public void callBackQuickLoginSuccess(Activity activity, UserJsonBean userJsonBean) {
        // The user is stored before the broadcast, so anything reacting to the login action and
        // asking the user manager already sees the new user.
        User user = newUserInstance(userJsonBean);
        QaApplication.getUserManager().saveUser(user);
        CookieUtil.synCookies(activity);
        activity.sendBroadcast(new Intent("android.intent.qa.action.guide.login"));
    }

    private User newUserInstance(UserJsonBean userJsonBean) {
        User user = new User();
        user.setAccessToken(userJsonBean.getAccess_token());
        user.setUid(userJsonBean.getUser_id());
        user.setUsername(userJsonBean.getUsername());
        user.setGender(userJsonBean.getGender());
        user.setAvatar(userJsonBean.getAvatar());

        return user;
    }
}
