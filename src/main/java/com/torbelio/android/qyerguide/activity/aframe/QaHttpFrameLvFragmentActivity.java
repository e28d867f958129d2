/*
 * Activity counterpart of the list fragment base: the activity's content is a single ListView fed
 * from HTTP results. Subclasses call setContentListView and add headers, footers and an adapter.
 * invalidateContent then pulls the list out of each result, pushes it into the real adapter behind
 * any header wrapper, and returns whether the list has items. The list helpers all assume
 * setContentListView ran first.
 */
package com.torbelio.android.qyerguide.activity.aframe;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExPinnedHeaderAdapter;
import com.androidex.util.CollectionUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;

import java.util.List;

/**
 * Description :布局被替换为ListView
 */
public abstract class QaHttpFrameLvFragmentActivity<T> extends QaHttpFrameVFragmentActivity<T> {

    protected void setContentListView() {
        // Sets the list as the activity content; getListView later reads it back through
        // getFrameContentView and casts it.
        setContentView(onCreateListView());
    }

    protected ListView onCreateListView() {
        // Built against this activity with the id R.id.lv; an override must still return a
        // ListView for the cast in getListView.
        return ViewUtil.getCleanListView(this, R.id.lv);
    }

    /**
     * Assumes the frame content view is the list built by onCreateListView, as set by
     * setContentListView.
     */
    protected ListView getListView() {
        return (ListView) getFrameContentView();
    }

    protected void setListViewBackground(int resId) {
        getListView().setBackgroundResource(resId);
    }

    protected void addHeaderView(View headerView) {
        getListView().addHeaderView(headerView);
    }

    protected void addFooterView(View footerView) {
        getListView().addFooterView(footerView);
    }

    /**
     * The adapter must be an ExAdapter or ExPinnedHeaderAdapter for getExAdapter's casts, and it
     * must be set before invalidateContent first runs.
     */
    protected void setAdapter(BaseAdapter adp) {
        getListView().setAdapter(adp);
    }

    @Override
    protected boolean invalidateContent(T result) {

        // Extraction comes first, so subclasses shape what the adapter sees by overriding
        // getListOnInvalidateContent; null is passed on as is.
        List<?> data = getListOnInvalidateContent(result);
        BaseAdapter adp = getExAdapter();
        // ExPinnedHeaderAdapter is checked first. An adapter of any other type skips setData but
        // is still notified.
        if (adp instanceof ExPinnedHeaderAdapter) {
            ((ExPinnedHeaderAdapter) adp).setData(data);
        } else if (adp instanceof ExAdapter) {
            ((ExAdapter) adp).setData(data);
        }
        // The adapter is always notified, so changes made inside a list it already held are
        // redrawn too.
        adp.notifyDataSetChanged();

        // Returns false for null or empty data so the caller can show the empty state instead of
        // the list.
        return !CollectionUtil.isEmpty(data);
    }

    /**
     * Example: an ArrayList result of five items is returned unchanged, so invalidateContent
     * returns true; a result of another type throws ClassCastException on this cast.
     */
    protected List<?> getListOnInvalidateContent(T result) {
        // By default T must itself be a List. Override this when the result wraps the list in
        // another object.
        return (List<?>) result;
    }

    /**
     * ListView添加了header或footer时adapter被HeaderViewListAdapter包装，此时取出被包装的adapter
     */
    protected BaseAdapter getExAdapter() {

        // Once a header or footer is added, getAdapter returns the HeaderViewListAdapter wrapper,
        // so the real adapter has to be unwrapped.
        if (getListView().getAdapter() instanceof HeaderViewListAdapter) {

            // The pinned-header type is tested first; any other wrapped adapter is cast to
            // ExAdapter.
            if (((HeaderViewListAdapter) getListView().getAdapter()).getWrappedAdapter() instanceof ExPinnedHeaderAdapter) {
                return (ExPinnedHeaderAdapter) ((HeaderViewListAdapter) getListView().getAdapter())
                        .getWrappedAdapter();
            } else {
                return (ExAdapter) ((HeaderViewListAdapter) getListView().getAdapter())
                        .getWrappedAdapter();
            }
        } else {
            // Without a header or footer, the list holds the adapter from setAdapter directly.
            return (ExAdapter) getListView().getAdapter();
        }
    }

}
