/*
 * Wraps a single AddComment under the addcomment field with a plain getter and setter.
 */
package com.torbelio.android.qyerguide.bean.page;

/**
 * 添加评论
 */

public class AddCommentBean {

    private AddComment addcomment;

    public AddComment getAddcomment() {
        return addcomment;
    }

    public void setAddcomment(AddComment addcomment) {
        this.addcomment = addcomment;
    }

}
