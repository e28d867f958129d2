/*
 * Turns price strings whose number is marked with em tags into styled text. The SpannableString
 * methods strip the tags and put color and size spans on character ranges found from the tag
 * positions. replaceHtmlText instead rewrites the tags into font markup and lets Html.fromHtml
 * parse them.
 */
package com.torbelio.android.qyerguide.utils.deal;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;

/**
 * @desc 价格字符型解码
 */
public class PriceReplaceHtml {

    /**
     * 将价格字符串中的标签符号去掉，改变des的字体大小
     *
     * @param desStr 文件文本
     */
    public static SpannableString replaceHtmlPriceText(String desStr) {

        // Measured after removing <em>, so startPos is where the closing tag sits in the output.
        // Replacing </em> with a space keeps that index valid; "<em>199</em>元起" becomes "199 元起"
        // with the span at 3..7 shrinking " 元起".
        int startPos = desStr.replace("<em>", "").indexOf("</em>");
        String input = desStr.replace("<em>", "").replace("</em>", " ");

        int endPos = input.length();
        // With no closing tag, or one at index 0, the span starts at the end and is zero-length,
        // so nothing shrinks.
        int startPosFinal = startPos > 0 ? startPos : endPos;
        SpannableString ss = new SpannableString(input);
        ss.setSpan(new RelativeSizeSpan(0.67f), startPosFinal, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 将含HTML的标签的文本转换为样式文本，type为0且文本中没有“元”时在末尾加上“元”
     *
     * @param text
     * @param type
     */
    public static Spanned replaceHtmlText(String text, int type) {
        String textNew = text;
        // Only type 0 gets the "元" suffix, and only when the text does not already contain it.
        if (type == 0 && (text.indexOf("元") < 0)) {
            textNew = text + "元";
        }
        return Html.fromHtml(textNew.replace("<em>", "<font size=\"13px\" color=\"#fa4f3e\"><big><big><big><b>").replace("</em>", "</b></big></big></big></font>"));
    }


    /**
     * 将文本处理, 给价格加上特殊的颜色样式
     *
     * @param string
     */
    public static SpannableString getPriceSpaned(String string) {
        if (TextUtil.isNotEmpty(string)) {
            int startPos = -1;
            int endPos = -1;

            if (TextUtil.isNotEmpty(string) && string.contains("<em>")) {
                // startPos comes from the original string, but removing <em> does not shift
                // anything before it, so it matches the cleaned string. endPos is measured after
                // removing <em>, and removing </em> only affects later text; "¥<em>99</em>起" gives
                // "¥99起" with the span at 1..3 covering "99".
                startPos = string.indexOf("<em>");
                endPos = string.replace("<em>", "").indexOf("</em>");
                string = string.replace("<em>", "").replace("</em>", "");

                // If the closing tag comes before the opening one, the range collapses to zero
                // length rather than going backwards.
                if (startPos > endPos) {
                    startPos = endPos;
                }
            }

            // A missing tag widens the range to the string edges, so text without em tags is
            // styled in full.
            startPos = (startPos == -1) ? 0 : startPos;
            endPos = (endPos == -1) ? string.length() : endPos;

            SpannableString ss = new SpannableString(string);
            ss.setSpan(new ForegroundColorSpan(QaApplication.getContext().getResources().getColor(R.color.ql_deal_price_red)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The size is in density-independent units (the true flag), so 20 scales with screen
            // density.
            ss.setSpan(new AbsoluteSizeSpan(20, true), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        } else {
            return null;
        }
    }

    /**
     * 将文本处理, 给价格加上白色样式
     *
     * @param string
     */
    public static SpannableString getPriceSpanedNormal(String string) {
        // Same range rules as getPriceSpaned, but with no empty check, so null input throws; the
        // price is colored white instead of red.
        int startPos = string.indexOf("<em>");
        int endPos = string.replace("<em>", "").indexOf("</em>");
        string = string.replace("<em>", "").replace("</em>", "");

        if (startPos > endPos) {
            startPos = endPos;
        }

        startPos = (startPos == -1) ? 0 : startPos;
        endPos = (endPos == -1) ? string.length() : endPos;

        SpannableString ss = new SpannableString(string);
        ss.setSpan(new ForegroundColorSpan(QaApplication.getContext().getResources().getColor(R.color.white_normal)), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(20, true), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}
