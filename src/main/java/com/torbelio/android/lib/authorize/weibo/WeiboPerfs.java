/*
 * Reads the Weibo token and uid kept in the private "weibo_oauth" preferences file, stores the
 * nickname there, and wipes the whole file on logout.
 */
package com.torbelio.android.lib.authorize.weibo;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的微博授权(token, uid)与昵称
 */
public class WeiboPerfs {

    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_UID          = "uid";
    private static final String KEY_NICK_NAME    = "nick_name";

    private final SharedPreferences mPrefs;

    public WeiboPerfs(Context context) {
        mPrefs = context.getSharedPreferences("weibo_oauth", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string, not null, when nothing has been stored.
     */
    public String getAccessToken() {
        return mPrefs.getString(KEY_ACCESS_TOKEN, "");
    }

    public String getUid() {
        return mPrefs.getString(KEY_UID, "");
    }

    public String getNickName() {
        return mPrefs.getString(KEY_NICK_NAME, "");
    }

    public void saveNickName(String nickName) {
        mPrefs.edit().putString(KEY_NICK_NAME, nickName).apply();
    }

    /** 清除授权和昵称 */
    public void loginOut() {
        // clear() removes every key in the file, not only the three named here. apply() updates
        // memory at once but may write to disk later.
        mPrefs.edit().clear().apply();
    }
}
