package com.torbelio.android.auth.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * 登录账号的存储. 账号与应用共用 qyer_app_android 偏好文件(应用的 UserManager.saveUser 写入,
 * clearUser 删除), 所以各种登录方式存下的用户在重启后都能读回.
 */
public class QyerUserManager {

    private final SharedPreferences mPrefs;

    private QyerUserManager(Context context) {
        mPrefs = context.getSharedPreferences("qyer_app_android", Context.MODE_PRIVATE);
    }

    /** 轻量的包装, 每次按传入的 context 取偏好文件, 不会留住旧的 context */
    public static QyerUserManager getInstance(Context context) {
        return new QyerUserManager(context);
    }

    /**
     * 当前用户(uid, username, gender, avatar, access_token, expires_in, groupname, phone,
     * is_bind_phone); 没有 token 时为 null.
     */
    public JSONObject getUser() {
        String token = mPrefs.getString("sp_key_qyer_token", "");
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        JSONObject user = new JSONObject();
        user.put("uid", mPrefs.getString("sp_key_qyer_uid", ""));
        user.put("username", mPrefs.getString("sp_key_qyer_name", ""));
        user.put("gender", mPrefs.getInt("sp_key_qyer_gender", 0));
        user.put("avatar", mPrefs.getString("sp_key_qyer_avatar", ""));
        user.put("access_token", token);
        user.put("expires_in", mPrefs.getLong("sp_key_qyer_expires_in_long", 0));
        user.put("groupname", mPrefs.getString("sp_key_qyer_title", ""));
        user.put("phone", mPrefs.getString("sp_key_qyer_phone", ""));
        user.put("is_bind_phone", mPrefs.getBoolean("sp_key_user_is_bind_phone", false));
        return user;
    }

    /** 记下服务器不允许的第三方登录(逗号分隔, 如 "weibo,qq") */
    public void saveDeniedThirdPartyLogin(String names) {
        mPrefs.edit().putString("sp_key_denied_third_party_login", names).apply();
    }
}
