/*
 * Holds static helpers for text shown in the guide screens. They convert full-width characters and
 * punctuation to ASCII, shorten large counts, turn price and deal strings with em markers into
 * styled Spanned text, and format message timestamps relative to now. Smaller helpers pick the
 * first non-empty string, join area names, strip price markers, test strings with regexes, and
 * start a dial intent. The only shared state is the precompiled PATTERN2, so the methods are
 * independent of one another.
 */
package com.torbelio.android.qyerguide.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QaTextUtil {

    public static void takeCall(Context context, String phone) {
        if (!DeviceUtil.hasPhone()) {
            ToastUtil.showToast(R.string.toast_call_with_phone);
        } else {
            // Devices without telephony get a toast instead, so no dial intent is sent where no
            // activity could place the call.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phone)));
        }
    }

    public static String toDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                // Characters U+FF01 to U+FF5E map onto ASCII U+0021 to U+007E by subtracting
                // 65248. For example, full-width 'A' (65313) becomes 65, which is 'A'. The
                // ideographic space is handled separately above because it lies outside this
                // range.
                c[i] = (char) (c[i] - 65248);
            }
        }
        String returnString = new String(c);
        return returnString;
    }

    private static Pattern PATTERN2 = Pattern.compile("[『』]");

    public static String filterArticleTitle(String oldString) {
        if (TextUtil.isEmpty(oldString)) {
            return "";
        }
        // Full-width brackets and punctuation are swapped for ASCII equivalents, the corner
        // brackets matched by PATTERN2 are removed, and the result is trimmed. Empty input returns
        // "" instead of null.
        oldString = oldString.replaceAll("【", "[");
        oldString = oldString.replaceAll("】", "]");
        oldString = oldString.replaceAll("！", "!");
        oldString = oldString.replaceAll("：", ":");
        oldString = oldString.replaceAll("）", ")");
        oldString = oldString.replaceAll("（", "(");
        oldString = oldString.replaceAll("—", "-");
        Matcher matcher = PATTERN2.matcher(oldString);
        oldString = matcher.replaceAll("");
        return oldString.trim();
    }

    public static String getFriendCountText(Context context, String friendCount) {
        try {
            int count = Integer.parseInt(friendCount);
            if (count < 10000) {//一万以下不变
                return friendCount;
            }
            // The thousands digit decides the format. 30000 gives 30 % 10 == 0, which prints the
            // whole ten-thousands "3". 35000 gives 5, which prints "3.5" through DecimalFormat.
            // Counts under 10000, and any text that fails to parse, are returned unchanged.
            if ((count / 1000) % 10 == 0) {//3.0w之类
                return context.getResources().getString(R.string.fmt_ten_thousand,
                        String.valueOf(count / 10000));
            } else {//3.5w之类
                return context.getResources().getString(R.string.fmt_ten_thousand,
                        new DecimalFormat("0.0").format(count / 10000.0));
            }
        } catch (Exception e) {
            return friendCount;
        }
    }

    /**
     * 价格类型为0且内容不含“元”时在末尾补上“元”，并把&lt;em&gt;标签换成红色放大加粗的样式
     * 
     * @param content
     * @param PriceType
     */
    public static Spanned replaceHtmlText(String content, int PriceType) {
        String replaceStr = content;
        if (0 == PriceType) {
            if (replaceStr.indexOf("元") < 0) {
                replaceStr = replaceStr + "元";
            }
        }
        // The em markers are rewritten as font, big and bold markup before Html.fromHtml parses
        // it. When PriceType is 0 and the text lacks 元, 元 is appended first.
        replaceStr = replaceStr.replace("<em>", "<font size=\"15px\" color=\"#fa4f3e\"<big><big><big><b>");
        replaceStr = replaceStr.replace("</em>", "</b></big></big></big></font>");
        return Html.fromHtml(replaceStr);
    }

    public static SpannableString replaceHtmlPriceText(String content) {
        return replaceHtmlPriceText(content, 0);
    }

    public static SpannableString replaceHtmlPriceText(String content, int colorId) {
        String srcContent = content.replace("<em>", "");
        // The index is measured after the opening tag is removed, so it matches the position of
        // the space that replaces the closing tag. For example, "<em>199</em>元起" becomes "199 元起",
        // and the span covers indexes 3 to 6 (" 元起").
        int start = srcContent.indexOf("</em>");
        String replaceStr = srcContent.replace("<em>", "").replace("</em>", " ");
        int end = replaceStr.length();
        // If there is no closing tag, or it sits at index 0, start equals end, which leaves an
        // empty span and so no visible styling.
        if (start <= 0) {
            start = end;
        }
        SpannableString spanableInfo = new SpannableString(replaceStr);
        spanableInfo.setSpan(new RelativeSizeSpan(0.67f), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (colorId > 0) {
            spanableInfo.setSpan(new ForegroundColorSpan(QaApplication.getContext().getResources().getColor(colorId)),
                    start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo;
    }

    public static SpannableString replaceHtmlDealText(String content) {
        return replaceHtmlDealText(content, 0);
    }

    public static SpannableString replaceHtmlDealText(String content, int colorId) {
        SpannableString spanableInfo = new SpannableString(content);
        if (TextUtil.isEmptyTrim(content)) {
            return spanableInfo;
        }
        // Only the last character is coloured, and only when a positive colour resource id is
        // given. Blank input is returned with no spans.
        int start = content.length() - 1;
        int end = content.length();
        if (colorId > 0) {
            spanableInfo.setSpan(new ForegroundColorSpan(QaApplication.getContext().getResources().getColor(colorId)),
                    start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanableInfo;
    }

    public static String getWebMsgListTime(Context context, long sendTs) {
        Calendar nowCalendar = Calendar.getInstance();
        Calendar sendCalendar = Calendar.getInstance();
        sendCalendar.setTimeInMillis(sendTs);
        // The result depends on the date. The same day gives "HH:mm", an earlier day of the same
        // month gives a day-count string (sent on the 12th, now the 15th, gives 3), and another
        // month of the same year gives "MM-dd". A later day of the same month gives "". A
        // different year gives the full date, even if it was yesterday across New Year.
        if (nowCalendar.get(Calendar.YEAR) == sendCalendar.get(Calendar.YEAR)) {//今年
            if (nowCalendar.get(Calendar.MONTH) == sendCalendar.get(Calendar.MONTH)) {//当月
                if (nowCalendar.get(Calendar.DAY_OF_MONTH) == sendCalendar.get(Calendar.DAY_OF_MONTH)) {//当天
                    return DateFormat.format("HH:mm", sendTs).toString();
                } else {
                    int dayGap = nowCalendar.get(Calendar.DAY_OF_MONTH) - sendCalendar.get(Calendar.DAY_OF_MONTH);
                    if (dayGap > 0) {//几天前
                        return context.getResources().getString(R.string.fmt_days, dayGap);
                    } else {
                        return "";
                    }
                }
            } else {
                return DateFormat.format("MM-dd", sendTs).toString();
            }
        } else {// 非今年
            return DateFormat.format("yyyy-MM-dd", sendTs).toString();
        }
    }

    /**
     * 返回<br>
     * 1.第一个不为空的字符串<br>
     * 2.若全为空，返回空字符<br>
     * 
     * @param list
     */
    public static String getOrderUnNullString(String... list) {
        // The first item not empty by TextUtil wins. With no arguments, or all items empty, the
        // result is "".
        for (String item : list) {
            if (!TextUtil.isEmpty(item)) {
                return item;
            }
        }
        return "";
    }

    /**
     * 获取提问地区名称
     * 
     * @param countryName
     * @param cityName
     */
    public static String getAskAreaName(String countryName, String cityName) {
        // An empty city yields the country alone, with no trailing comma. Otherwise the result is
        // "country,city".
        if (TextUtil.isEmpty(cityName)) {
            return TextUtil.filterNull(countryName);
        }
        return TextUtil.filterNull(countryName) + "," + TextUtil.filterNull(cityName);
    }

    /**
     * 去掉价格中的&lt;em&gt;标签以及“元”“起”字
     * 
     * @param price
     */
    public static String filterPrice(String price) {
        if (TextUtil.isNotEmpty(price)) {
            // The tags and the 元 and 起 characters are stripped only when the price contains
            // "<em>". Other non-empty prices come back untouched, and empty ones come back as "".
            if (TextUtil.isNotEmpty(price) && price.contains("<em>")) {
                int startPosition = price.indexOf("<em>");
                int endPosition = price.replace("<em>", "").indexOf("</em>");
                price = price.replace("<em>", "").replace("</em>", "").replace("元", "").replace("起", "");
            }
            return price;
        } else {
            return "";
        }

    }

    /**
     * 判断字符串是否纯字母
     */
    public static boolean isChar(String text) {
        // The pattern needs at least one character, so "" returns false. Digits, spaces and
        // non-ASCII letters also fail.
        String regex = "^[a-zA-Z]+$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(text);
        return m.matches();
    }

    /**
     * 简单粗暴判断手机号，只判断长度为11，第一位为1，全为数字
     * 
     * @param mobiles
     */
    public static boolean isMobileSimple(CharSequence mobiles) {
        if (com.joy.utils.TextUtil.isEmpty(mobiles)) {
            return false;
        }
        // The pattern matches exactly eleven digits starting with 1, for example "13800000000". It
        // checks the length and the leading digit only, not real number ranges.
        Pattern p = Pattern.compile("^[1][0-9]{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
}
