/*
 * Wraps a VisaList, which keeps two separate lists of VisaCountryEntity, one in hot_country_list
 * and one in country_list.
 */
package com.torbelio.android.qyerguide.bean.visa;

import java.util.List;

public class VisaCountryList {
    private VisaList visa_country_list;

    public VisaList getVisa_country_list() {
        return visa_country_list;
    }

    public void setVisa_country_list(VisaList visa_country_list) {
        this.visa_country_list = visa_country_list;
    }
    
    /**
     * Non-static inner class, so by Java rules each VisaList holds a hidden reference to its
     * enclosing VisaCountryList and needs one to be created.
     */
    public class VisaList {
        private List<VisaCountryEntity> hot_country_list;
        private List<VisaCountryEntity> country_list;
        
        public List<VisaCountryEntity> getHot_country_list() {
            return hot_country_list;
        }
        
        public void setHot_country_list(List<VisaCountryEntity> hot_country_list) {
            this.hot_country_list = hot_country_list;
        }
        
        public List<VisaCountryEntity> getCountry_list() {
            return country_list;
        }
        
        public void setCountry_list(List<VisaCountryEntity> country_list) {
            this.country_list = country_list;
        }
    }
}
