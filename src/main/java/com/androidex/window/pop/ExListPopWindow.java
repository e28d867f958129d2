/*
 * A pop-up window whose content is a plain ListView backed by the given adapter. The list can be
 * reached for further setup, such as click listeners.
 */
package com.androidex.window.pop;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 内容是一个列表的下拉弹窗
 */
public class ExListPopWindow extends ExPopWindow {

    private final ListView mListView;

    public ExListPopWindow(Context context, ListAdapter adapter) {
        super(context);
        mListView = new ListView(context);
        mListView.setAdapter(adapter);
        // The list is created in the constructor, so it is never null.
        setContentView(mListView);
    }

    public ListView getListView() {
        return mListView;
    }
}
