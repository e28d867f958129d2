/*
 * Wraps text in a SpannableString whose whole length carries an absolute text size, a foreground
 * color and optionally bold. The two public methods differ only in the second argument of
 * AbsoluteSizeSpan: true reads the size as dp, false as pixels.
 */
package com.androidex.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * 生成带字号、颜色和粗体的文字
 */
public class SpannableUtil {

    public static CharSequence getSpannableTextByDp(String text, int sizeDp, int color, boolean bold) {
        return getSpannableText(text, new AbsoluteSizeSpan(sizeDp, true), color, bold);
    }

    public static CharSequence getSpannableTextByPx(String text, int sizePx, int color, boolean bold) {
        return getSpannableText(text, new AbsoluteSizeSpan(sizePx, false), color, bold);
    }

    private static CharSequence getSpannableText(String text, AbsoluteSizeSpan sizeSpan, int color, boolean bold) {
        // filterNull turns a null text into an empty string, so the SpannableString constructor
        // always gets a value.
        SpannableString ss = new SpannableString(TextUtil.filterNull(text));
        int end = ss.length();
        ss.setSpan(sizeSpan, 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
