/*
 * Null-tolerant string checks: emptiness tests, null and empty substitution, numeric and e-mail
 * format checks through precompiled patterns, and a length count for weibo posts.
 */
package com.androidex.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class TextUtil {

    /**
     * Matches the whole string: "-3.14" and "42" pass, while "+1", ".5" and "1." fail.
     */
    private static final Pattern NUMERIC = Pattern.compile("-?\\d+(\\.\\d+)?");
    private static final Pattern MAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** 去掉首尾空白后为空 */
    public static boolean isEmptyTrim(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** null 变成 "" */
    public static String filterNull(String text) {
        return text == null ? "" : text;
    }

    /** 为空时返回 defText */
    public static String filterEmpty(String text, String defText) {
        return isEmpty(text) ? defText : text;
    }

    /** 整数或小数，可带负号 */
    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean checkMailFormat(String mail) {
        return mail != null && MAIL.matcher(mail.trim()).matches();
    }

    /** 微博字数：非ASCII字符计1，ASCII字符计0.5，合计向上取整 */
    public static int calculateWeiboLength(CharSequence text) {
        if (text == null) {
            return 0;
        }
        double len = 0;
        for (int i = 0; i < text.length(); i++) {
            len += text.charAt(i) < 128 ? 0.5 : 1;
        }
        // For "ab中" the sum is 0.5 + 0.5 + 1 = 2, and for "abc" it is 1.5, which rounds up to 2.
        return (int) Math.ceil(len);
    }
}
