/*
 * Holds a guide screen's data as four lists: slides, adverts, guides and categories, each with a
 * plain getter and setter and no checks. Java serialization is enabled, so each non-null list and
 * its elements must be serializable when an instance is written.
 */
package com.torbelio.android.qyerguide.bean.main;

import com.torbelio.android.qyerguide.bean.guide.JnCategory;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;

import java.io.Serializable;
import java.util.List;

public class GuideInfo implements Serializable {

    /**
     * Fixed at 1; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long   serialVersionUID = 1L;
    private List<HomeSlide>     slide;
    private List<Advert>        adverts;
    private List<JnInfoJson>    guides;
    private List<JnCategory>    categories;

    public List<HomeSlide> getSlide() {
        return slide;
    }

    public void setSlide(List<HomeSlide> slide) {
        this.slide = slide;
    }

    public List<Advert> getAdverts() {
        return adverts;
    }

    public void setAdverts(List<Advert> adverts) {
        this.adverts = adverts;
    }

    public List<JnInfoJson> getGuides() {
        return guides;
    }

    public void setGuides(List<JnInfoJson> guides) {
        this.guides = guides;
    }

    public List<JnCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<JnCategory> categories) {
        this.categories = categories;
    }

}
