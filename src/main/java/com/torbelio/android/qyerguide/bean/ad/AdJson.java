/*
 * Wraps the ad payload as a single ad field with a plain getter and setter.
 */
package com.torbelio.android.qyerguide.bean.ad;

public class AdJson {

    private AdDataBean ad;

    public AdDataBean getAd() {
        return ad;
    }

    public void setAd(AdDataBean ad) {
        this.ad = ad;
    }

}
