/*
 * Formats money amounts as plain decimal strings and computes the single-room supplement for a
 * group that does not fill its rooms evenly.
 */
package com.torbelio.android.qyerguide.utils.deal;

import com.androidex.util.TextUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * @desc 钱工具类
 */
public class MoneyUtil {

    /**
     * 格式化金额
     */
    public static String formatPrice(double value) {
        // "#.##" keeps at most two decimals and drops trailing zeros, so 12.50 gives "12.5" and
        // 3.0 gives "3". Setting the separator to '.' keeps comma-decimal locales from changing
        // the output.
        DecimalFormat df = new DecimalFormat("#.##");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        return df.format(value);
    }

    /**
     * 单房差金额的计算：房间未住满时，按空余人数乘以单价
     *
     * @param dealPeopleNumber
     * @param allPeopleNumber
     * @param perPrice
     */
    public static String getSingleRoomPrice(int dealPeopleNumber, String allPeopleNumber, String perPrice) {

        if (dealPeopleNumber == 0 || TextUtil.isEmpty(perPrice)) {
            return "0";
        }
        float singlePrice;

        // A non-numeric allPeopleNumber or perPrice throws NumberFormatException here.
        int number = Integer.parseInt(allPeopleNumber);
        float price = Float.parseFloat(perPrice);

        int remain = number % dealPeopleNumber; //余数

        // Charges for the empty places in the last room: with 2 per room, 3 people and a price of
        // 100, remain is 1 and the charge is 100 × (2 − 1) = 100.
        singlePrice = (remain != 0) ? (price * (dealPeopleNumber - remain)) : 0;

        return formatPrice(singlePrice);
    }
}
