/*
 * Plain data holder for five display strings, each starting empty so that unset fields read as ""
 * instead of null. distance and price are kept as text ready to show, with no numeric conversion
 * here, so any unit or formatting must already be in the string.
 */
package com.torbelio.android.hotel.bean.channel;

/**
 * A hotel found near a place: photo, name, stars, distance text and lowest price.
 */
public class SearchHotelItem {
    private String pic      = "";
    private String name     = "";
    private String starDes  = "";
    private String distance = "";
    private String price    = "";

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStarDes() {
        return starDes;
    }

    public void setStarDes(String starDes) {
        this.starDes = starDes;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
