/*
 * Subclasses the library XListView without changes, so layouts can name a class in this package
 * that behaves exactly like the library list.
 */
package com.torbelio.android.qyerguide.exlibrary.listview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 布局中使用的 com.androidex.view.Listview.XListView(监听接口 XListView.IXListViewListener 同它)
 */
public class XListView extends com.androidex.view.Listview.XListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
