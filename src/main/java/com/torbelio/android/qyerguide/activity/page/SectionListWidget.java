/*
 * Wraps a pinned-header list view as a layout widget and fills it with section data. onCreateView
 * must run first because it creates the list view that invalidateContent uses. Each
 * invalidateContent call builds a fresh SectionListAdapter over the given PageDetail list and
 * installs it, replacing any earlier adapter.
 */
package com.torbelio.android.qyerguide.activity.page;

import android.app.Activity;
import android.view.View;

import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.ViewUtil;
import com.androidex.view.Listview.PinnedHeaderListView;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.adapter.page.SectionListAdapter;
import com.torbelio.android.qyerguide.bean.page.PageDetail;

import java.util.List;

public class SectionListWidget extends ExLayoutWidget {

    private PinnedHeaderListView mPinnedHeaderListView;
    private SectionListAdapter   mAdapter;

    public SectionListWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        mPinnedHeaderListView = ViewUtil.getCleanPinnedHeaderListView(activity, R.id.plv);
        return mPinnedHeaderListView;
    }

    public void invalidateContent(List<PageDetail> babyListInfo) {
        mAdapter = new SectionListAdapter();
        mAdapter.setData(babyListInfo);
        mPinnedHeaderListView.setAdapter(mAdapter);
    }

}
