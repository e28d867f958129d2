/*
 * Holds the signed-in user's profile and auth token as a Java-serializable bean that fastjson can
 * fill from JSON. String fields start as empty strings, and every String setter passes its value
 * through TextUtil.filterNull. newUserInstance converts any other user object to this type by a
 * JSON round trip.
 */
package com.torbelio.android.qyerguide.manager.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 登录用户. Parsed from the "user" object of account replies and travels as a Serializable inside
 * UserJsonBean's parcel.
 */
public class User implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java deserialization of older serialized Users working as
     * long as the field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * alternateNames lets fastjson read either listed key into the same field, so replies using
     * either spelling fill uid.
     */
    @JSONField(alternateNames = {"uid", "user_id"})
    private String  uid          = "";
    private String  username     = "";
    private int     gender;
    private String  avatar       = "";
    @JSONField(alternateNames = {"accessToken", "access_token"})
    private String  accessToken  = "";
    @JSONField(alternateNames = {"expiresIn", "expires_in"})
    private long    expiresIn;
    private String  groupname    = "";
    private String  phone        = "";
    private boolean is_bind_phone;
    /**
     * Text of the guide comment just sent, kept so the guide detail can show it at once.
     */
    private String  guideContent = "";

    /**
     * Copies the auth library's user through its bean properties (uid or user_id, username,
     * gender, avatar, access_token, expires_in, groupname, phone, is_bind_phone). Null gives an
     * empty user, never null.
     */
    public static User newUserInstance(Object authUser) {
        if (authUser instanceof User) {
            // An existing User is returned as is, not copied, so changing the result also changes
            // the argument.
            return (User) authUser;
        }
        // Any other object is serialized with fastjson and parsed back. Only properties whose JSON
        // keys match a field or one of its alternate names survive, and a null parse result falls
        // back to an empty User.
        User user = authUser == null ? null : JSON.parseObject(JSON.toJSONString(authUser), User.class);
        return user == null ? new User() : user;
    }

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

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = TextUtil.filterNull(accessToken);
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = TextUtil.filterNull(groupname);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = TextUtil.filterNull(phone);
    }

    public boolean is_bind_phone() {
        return is_bind_phone;
    }

    public void setIs_bind_phone(boolean is_bind_phone) {
        this.is_bind_phone = is_bind_phone;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = TextUtil.filterNull(guideContent);
    }
}
