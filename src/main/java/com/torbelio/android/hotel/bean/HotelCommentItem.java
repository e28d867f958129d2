/*
 * Holds one comment's author id, name, avatar address and text behind plain getters and setters.
 * Every field starts as an empty string, so an unset field reads as "" rather than null, though a
 * setter can still store null.
 */
package com.torbelio.android.hotel.bean;

/**
 * 酒店点评: the commenter (uid, username, avatar) and the text.
 */
public class HotelCommentItem {
    private String uid      = "";
    private String username = "";
    private String avatar   = "";
    private String content  = "";

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
