/*
 * Shows a caller-supplied list of MapPoiDetail points on the map screen instead of loading
 * anything. After the parent's content setup, the map is cleared, markers from the "data" extra
 * are added, shown and fitted, and the first is selected. Its frame request hooks return null and
 * false.
 */
package com.torbelio.android.qyerguide.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.activity.map.MapActivity;
import com.torbelio.android.qyerguide.bean.map.MapPoiDetail;

import java.util.ArrayList;

public class UserPlanMapActivity extends MapActivity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initContentView() {
        super.initContentView();
        clearCurrMap();
        addMarkers(getIntent().<MapPoiDetail>getParcelableArrayListExtra("data"));
        showMarkers();
        showAllMarker();
        // Selects marker 0 once every marker is in place.
        selectPosition(0, null, false);
    }
    
    public static void startActivity(Activity activity, ArrayList<MapPoiDetail> mapPoiDetails) {
        Intent intent = new Intent(activity, UserPlanMapActivity.class);
        intent.putParcelableArrayListExtra("data", mapPoiDetails);
        activity.startActivity(intent);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        return null;
    }

    @Override
    protected boolean invalidateContent(String result) {
        return false;
    }
}
