/*
 * Opens a map for a list of points the caller already has, with no network request.
 * startActivityByPoiList packs the list and the first point's names into the Intent, and initData
 * reads the list back into data. initContentView then draws it through the inherited marker
 * methods, so data must be set before it runs. The request hooks return null and false.
 */
package com.torbelio.android.qyerguide.activity.map;

import android.app.Activity;
import android.content.Intent;

import com.androidex.util.CollectionUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.bean.map.MapPoiDetail;

import java.util.ArrayList;
import java.util.List;

public class ListMapActivity extends MapActivity {

    List data;

    public static void startActivityByPoiList(Activity activity, ArrayList<MapPoiDetail> data) {
        // A null or empty list starts nothing, which also keeps data.get(0) below from failing.
        if (CollectionUtil.isEmpty(data))
            return;
        Intent it = new Intent(activity, ListMapActivity.class);
        it.putParcelableArrayListExtra("data", data);
        // useTitle is true only for exactly one point, but title and subTitle always come from the
        // first point.
        it.putExtra("useTitle", data.size() == 1);
        it.putExtra("title", data.get(0).getmCnName());
        it.putExtra("subTitle", data.get(0).getmEnName());
        activity.startActivity(it);
    }

    @Override
    protected void initData() {
        super.initData();
        data = getIntent().getParcelableArrayListExtra("data");
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        clearCurrMap();
        addMarkers(data);
        showMarkers();
        showAllMarker();
        // Selects the first marker once all markers are shown.
        selectPosition(0, null, false);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... objects) {
        return null;
    }

    @Override
    protected boolean invalidateContent(String content) {
        return false;
    }
}
