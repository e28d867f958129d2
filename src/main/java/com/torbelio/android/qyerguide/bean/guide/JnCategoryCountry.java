/*
 * Pairs a country name with its list of JnInfoJson guides and offers accessors over that list that
 * tolerate an unset list.
 */
package com.torbelio.android.qyerguide.bean.guide;

import com.androidex.util.TextUtil;

import java.util.List;

public class JnCategoryCountry {

    private String name = "";
    private List<JnInfoJson> guides;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = TextUtil.filterNull(name);
    }

    public List<JnInfoJson> getGuides() {
        return guides;
    }

    public void setGuides(List<JnInfoJson> guides) {
        this.guides = guides;
    }

    /**
     * Returns null when no list has been set; otherwise pos must be in 0..size-1, or List.get
     * throws IndexOutOfBoundsException.
     */
    public JnInfoJson getJnInfoJson(int pos) {
        if (this.guides == null) {
            return null;
        }
        return this.guides.get(pos);
    }

    /**
     * Treats an unset list as empty and returns 0 rather than throwing.
     */
    public int getJnInfosCount() {
        if (guides == null) {
            return 0;
        }
        return this.guides.size();
    }

    @Override
    public String toString() {
        return "JnCategoryCountry name = " + name + "\n" + guides;
    }
}
