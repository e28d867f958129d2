/*
 * A ListView that measures itself tall enough to show every row at once, for use inside a
 * scrolling parent such as a ScrollView.
 */
package com.androidex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度包住全部列表项的 ListView(不复用滚出的行)，用于放在可滚动的布局中
 */
public class NoCacheListView extends ListView {

    public NoCacheListView(Context context) {
        super(context);
    }

    public NoCacheListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced with AT_MOST and a very large size, so ListView measures
        // every row and reports their total height. The shift by 2 keeps the size inside the 30
        // bits MeasureSpec has for a size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
