/*
 * Replaces the parent's plain list with an ExpandableListView built for the elv id. Each result's
 * list goes into the view's ExExpendAdapter, and the method returns true only when that list is
 * non-empty.
 */
package com.torbelio.android.qyerguide.activity.aframe;

import android.widget.ExpandableListView;

import com.androidex.adapter.ExExpendAdapter;
import com.androidex.util.CollectionUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;

import java.util.List;

/**
 * Description :布局被替换，Expand多一层
 */
public abstract class QaHttpFrameELvActivity<T> extends QaHttpFrameLvActivity<T> {

    @Override
    protected ExpandableListView onCreateListView() {
        return ViewUtil.getCleanExpandListView(this, R.id.elv);
    }

    @Override
    protected ExpandableListView getListView() {
        return (ExpandableListView) super.getListView();
    }

    @Override
    protected boolean invalidateContent(T result) {

        // The adapter is read straight from getExpandableListAdapter, so the parent's getExAdapter
        // and its header unwrapping are not used on this path.
        ExExpendAdapter adp = (ExExpendAdapter) getListView().getExpandableListAdapter();
        List<?> data = getListOnInvalidateContent(result);
        adp.setData(data);
        adp.notifyDataSetChanged();

        return !CollectionUtil.isEmpty(data);
    }
}
