/*
 * Wraps a list of GuideCommentInfo that stays null until setComments is called, so check before
 * iterating.
 */
package com.torbelio.android.qyerguide.bean.guide;

import java.util.List;

public class GuideComment {

    private List<GuideCommentInfo> comments;

    public List<GuideCommentInfo> getComments() {
        return comments;
    }

    public void setComments(List<GuideCommentInfo> comments) {
        this.comments = comments;
    }
}
