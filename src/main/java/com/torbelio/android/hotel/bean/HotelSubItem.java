/*
 * Carries one recommended hotel card's display fields as strings that start empty, plus the raw
 * live supplier list. getPriceSSB is a static helper that styles any price string and does not
 * need an instance. getDynamicSuppliersWithoutFull derives the bookable suppliers from
 * dynamic_suppliers. dynamic_suppliers has a setter but no getter, so instance readers only get
 * the list through that filter.
 */
package com.torbelio.android.hotel.bean;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;

import androidx.core.content.res.ResourcesCompat;

import com.joy.utils.SpannableStringUtils;
import com.torbelio.android.hotel.R;
import com.torbelio.android.hotel.bean.hotel.Supplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A recommended hotel card: photo, name, stars, score, discount, static price and the live
 * supplier prices (dynamic_suppliers, lowest first) with the spread between them.
 */
public class HotelSubItem {
    private String         pic                  = "";
    private String         name                 = "";
    private String         starDes              = "";
    private String         price                = "";
    private String         grade                = "";
    private String         grade_text           = "";
    private String         discount             = "";
    private String         dynamicPriceSpread   = "";
    /**
     * Unlike the string fields, this has no default and can be null;
     * getDynamicSuppliersWithoutFull treats null as an empty list.
     */
    private List<Supplier> dynamic_suppliers;

    /**
     * "¥", the price and "起" at 14, 22 and 11 sp, e.g. "368" shows as ¥368起.
     */
    public static SpannableStringBuilder getPriceSSB(String price, Context context) {
        // This colour is applied to both the ¥ sign and the number; only the 起 suffix uses the
        // fixed translucent black.
        int red = context.getResources().getColor(R.color.red_ff3e6a);
        return new SpannableStringUtils.Builder()
                .append("¥").setFontSize(14, true).setBold().setForegroundColor(red)
                .append(price).setFontSize(22, true)
                .setTypeface(Objects.requireNonNull(ResourcesCompat.getFont(context, R.font.core_san_bold), "custom font null"))
                .setForegroundColor(red)
                .append("起").setFontSize(11, true).setForegroundColor(Color.parseColor("#66000000"))
                .create();
    }

    /**
     * The live suppliers that still have rooms, in the server's order.
     */
    public List<Supplier> getDynamicSuppliersWithoutFull() {
        // Always returns a new list and never null. A null source gives an empty list, and null
        // entries and full suppliers are skipped. For example, [A(is_full 0), null, B(is_full 1),
        // C(is_full 0)] gives [A, C], with the order kept.
        List<Supplier> list = new ArrayList<>();
        if (dynamic_suppliers != null) {
            for (Supplier supplier : dynamic_suppliers) {
                if (supplier != null && !supplier.isFull()) {
                    list.add(supplier);
                }
            }
        }
        return list;
    }

    public void setDynamic_suppliers(List<Supplier> dynamic_suppliers) {
        this.dynamic_suppliers = dynamic_suppliers;
    }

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade_text() {
        return grade_text;
    }

    public void setGrade_text(String grade_text) {
        this.grade_text = grade_text;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDynamicPriceSpread() {
        return dynamicPriceSpread;
    }

    public void setDynamicPriceSpread(String dynamicPriceSpread) {
        this.dynamicPriceSpread = dynamicPriceSpread;
    }
}
