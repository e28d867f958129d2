/*
 * Opens the system chooser for an ACTION_SEND text/plain intent that carries the content. The
 * private constructor keeps this a static-only helper.
 */
package com.torbelio.android.qyerguide.share.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 调起系统分享面板分享文本
 */
public class ShareSystemUtil {

    public static void showSystemShare(Activity activity, String content, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    private ShareSystemUtil() {
    }
}
