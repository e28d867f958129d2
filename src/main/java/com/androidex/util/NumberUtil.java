/*
 * Parses trimmed text into an int, long or float and returns the caller's default on any failure.
 * A null text throws on trim and a bad format such as "3.5" for parseInt throws in the parser;
 * both land in the catch.
 */
package com.androidex.util;

/**
 * 数字解析，失败时返回默认值
 */
public class NumberUtil {

    public static int parseInt(String text, int defValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long parseLong(String text, long defValue) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static float parseFloat(String text, float defValue) {
        try {
            return Float.parseFloat(text.trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
