/*
 * Text helpers for deal screens: price shrinking, identity-type names taken from a fixed array
 * indexed by code, starting a phone call, and stripping characters from input. The methods share
 * no state apart from the read-only name array.
 */
package com.torbelio.android.qyerguide.utils.deal;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.qyerguide.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 文本处理
 */
public class QlTextUtil {

    /**
     * The order matters: codes 1 to 6 index entries 0 to 5, and the last entry stands for code 99
     * and every out-of-range code.
     */
    private static String[] identityNames = {
        "护照",
        "身份证",
        "港澳通行证",
        "大陆居民往来台湾通行证",
        "回乡证",
        "台胞证",
        "其他"
    };

    /**
     * 将价格字符串中的标签符号去掉，改变des的字体大小
     *
     * @param desStr 文件文本
     */
    public static SpannableString replaceHtmlPriceText(String desStr) {

        // Uses the same span rules as PriceReplaceHtml.replaceHtmlPriceText; only the text after
        // the first closing tag is shrunk to 0.67.
        int startPos = desStr.replace("<em>", "").indexOf("</em>");
        String input = desStr.replace("<em>", "").replace("</em>", " ");

        int endPos = input.length();
        int startPosFinal = startPos > 0 ? startPos : endPos;
        SpannableString ss = new SpannableString(input);
        ss.setSpan(new RelativeSizeSpan(0.67f), startPosFinal, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * 服务端返回的是数字化ID,需要转限为证件类型名称
     * 数字化对照表：
     * 1 护照 ；2 身份证  ；3  港澳通行证；4  大陆居民往来台湾通行证  ；5  回乡证  ；6  台胞证 ；  99 其他
     *
     * @param category 证件类型
     */
    public static String getIdentityName(String category) {

        String categoryName = "";
        try {
            int realCategory = Integer.parseInt(category);
            // Code 99 and any code outside 1 to 7 map to slot 7, "其他"; "3" gives index 2, "港澳通行证".
            // A non-numeric or null string leaves the empty name.
            if (realCategory == 99) {
                realCategory = 7;
            }
            if (realCategory < 1 || realCategory > 7) {
                realCategory = 7;
            }
            categoryName = identityNames[realCategory - 1];
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return categoryName;
    }

    /**
     * 拨打电话
     */
    public static void takeCall(Context context, String phoneCall) {
        if (!TextUtil.isEmpty(phoneCall)) {
            // Devices without telephony get a toast instead of an intent. An empty number does
            // nothing at all.
            if (!DeviceUtil.hasPhone()) {
                ToastUtil.showToast(R.string.toast_call_with_phone);
                return;
            }

            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
            // placing the call directly.
            Uri uri = Uri.parse("tel:" + phoneCall);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(it);
        }
    }

    public static String StringFilter(String str) {
        // 只保留字母、数字和汉字
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
