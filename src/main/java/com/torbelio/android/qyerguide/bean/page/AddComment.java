/*
 * Receives the id of the comment just added. The id starts as an empty string and is stored as
 * given.
 */
package com.torbelio.android.qyerguide.bean.page;

/**
 * Reply of gcomment-add:addcomment: the id of the comment just added.
 */
public class AddComment {
    private String id = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
