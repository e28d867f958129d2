/*
 * Non-instantiable helper that forwards share text and an image URL to WbShareActivity.share,
 * passing null as its third argument.
 */
package com.torbelio.android.qyerguide.share.util;

import android.app.Activity;

import com.torbelio.android.qyerguide.share.activity.WbShareActivity;

public class ShareWeiboUtil {

    public static void shareSina(Activity activity, String shareTxt, String imgUrl) {
        WbShareActivity.share(activity, shareTxt, null, imgUrl);
    }

    private ShareWeiboUtil() {
    }
}
