/*
 * Holds one GuideListInfo reference, null until set, and adds no behaviour of its own.
 */
package com.torbelio.android.qyerguide.bean.guide;

public class GuideList {
    private GuideListInfo guideListInfo;

    public GuideListInfo getGuideListInfo() {
        return guideListInfo;
    }

    public void setGuideListInfo(GuideListInfo guideListInfo) {
        this.guideListInfo = guideListInfo;
    }

}
