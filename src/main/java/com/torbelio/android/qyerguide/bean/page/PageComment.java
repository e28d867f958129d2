/*
 * Holds one comment's avatar url, user name, creation time and text for display. All four fields
 * start as empty strings. Every setter routes its value through TextUtil.filterNull, and no other
 * path in the class writes these fields.
 */
package com.torbelio.android.qyerguide.bean.page;

import com.androidex.util.TextUtil;

/**
 * 页面评论 (one entry of pageComments).
 */
public class PageComment {
    private String avatar      = "";
    private String username    = "";
    private String create_time = "";
    private String content     = "";

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = TextUtil.filterNull(avatar);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = TextUtil.filterNull(username);
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = TextUtil.filterNull(create_time);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = TextUtil.filterNull(content);
    }
}
