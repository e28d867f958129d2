/*
 * Serializable holder for the user returned by the order module's quick login, one field per
 * value.
 */
package com.torbelio.android.order.bean.user;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * The user returned by the order module's quick login: token, id, name, gender and avatar.
 */
public class UserJsonBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The string fields start empty, and each setter passes its argument through
     * TextUtil.filterNull before storing it.
     */
    private String access_token = "";
    private String user_id      = "";
    private String username     = "";
    /**
     * This is the only primitive field. It is 0 until setGender is called, and the setter stores
     * any int unchecked, so an unset gender cannot be told apart from an explicit 0.
     */
    private int    gender;
    private String avatar       = "";

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = TextUtil.filterNull(access_token);
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = TextUtil.filterNull(user_id);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = TextUtil.filterNull(username);
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = TextUtil.filterNull(avatar);
    }
}
