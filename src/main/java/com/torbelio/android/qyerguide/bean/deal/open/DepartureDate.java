/*
 * Groups departure options for one year and month, with a has_stock flag and the
 * DepartureDateCategory entries for that month. The year and month getters filter through
 * TextUtil.filterNull, while the category list is returned as stored and stays null until set.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * product中api出发时间
 */
@SuppressWarnings("serial")
public class DepartureDate implements Serializable {

    private String year = "";
    private String month = "";
    private boolean has_stock;
    private ArrayList<DepartureDateCategory> category;

    public void setHas_stock(boolean has_stock) {
        this.has_stock = has_stock;
    }

    public boolean isHas_stock() {
        return has_stock;
    }

    public String getYear() {
        return TextUtil.filterNull(year);
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return TextUtil.filterNull(month);
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public ArrayList<DepartureDateCategory> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<DepartureDateCategory> category) {
        this.category = category;
    }
}
