/*
 * Wraps a list of PageComment objects with a plain getter and setter; the list is null until set.
 */
package com.torbelio.android.qyerguide.bean.page;

import java.util.List;

/**
 * 评论相关
 */

public class PageCommentBean {
    private List<PageComment> pageComments;

    public List<PageComment> getPageComments() {
        return pageComments;
    }

    public void setPageComments(List<PageComment> pageComments) {
        this.pageComments = pageComments;
    }
}
