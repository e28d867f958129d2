/*
 * Holds the created_at field of a status-update reply, defaulting to an empty string until the
 * setter runs.
 */
package com.torbelio.android.qyerguide.share.bean;

/**
 * 发微博的返回: a posted status carries created_at; an error reply carries error / error_code.
 */
public class SinaUpdateResp extends SinaBaseInfo {
    private String created_at = "";

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
