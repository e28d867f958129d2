/*
 * Fragment form of the pinned-header list frame, using the host activity as the context when it
 * builds the PinnedHeaderListView. Each result's list is set on the ExPinnedHeaderAdapter, which
 * is unwrapped from a HeaderViewListAdapter when needed, and the method returns true only for a
 * non-empty list.
 */
package com.torbelio.android.qyerguide.activity.aframe;

import android.widget.HeaderViewListAdapter;

import com.androidex.adapter.ExPinnedHeaderAdapter;
import com.androidex.util.CollectionUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.Listview.PinnedHeaderListView;
import com.torbelio.android.qyerguide.R;

import java.util.List;

/**
 * Description :布局被替换，PinnedHeader
 */
public abstract class QaHttpFramePlvFragment<T> extends QaHttpFrameLvFragment<T> {

    @Override
    protected PinnedHeaderListView onCreateListView() {
        return ViewUtil.getCleanPinnedHeaderListView(getActivity(), R.id.plv);
    }

    @Override
    protected PinnedHeaderListView getListView() {
        return (PinnedHeaderListView) super.getListView();
    }

    @Override
    protected boolean invalidateContent(T result) {
        ExPinnedHeaderAdapter<?, ?> adp = getExPinnedHeaderAdapter();
        List<?> data = getListOnInvalidateContent(result);
        adp.setData(data);
        adp.notifyDataSetChanged();

        return !CollectionUtil.isEmpty(data);
    }

    /**
     * If header or footer views were added, the ListView holds a HeaderViewListAdapter around the
     * pinned adapter. This unwraps it so both cases return the same ExPinnedHeaderAdapter.
     */
    protected ExPinnedHeaderAdapter<?, ?> getExPinnedHeaderAdapter() {
        if (super.getListView().getAdapter() instanceof HeaderViewListAdapter) {
            return (ExPinnedHeaderAdapter<?, ?>) ((HeaderViewListAdapter) super.getListView()
                    .getAdapter()).getWrappedAdapter();
        } else {
            return (ExPinnedHeaderAdapter<?, ?>) super.getListView().getAdapter();
        }
    }
}
