/*
 * Keeps the signed-in account: it runs login, registration, logout and social-account login
 * requests, writes the returned user to a named SharedPreferences file and keeps an in-memory
 * copy. mMgrHttpTask tracks one account request at a time; each starter aborts a running one
 * first. A successful login saves the user, sets the stored login flag, broadcasts
 * INTENT_ACTION_USER_LOGIN and refreshes cookies, and logout clears, resets and broadcasts in the
 * same way. getUser serves the cached user and refills it from the auth library's user manager
 * when needed.
 */
package com.torbelio.android.qyerguide.manager.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.androidex.http.task.HttpTask;
import com.androidex.prefs.ExSharedPrefs;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.manager.QyerUserManager;
import com.torbelio.android.lib.authorize.SNSBean;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.utils.CookieUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * Held as a process-wide singleton. The Context passed on the first getInstance call is kept, and
 * later calls ignore their argument.
 */
public class UserManager implements UmengEvent {

    /**
     * Broadcast after login and logout so other components can refresh their view of the account.
     */
    public static final String INTENT_ACTION_USER_LOGIN = "android.intent.qa.action.guide.login";
    public static final String INTENT_ACTION_USER_LOGIN_OUT = "android.intent.qa.action.guide.login.out";
    public static final String INTENT_ACTION_USER_WIFI_SETTING = "android.intent.qa.action.guide.wifisetting";

    /**
     * The login flag is stored apart from the user fields. isLogin reads only this flag, so each
     * logout path pairs clearUser with updateUserLoginState(false) to keep the two in step.
     */
    private String KEY_USER_LOGIN_STATE = "sp_key_qyer_login_state";

    /***登录状态 start**/
    private static final int STATUS_TOKEN_INVALID = 20003;
    /**
     * Error codes that logout treats as "already signed out", clearing local state even though the
     * request failed.
     */
    private static final int STATUS_TOKEN_EXPIRED = 20004;

    private ExSharedPrefs mExSharedPrefs;
    private String        KEY_USER_ID                   = "sp_key_qyer_uid";
    private String        KEY_USER_NAME                 = "sp_key_qyer_name";
    private String        KEY_USER_GENDER               = "sp_key_qyer_gender";
    private String        KEY_USER_AVATAR               = "sp_key_qyer_avatar";
    private String        KEY_USER_TOKEN                = "sp_key_qyer_token";
    private String        KEY_USER_TITLE                = "sp_key_qyer_title";
    private String        KEY_USER_PHONE                = "sp_key_qyer_phone";
    private String        KEY_USER_IS_BIND_PHONE        = "sp_key_user_is_bind_phone";
    private String        KEY_USER_TOKEN_EXPIRESIN_LONG = "sp_key_qyer_expires_in_long";
    /***登录状态 end**/

    private Context    mContext;
    /**
     * The account request currently tracked. Starters abort a running one before replacing it, and
     * UserHttpTaskListener.clear nulls it only while it still points at that listener's own task.
     */
    private HttpTask   mMgrHttpTask;
    /**
     * In-memory copy of the user. saveUser sets it, clearUser and release null it, and getUser
     * refills it lazily.
     */
    private User       mUserCache;

    private static UserManager mUserManager;

    public static UserManager getInstance(Context context) {
        if (mUserManager == null) {
            mUserManager = new UserManager(context);
        }
        return mUserManager;
    }

    /**
     * Aborts any running request and drops the cache before discarding the instance. The next
     * getInstance builds a fresh manager over the same preference file, so stored values survive.
     */
    public static void releaseInstance() {
        if (mUserManager != null) {
            mUserManager.release();
            mUserManager = null;
        }
    }

    private UserManager(Context context) {
        mExSharedPrefs = new ExSharedPrefs(context, "qyer_app_android");
        this.mContext = context;
    }

    private void release() {
        abortUserHttpTaskIfRunning();
        mUserCache = null;
    }

    /***登录start**/
    public interface LoginCallback {
        void onLoginPre();

        void onLoginResult(User user);

        void onLoginFailed(int errorCode, String info);
    }

    /**用户名密码登录*/
    public void loginByUserName(String userName, String password, LoginCallback callback) {
        // Aborting first keeps a stale listener from reporting into a newer attempt. The listener
        // receives the new task so it can later tell whether mMgrHttpTask is still its own.
        abortUserHttpTaskIfRunning();
        mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getLoginByUserName(userName, password));
        mMgrHttpTask.setListener(new UserLoginListener(mMgrHttpTask, callback));
        mMgrHttpTask.execute();
    }

    /**手机密码登录*/
    public void loginByUserMobile(String userMobile, String password, LoginCallback callback) {
        abortUserHttpTaskIfRunning();
        mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getLoginByUserMobile(userMobile, password));
        mMgrHttpTask.setListener(new UserLoginListener(mMgrHttpTask, callback));
        mMgrHttpTask.execute();
    }
    /***登录end**/

    /***注册start**/
    /**用户邮箱注册*/
    public void registerByUserEmail(String userMail, String password, String bindMobile, LoginCallback callback) {
        abortUserHttpTaskIfRunning();
        mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getRegisterByUserEmail(userMail, password, bindMobile));
        // The registration listener is not a UserHttpTaskListener, so mMgrHttpTask is not cleared
        // when registration ends. It also does not save the user or set the login flag.
        mMgrHttpTask.setListener(new UserRegisterListener(UserJsonBean.class, callback));
        mMgrHttpTask.execute();
    }

    /**用户手机注册*/
    public void registerByUserMobile(String userMobile, String verifyCode, String password, LoginCallback callback) {
        abortUserHttpTaskIfRunning();
        mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getRegisterByUserMobile(userMobile, verifyCode, password));
        mMgrHttpTask.setListener(new UserRegisterListener(UserJsonBean.class, callback));
        mMgrHttpTask.execute();
    }
    /***注册end**/

    public interface LoginOutCallback {
        void onLoginOutPre();

        void onLoginOutResult();

        void onLoginOutFailed(int errorCode, String info);
    }

    /**
     * Local state is cleared only when the request succeeds or fails with an expired or invalid
     * token. Other failures leave the user signed in.
     */
    public void loginOut(LoginOutCallback callback) {
        abortUserHttpTaskIfRunning();
        mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getLoginOut());
        mMgrHttpTask.setListener(new UserLoginOutListener(mMgrHttpTask, callback));
        mMgrHttpTask.execute();
    }

    /**
     * callback is used without a null check here and must be non-null. changeUser is passed on to
     * the request builder.
     */
    public void doOauthLogin(final SNSBean snsAuth, final LoginCallback callback, boolean changeUser) {
        abortUserHttpTaskIfRunning();
        mMgrHttpTask = new HttpTask(UserAccountHtpUtil.getOauth(snsAuth, changeUser));
        mMgrHttpTask.setListener(new QyerJsonListener<UserJsonBean>(UserJsonBean.class) {
            // Response info is kept from onTaskSuccess, which sets it before delegating to super,
            // so onTaskResult can report it when the server returns no real account.
            String mErrorInfo;

            @Override
            public void onTaskPre() {
                mErrorInfo = "";
                callback.onLoginPre();
            }

            @Override
            public void onTaskSuccess(QyerResponse<UserJsonBean> response) {
                mErrorInfo = response.getInfo();
                super.onTaskSuccess(response);
            }

            @Override
            public void onTaskResult(UserJsonBean t) {
                User user = t.getUser();
                // A uid of "0" means no account is linked, so this path reports failure 20325 with
                // snsAuth serialized as JSON. For example, a result with uid "0" and username
                // "abc" sets snsName to "abc" and fills errorInfo from the response only if
                // snsAuth has none yet.
                if ("0".equals(user.getUid())) {
                    if (!TextUtil.isEmpty(user.getUsername())) {
                        snsAuth.setSnsName(user.getUsername());
                    }
                    if (TextUtil.isNotEmpty(mErrorInfo)) {
                        if (TextUtil.isEmpty(snsAuth.getErrorInfo())) {
                            snsAuth.setErrorInfo(mErrorInfo);
                        }
                    }
                    callback.onLoginFailed(20325, JSON.toJSONString(snsAuth));
                } else {
                    // saveUser runs before the callback, so a callback that calls getUser() gets
                    // the new user. Here the login flag, broadcast and cookie refresh follow the
                    // callback.
                    saveUser(user);
                    callback.onLoginResult(user);
                    QaApplication.getUserManager().updateUserLoginState(true);
                    mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_LOGIN));
                    CookieUtil.refreshCookie(QaApplication.getContext());
                }
            }

            @Override
            public void onTaskFailed(int errorCode, String info) {
                // A failure with code 20325 carries the same JSON form of snsAuth as the uid "0"
                // case, so callers handle both the same way.
                if (errorCode == 20325) {
                    snsAuth.setErrorInfo(info);
                    callback.onLoginFailed(errorCode, JSON.toJSONString(snsAuth));
                } else {
                    callback.onLoginFailed(errorCode, TextUtil.filterNull(info));
                }
            }
        });
        mMgrHttpTask.execute();
    }


    private class UserLoginListener extends UserHttpTaskListener<UserJsonBean> {
        private LoginCallback mCallback;

        public UserLoginListener(HttpTask mgrHttpTask, LoginCallback callback) {
            super(UserJsonBean.class, mgrHttpTask);
            this.mCallback = callback;
        }

        @Override
        public void onTaskPre() {
            if (mCallback != null) {
                mCallback.onLoginPre();
            }
        }

        @Override
        public void onTaskResult(UserJsonBean userJsonBean) {
            // super clears mMgrHttpTask first, so a new request started from the callback is not
            // nulled afterwards.
            super.onTaskResult(userJsonBean);
            User user = userJsonBean.getUser();
            saveUser(user);
            QaApplication.getUserManager().updateUserLoginState(true);
            mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_LOGIN));
            CookieUtil.refreshCookie(QaApplication.getContext());
            if (mCallback != null) {
                mCallback.onLoginResult(user);
            }
            // Dropping the callback means it fires at most once per listener. After an abort
            // nothing is delivered.
            mCallback = null;
        }

        @Override
        public void onTaskResponseHeader(List<Header> headers) {
            super.onTaskResponseHeader(headers);
        }

        @Override
        public void onTaskFailed(int errorCode, String info) {
            super.onTaskFailed(errorCode, info);
            if (mCallback != null) {
                mCallback.onLoginFailed(errorCode, info);
            }
            mCallback = null;
        }

        @Override
        public void onTaskAbort() {
            super.onTaskAbort();
            mCallback = null;
        }
    }


    private class UserLoginOutListener extends UserHttpTaskListener<Object> {
        private LoginOutCallback mCallback;

        public UserLoginOutListener(HttpTask mgrHttpTask, LoginOutCallback callback) {
            super(Object.class, mgrHttpTask);
            this.mCallback = callback;
        }

        @Override
        public void onTaskPre() {
            if (mCallback != null) {
                mCallback.onLoginOutPre();
            }
        }

        @Override
        public void onTaskResult(Object userJsonBean) {
            // The result body is ignored; only the success itself matters.
            super.onTaskResult(userJsonBean);
            clearUser();
            QaApplication.getUserManager().updateUserLoginState(false);
            mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_LOGIN_OUT));
            CookieUtil.removeLocalCookie(QaApplication.getContext());
            if (mCallback != null) {
                mCallback.onLoginOutResult();
            }
            mCallback = null;
        }

        @Override
        public void onTaskFailed(int errorCode, String info) {
            super.onTaskFailed(errorCode, info);
            // An expired or invalid token during logout still clears the stored user, login state
            // and cookies, and broadcasts logout. The callback then receives onLoginOutFailed.
            if (errorCode == STATUS_TOKEN_EXPIRED || errorCode == STATUS_TOKEN_INVALID) {
                clearUser();
                QaApplication.getUserManager().updateUserLoginState(false);
                mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_LOGIN_OUT));
                CookieUtil.removeLocalCookie(QaApplication.getContext());
            }
            if (mCallback != null) {
                mCallback.onLoginOutFailed(errorCode, info);
            }
            mCallback = null;
        }

        @Override
        public void onTaskAbort() {
            super.onTaskAbort();
            mCallback = null;
        }
    }

    /**
     * Registration only forwards outcomes. onTaskPre calls the callback without a null check, so
     * registration requires a non-null callback.
     */
    private class UserRegisterListener extends QyerJsonListener<UserJsonBean> {
        private LoginCallback mCallback;

        public UserRegisterListener(Class<?> clazz, LoginCallback callback) {
            super(clazz);
            this.mCallback = callback;
        }

        @Override
        public void onTaskPre() {
            super.onTaskPre();
            mCallback.onLoginPre();
        }

        @Override
        public void onTaskResult(UserJsonBean userJsonBean) {
            if (mCallback != null) {
                // The registered user goes to the callback without being saved, cached or marked
                // as logged in.
                mCallback.onLoginResult(userJsonBean.getUser());
            }
            mCallback = null;
        }

        @Override
        public void onTaskFailed(int errorCode, String info) {
            if (mCallback != null) {
                mCallback.onLoginFailed(errorCode, info);
            }
            mCallback = null;
        }
    }

    /**
     * Remembers the task it was created for, so finishing, failing or aborting releases
     * mMgrHttpTask only if no newer request has replaced it.
     */
    private abstract class UserHttpTaskListener<T> extends QyerJsonListener<T> {
        private HttpTask mLisnHttpTask;

        public UserHttpTaskListener(Class<?> clazz, HttpTask mgrHttpTask) {
            super(clazz);
            mLisnHttpTask = mgrHttpTask;
        }

        @Override
        public void onTaskResult(T t) {
            clear();
        }

        @Override
        public void onTaskFailed(int errorCode, String info) {
            clear();
        }

        @Override
        public void onTaskAbort() {
            clear();
        }

        protected void clear() {
            // Identity check. If request A is replaced by request B and A's listener finishes
            // late, mMgrHttpTask still points at B and is left alone.
            if (mLisnHttpTask == mMgrHttpTask) {
                mMgrHttpTask = null;
            }
            mLisnHttpTask = null;
        }
    }

    /**
     * Only a running task is aborted and dropped. A finished task stays referenced until the next
     * starter replaces it.
     */
    public void abortUserHttpTaskIfRunning() {
        if (mMgrHttpTask != null) {
            if (mMgrHttpTask.isRunning()) {
                mMgrHttpTask.abort();
                mMgrHttpTask = null;
            }
        }
    }

    /**
     * Returns false when no task is tracked.
     */
    public boolean isUserHttpTaskRunning() {
        if (mMgrHttpTask != null) {
            return mMgrHttpTask.isRunning();
        }
        return false;
    }

    /**
     * Removes the stored user keys and the cache but leaves the login flag, which the caller must
     * reset.
     */
    public void clearUser() {
        mExSharedPrefs.removeKeys(KEY_USER_ID, KEY_USER_NAME, KEY_USER_GENDER, KEY_USER_AVATAR,
                KEY_USER_TOKEN, KEY_USER_TITLE, KEY_USER_TOKEN_EXPIRESIN_LONG);
        mUserCache = null;
    }

    /**
     * A null user leaves the preferences untouched but still nulls the cache, so the next getUser
     * refills from the auth library. The group name is stored under the title key. commit writes
     * synchronously.
     */
    public void saveUser(User user) {
        if (user != null) {
            SharedPreferences.Editor editor = mExSharedPrefs.editor();
            editor.putString(KEY_USER_ID, user.getUid());
            editor.putString(KEY_USER_NAME, user.getUsername());
            editor.putInt(KEY_USER_GENDER, user.getGender());
            editor.putString(KEY_USER_AVATAR, user.getAvatar());
            editor.putString(KEY_USER_TOKEN, user.getAccessToken());
            editor.putString(KEY_USER_TITLE, user.getGroupname());
            editor.putString(KEY_USER_PHONE, user.getPhone());
            editor.putBoolean(KEY_USER_IS_BIND_PHONE, user.is_bind_phone());
            editor.putLong(KEY_USER_TOKEN_EXPIRESIN_LONG, user.getExpiresIn());
            editor.commit();
        }
        mUserCache = user;
    }

    /**
     * The value is written to the preferences even when no user is cached, and the cache is
     * updated only if one exists.
     */
    public void updateUserAvatar(String newAvatar) {
        newAvatar = TextUtil.filterNull(newAvatar);
        SharedPreferences.Editor editor = mExSharedPrefs.editor();
        editor.putString(KEY_USER_AVATAR, newAvatar);
        editor.commit();
        if (mUserCache != null) {
            mUserCache.setAvatar(newAvatar);
        }
    }

    /**
     * Reads the flag from getUser, which may have been rebuilt from the auth library rather than
     * from the bind-phone key saveUser writes.
     */
    public boolean isUserBindPhone() {
        User user = getUser();
        boolean is_bind_phone = user.is_bind_phone();
        return is_bind_phone;
    }

    public void updateUserLoginState(boolean isLogin) {
        SharedPreferences.Editor editor = mExSharedPrefs.editor();
        editor.putBoolean(KEY_USER_LOGIN_STATE, isLogin);
        editor.commit();
    }

    public interface WebMessageUpdateListener {
        void onWebMessageUpdate(int count);
    }

    /**
     * Refills when the cache is null or its token is empty. For example, after clearUser the next
     * call rebuilds the user from the auth library's manager. The preference keys written by
     * saveUser are not read here.
     */
    public User getUser() {
        if (mUserCache == null || TextUtil.isEmpty(mUserCache.getAccessToken())) {
            mUserCache = User.newUserInstance(QyerUserManager.getInstance(mContext).getUser());
        }
        return mUserCache;
    }

    /**
     * Depends only on the stored flag, not on whether a user or token is cached.
     */
    public boolean isLogin() {
        return mExSharedPrefs.getBoolean(KEY_USER_LOGIN_STATE);
    }

    public boolean isLoginOut() {
        return !isLogin();
    }

    /**
     * These accessors go through getUser, so any of them may trigger a refill from the auth
     * library.
     */
    public String getUserToken() {
        return getUser().getAccessToken();
    }

    public String getUserId() {
        return getUser().getUid();
    }

    public String getUserName() {
        return getUser().getUsername();
    }

    public String getAvatar() {
        return getUser().getAvatar();
    }

    /**
     * Links login and logout events from the auth library to this manager's local state.
     */
    public AuthInfoConfig.AuthListener getLoginListener() {
        return new AuthInfoConfig.AuthListener() {
            @Override
            public void onLoginSuccess() {
                loginIn();
            }

            @Override
            public void onLogoutSuccess() {
                loginOut();
            }
        };
    }

    /**
     * Performs the same local steps as a successful logout request, without any network call.
     */
    private void loginOut() {
        clearUser();
        QaApplication.getUserManager().updateUserLoginState(false);
        mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_LOGIN_OUT));
        CookieUtil.removeLocalCookie(QaApplication.getContext());
    }

    /**
     * Unlike the request-driven login paths, this does not call saveUser. The user shown
     * afterwards comes from getUser's refill from the auth library.
     */
    private void loginIn() {
        ToastUtil.showToast(R.string.toast_login_ok);
        QaApplication.getUserManager().updateUserLoginState(true);
        mContext.sendBroadcast(new Intent(INTENT_ACTION_USER_LOGIN));
        CookieUtil.refreshCookie(QaApplication.getContext());
    }

    public void saveDeniedThirdPartyLogin(String name) {
        QyerUserManager.getInstance(mContext).saveDeniedThirdPartyLogin(name);
    }

}
