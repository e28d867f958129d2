/*
 * Static helpers that read app resources through the application context returned by
 * QaApplication.getContext(). The TYPE_DEF_* constants are the resource type names passed as
 * defType to getResIdentifier, which looks a name up in the app's own package and, as Android
 * does, returns 0 when nothing matches.
 */
package com.torbelio.android.qyerguide.share.util;

import com.torbelio.android.qyerguide.QaApplication;

public class ResLoader {

    public static final String TYPE_DEF_STRING   = "string";
    public static final String TYPE_DEF_LAYOUT   = "layout";
    public static final String TYPE_DEF_ID       = "id";
    public static final String TYPE_DEF_DRAWABLE = "drawable";

    public static int getResIdentifier(String name,String defType){
        return QaApplication.getContext().getResources().getIdentifier(name, defType, QaApplication.getContext().getPackageName());
    }

    public static String getStringById(int resId) {
        return QaApplication.getContext().getString(resId);
    }

    public static int getColorById(int resId) {
        return QaApplication.getContext().getResources().getColor(resId);
    }

    /**
     * Returns the dimension already converted to pixels for the current display.
     */
    public static float getDimentionById(int resId) {
        return QaApplication.getContext().getResources().getDimension(resId);
    }

    /**
     * Fills the string resource's format placeholders from args.
     */
    public static String getStringById(int resId, Object... args) {
        return QaApplication.getContext().getString(resId, args);
    }
}
