/*
 * Puts text on the clipboard as a plain-text clip labelled "text". Null text is copied as an empty
 * string, and a missing clipboard service does nothing.
 */
package com.torbelio.android.qyerguide.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制文字到剪贴板
 */
public class CopyUtil {

    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }
}
