/*
 * Adds visibility checks that accept null, plus factories for this app's list views, to the shared
 * ViewUtil.
 */
package com.torbelio.android.qyerguide.exlibrary.util;

import android.content.Context;
import android.view.View;

import com.torbelio.android.qyerguide.view.QaExpandableListView;
import com.torbelio.android.qyerguide.view.QaListView;

/**
 * com.androidex.util.ViewUtil 加上可见性判断和本应用的列表
 */
public class ViewUtil extends com.androidex.util.ViewUtil {

    public static boolean isVisibale(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** INVISIBLE 或 GONE */
    public static boolean isInvisibale(View v) {
        // A null view returns false here and in isVisibale, so for null the two checks are not
        // opposites.
        return v != null && v.getVisibility() != View.VISIBLE;
    }

    public static QaListView getQaListView(Context context, int id) {
        // Each call builds a new list view and passes it through the inherited clean with the
        // given id.
        return clean(new QaListView(context), id);
    }

    public static QaExpandableListView getExpandListView(Context context, int id) {
        QaExpandableListView elv = clean(new QaExpandableListView(context), id);
        // Removes the default group expand indicator.
        elv.setGroupIndicator(null);
        return elv;
    }
}
