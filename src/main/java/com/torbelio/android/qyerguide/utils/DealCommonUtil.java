/*
 * Time and price helpers for deal orders. They turn second-based server timestamps into
 * millisecond gaps from now or from an order's creation time. getDifference splits a millisecond
 * gap into hours, minutes and seconds through getHour, getMinute and getSecond, taking away each
 * unit before working out the next, and builds countdown text with or without <em> tags. Other
 * helpers format prices, compute the charge for an unfilled group place, and wrap notice text in
 * coloured HTML.
 */
package com.torbelio.android.qyerguide.utils;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.androidex.util.TextUtil;

import java.text.DecimalFormat;

public class DealCommonUtil {

    /**
     * These are unit sizes in milliseconds: 1000, 60000, 3600000 and 86400000.
     */
    private static final long secondLevelValue = 1000;
    private static final long minuteLevelValue = secondLevelValue * 60;
    private static final long hourLevelValue = minuteLevelValue * 60;
    private static final long dayLevelValue = hourLevelValue * 24;


    /**
     * 获取服务器和客户端的时间差值
     */
    public static long getServerTimeDiff(String timeValue) {
        // timeValue is in seconds. Server time 1000 s against a local clock of 999500 ms gives
        // +500 ms. Non-numeric text throws NumberFormatException.
        return Long.parseLong(timeValue) * 1000 - System.currentTimeMillis();
    }


    public static String getDifference(long starttime, long endtime) {
        // Passing type -1 selects the plain-text format without <em> tags.
        return getDifference(endtime - starttime, -1);
    }

    /**
     * 计算输出耗费的时间
     *
     * @param difftime ms 传入的是毫秒级别
     * @return #小时#分#秒
     */
    public static String getDifference(long difftime, int type) {
        String sb = "";

        // Take 3725000 ms: hour 1 leaves 125000, min 2 leaves 5000, sec 5. Type 0 gives
        // "<em>1</em>小时<em>02</em>分<em>05</em>秒", any other type gives "1小时02分05秒". Hours are left
        // out when zero and never padded; minutes and seconds always show two digits.
        long restTimeValue = difftime;

        //hour
        int hour = getHour(restTimeValue);
        // An int times a long is a long, so this product does not overflow int.
        restTimeValue -= hour * hourLevelValue;

        //min
        int min = getMinute(restTimeValue);
        restTimeValue -= min * minuteLevelValue;

        //sec
        int sec = getSecond(restTimeValue);
        if (type == 0) {
            if (hour != 0) {
                // The 9999-hour cap applies only to the type 0 format.
                if (hour > 9999) {
                    hour = 9999;
                }
                sb = sb + "<em>" + hour + "</em>" + "小时";
            }

            if (min != 0) {
                if (min < 10) {
                    sb = sb + "<em>0" + min + "</em>" + "分";
                } else {
                    sb = sb + "<em>" + min + "</em>" + "分";
                }
            } else {
                sb = sb + "<em>00</em>" + "分";
            }

            if (sec != 0) {
                if (sec < 10) {
                    sb = sb + "<em>0" + sec + "</em>" + "秒";
                } else {
                    sb = sb + "<em>" + sec + "</em>" + "秒";
                }
            } else {
                sb = sb + "<em>00</em>" + "秒";
            }
        } else {
            if (hour != 0) {
                sb = sb + hour + "小时";
            }

            if (min != 0) {
                if (min < 10) {
                    sb = sb + "0" + min + "分";
                } else {
                    sb = sb + min + "分";
                }
            } else {
                sb = sb + "00分";
            }

            if (sec != 0) {
                if (sec < 10) {
                    sb = sb + "0" + sec + "秒";
                } else {
                    sb = sb + sec + "秒";
                }
            } else {
                sb = sb + "00秒";
            }
        }

        return sb;
    }


    public static int getDay(long restTimeValue) {
        // Whole days, truncated by integer division.
        return (int) (restTimeValue / dayLevelValue);
    }

    public static int getHour(long restTimeValue) {
        return (int) (restTimeValue / hourLevelValue);
    }


    public static int getMinute(long restTimeValue) {
        return (int) (restTimeValue / minuteLevelValue);
    }

    public static int getSecond(long restTimeValue) {
        return (int) (restTimeValue / secondLevelValue);
    }

    public static long getSafeTimeDifference(String timeLimit) {
        // compearToCurTime = timeLimitToDifferenceMillionSec - curTime
        long timeLimitToDifferenceMillionSec = Long.valueOf(timeLimit).longValue() * 1000;
        long currentTimeMillis = System.currentTimeMillis();
        long compearToCurTime = timeLimitToDifferenceMillionSec - currentTimeMillis;
        long timeSlip = 0l;
        return timeSlip > 0 ? timeSlip : 0l;
    }

    /**
     * 获得 余额支付 的时间差
     *
     * @param trfRemainDeadline 余额支付 跳转 限时
     * @return
     */
    public static long getTimeToPayBalance(String trfRemainDeadline, String createdTime) {
        long compareTime;
        // An empty createdTime measures from the current clock; otherwise both values are server
        // seconds turned into ms. The result is negative once the deadline has passed.
        if (TextUtils.isEmpty(createdTime)) {
            compareTime = System.currentTimeMillis();
        } else {
            // website 返回的是 s
            compareTime = Long.parseLong(createdTime) * 1000;
        }

        return (Long.parseLong(trfRemainDeadline) * 1000) - compareTime;
    }


    /**
     * 传过来的是秒级别时间戳
     *
     * @param timeLimit
     * @param createdTime
     * @return
     */
    public static long getTimeToPayOrder(String timeLimit, String createdTime) {
        long timeNow = 0;
        // Same rule as getTimeToPayBalance: timeLimit minus createdTime (or now), both in seconds
        // turned into ms.
        if (TextUtils.isEmpty(createdTime)) {
            timeNow = System.currentTimeMillis();
        } else {
            timeNow = Long.parseLong(createdTime) * 1000;
        }
        return Long.valueOf(timeLimit) * 1000 - timeNow;
    }

    public static String formatPrice(double price) {
        // The pattern always gives two decimals and at least one integer digit, with no grouping.
        // 3.5 gives "3.50"; 0.125 gives "0.12", because DecimalFormat rounds HALF_EVEN by default.
        DecimalFormat format = new DecimalFormat("######0.00");
        return "" + format.format(price);
    }


    public static String getSingleRoomPrice(int groupSize, String guestNum, String unitPrice) {
        String rs = "0";
        // groupSize 0 or an empty unitPrice returns "0", not "0.00". With groupSize 2, guestNum
        // "3" and unitPrice "100", remainder 1 gives (2-1)*100, so "100.00". guestNum "4" gives
        // remainder 0, so "0.00".
        if (groupSize != 0 && !TextUtil.isEmpty(unitPrice)) {
            int remainder = Integer.parseInt(guestNum) % groupSize;
            float unitPriceNum = Float.parseFloat(unitPrice);
            rs = formatPrice(remainder != 0 ? (groupSize - remainder) * unitPriceNum : 0.0F);
        }
        return rs;
    }

    public static Spanned getOrderGreenNotifiTxt(String txt) {
        String txt1 = "<font size=\"19px\" color=\"#26ba79\"<big><b>" + txt;
        txt1 += "</b></big></font>";
        return Html.fromHtml(txt1);
    }

    public static Spanned getOrderOrangeNotifiTxt(String txt, String txt2, int breakMode) {
        String txt1;
        // With breakMode 0, txt2 (when non-null) is added after the closing tags, outside the bold
        // style. Any other breakMode ignores txt2.
        if (breakMode == 0) {
            txt1 = "<font size=\"12px\" color=\"#fa4f3e\"<big><b>" + txt;
            if (txt2 != null) {
                txt1 += "</b></big></font>" + txt2;
            } else {
                txt1 += "</b></big></font>";
            }
        } else {
            txt1 = "<font size=\"19px\" color=\"#fa4f3e\"<big><b>" + txt;
            txt1 += "</b></big></font>";
        }

        return Html.fromHtml(txt1);
    }
}
