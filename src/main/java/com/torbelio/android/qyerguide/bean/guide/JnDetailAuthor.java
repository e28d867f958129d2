/*
 * Holds a guide author's uid, username, avatar and intro as strings that start empty, each setter
 * passing input through TextUtil.filterNull. It is Serializable with a fixed serialVersionUID.
 */
package com.torbelio.android.qyerguide.bean.guide;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 攻略作者信息
 */
public class JnDetailAuthor implements Serializable {

    /**
     * Kept constant so Java serialization checks against it rather than a value derived from the
     * class.
     */
    private static final long serialVersionUID = 1L;
    private String uid = "";
    private String username = "";
    private String avatar = "";
    private String intro = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = TextUtil.filterNull(uid);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = TextUtil.filterNull(username);
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = TextUtil.filterNull(intro);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = TextUtil.filterNull(avatar);
    }

}
