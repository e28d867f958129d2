/*
 * Holds only the ad's url, which starts as an empty string, so getUrl returns "" until it is set.
 */
package com.torbelio.android.hotel.bean.channel;

/**
 * An ad of the hotel channel; the app only opens its url.
 */
public class QyerBaseAd {
    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
