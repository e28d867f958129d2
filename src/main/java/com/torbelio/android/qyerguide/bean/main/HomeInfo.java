/*
 * Groups a home screen's slides, a feeds object and adverts behind plain accessors and is
 * serializable like GuideInfo; the feeds field is a HomeFeedBean rather than a list of HomeFeed.
 */
package com.torbelio.android.qyerguide.bean.main;

import java.io.Serializable;
import java.util.List;

public class HomeInfo implements Serializable {

    /**
     * Kept at 1 so stored instances stay readable.
     */
    private static final long serialVersionUID = 1L;
    private List<HomeSlide>   slide;
    private HomeFeedBean      feeds;
    private List<Advert>      adverts;

    public List<HomeSlide> getSlide() {
        return slide;
    }

    public void setSlide(List<HomeSlide> slide) {
        this.slide = slide;
    }

    public HomeFeedBean getFeeds() {
        return feeds;
    }

    public void setFeeds(HomeFeedBean feeds) {
        this.feeds = feeds;
    }

    public List<Advert> getAdverts() {
        return adverts;
    }

    public void setAdverts(List<Advert> adverts) {
        this.adverts = adverts;
    }

}
