/*
 * Groups the parts of a guide detail: the guide itself, its catalogue groups, related guides and
 * comments. All four start null and are set independently of one another.
 */
package com.torbelio.android.qyerguide.bean.guide;

import java.util.List;

public class JnDetail {

    private List<JnCatalogueGroup> catalogue;
    private List<JnInfoJson> related_guides;
    private List<GuideCommentInfo> comments;
    private JnInfoJson guide;

    public List<JnInfoJson> getRelated_guides() {
        return related_guides;
    }

    public void setRelated_guides(List<JnInfoJson> related_guides) {
        this.related_guides = related_guides;
    }

    public List<GuideCommentInfo> getComments() {
        return comments;
    }

    public void setComments(List<GuideCommentInfo> comments) {
        this.comments = comments;
    }

    public JnInfoJson getGuide() {
        return guide;
    }

    public void setGuide(JnInfoJson guide) {
        this.guide = guide;
    }


    public List<JnCatalogueGroup> getCatalogue() {
        return catalogue;
    }

    public void setCatalogue(List<JnCatalogueGroup> catalogue) {
        this.catalogue = catalogue;
    }

    /**
     * Builds a debug string from related_guides, comments and guide, using their own toString;
     * catalogue is left out, so it never appears in this output.
     */
    @Override
    public String toString() {
        return "JnDetail{" +
                "related_guides=" + related_guides +
                ", comments=" + comments +
                ", guide=" + guide +
                '}';
    }

}
