/*
 * Builds styled Spannable text for TextViews by joining segments on a SpannableStringBuilder, each
 * segment sized and coloured either through SpannableUtil or by setting size and colour spans
 * directly. All methods are static and the class holds no fields, so calls can be made in any
 * order. Colours come from app resources via the application context, from literal ARGB ints, or
 * from a parsed hex string.
 */
package com.torbelio.android.qyerguide.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.androidex.context.ExApplication;
import com.androidex.util.SpannableUtil;
import com.torbelio.android.qyerguide.R;

public class QaTextSpanUtil {

    /**
     * 行程第X天  xxxxxxx
     * 
     * @param title
     * @param desc
     * @param size
     */
    public static Spannable getUserPlanDayAndDescription(String title, String desc, int size) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The title and the description share the same pixel size and differ only in colour
        // resource. The leading space keeps the description from touching the title.
        builder.append(SpannableUtil.getSpannableTextByPx(title, size, ExApplication
                .getContext().getResources().getColor(R.color.qa_text_green), false));
        builder.append(SpannableUtil.getSpannableTextByPx(" " + desc, size, ExApplication
                .getContext().getResources().getColor(R.color.qa_text_body), false));
        return builder;
    }

    public static SpannableStringBuilder setPartTextColor(String targetText, String special) {
        SpannableStringBuilder builder = new SpannableStringBuilder(targetText);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#2cd2a1")); //设置要变色的字体是绿色
        // The span runs from the first occurrence of special to its end, so only that first match
        // is coloured. For example, "abc12" with "12" colours indexes 3 to 5.
        builder.setSpan(span, targetText.indexOf(special), (targetText.indexOf(special) + special.length()),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);    //改变指定文字的颜色
        return builder;
    }

    public static Spannable getUserDetailFriendInfo(String userName, String tips) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The name is drawn at 16dp and the tips at 12dp, separated by two plain spaces that carry
        // no span.
        builder.append(SpannableUtil.getSpannableTextByDp(userName, 16, 0xdd000000, false));
        builder.append("  ");
        builder.append(SpannableUtil.getSpannableTextByDp(tips, 12, 0x89000000, false));
        return builder;
    }

    public static Spannable getUserDetailTaItem(String title, int titleColor, String number1, String type1,
                                                String number2, String type2) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(SpannableUtil.getSpannableTextByDp(title, 16, titleColor, false));
        // The title takes the first line. The second line holds two number/type pairs, each number
        // at 16dp followed by its type at 14dp, with wide runs of spaces as separators.
        builder.append("\n");
        builder.append(SpannableUtil.getSpannableTextByDp(number1, 16, 0xdd000000, false));
        builder.append("    ");
        builder.append(SpannableUtil.getSpannableTextByDp(type1, 14, 0x89000000, false));
        builder.append("            ");
        builder.append(SpannableUtil.getSpannableTextByDp(number2, 16, 0xdd000000, false));
        builder.append("    ");
        builder.append(SpannableUtil.getSpannableTextByDp(type2, 14, 0x89000000, false));
        return builder;
    }

    public static Spannable getUserDetailLoginTip(Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getString(R.string.login_tip_user_detail));
        // The first four characters of the resource string get their own colour, and the rest gets
        // a second colour, both at 14dp. The fixed indexes assume the string is at least four
        // characters long.
        builder.setSpan(new AbsoluteSizeSpan(14, true), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xff40c4ff), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(14, true), 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xdd000000), 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
