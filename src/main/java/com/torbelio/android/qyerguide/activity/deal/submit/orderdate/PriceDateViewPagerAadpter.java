/*
 * Pages one calendar GridView per position.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.orderdate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.androidex.adapter.ExPagerAdapter;
import com.androidex.util.CollectionUtil;

public class PriceDateViewPagerAadpter extends ExPagerAdapter<GridView> {


    @Override
    protected View getItem(ViewGroup container, int position) {
        // Returns null when no grids are set, otherwise delegates to the one-argument getItem.
        if (!CollectionUtil.isEmpty(getData()) && getData().size() > 0) {
            return getItem(position);
        }
        return null;
    }


}
