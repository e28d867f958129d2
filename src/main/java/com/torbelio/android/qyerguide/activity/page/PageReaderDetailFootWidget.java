/*
 * A layout widget whose content view is the reader detail layout, inflated without a parent; it
 * adds no state or behaviour of its own.
 */
package com.torbelio.android.qyerguide.activity.page;

import android.app.Activity;
import android.view.View;

import com.androidex.plugin.ExLayoutWidget;
import com.torbelio.android.qyerguide.R;

public class PageReaderDetailFootWidget extends ExLayoutWidget {

    public PageReaderDetailFootWidget(Activity context) {
        super(context);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        return activity.getLayoutInflater().inflate(R.layout.act_page_reader_detail, null);
    }
}
