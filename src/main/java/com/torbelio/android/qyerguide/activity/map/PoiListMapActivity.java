/*
 * Loads a list of points from the server and shows them as map markers. startActivity puts a
 * caller-supplied string under "poilist", and onCreate starts the request with
 * executeFrameRefresh. getHttpParamsOnFrameExecute builds the request from that string.
 * invalidateContent parses the text reply, keeps only the usable points and redraws the map.
 */
package com.torbelio.android.qyerguide.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.androidex.http.task.HttpTask;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.bean.map.MapPoiDetail;
import com.torbelio.android.qyerguide.bean.poi.PoiMapBean;
import com.torbelio.android.qyerguide.bean.poi.PoiMapHtpBean;
import com.torbelio.android.qyerguide.httptask.PoiHtpUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiListMapActivity extends MapActivity {
    HttpTask mHttpTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        executeFrameRefresh(); // 调用请求
    }

    public static void startActivity(Activity activity, String mapInfo) {
        Intent it = new Intent();
        it.putExtra("poilist", mapInfo);
        it.setClass(activity, PoiListMapActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... objects) {
        // Asks for the reply as String, so invalidateContent receives raw JSON text to parse
        // itself.
        return new HttpFrameParams(PoiHtpUtil.getPoiListDetail(getIntent().getStringExtra("poilist")),
                String.class);
    }

    @Override
    protected boolean invalidateContent(String content) {
        // Any parse or cast error is swallowed and leads to the false return at the end.
        try {
            PoiMapHtpBean mapHtpBean = JSON.parseObject(content, PoiMapHtpBean.class);
            // A null bean or a null or empty poi list returns false and leaves the map as it was.
            if (mapHtpBean != null && mapHtpBean.getPoi() != null && mapHtpBean
                    .getPoi()
                    .size() > 0) {
                List<MapPoiDetail> mapPoiDetails = new ArrayList<>();
                for (int i = 0; i < mapHtpBean.getPoi().size(); i++) {
                    // Only entries with mapstatus 1 become markers; statuses 1, 0, 1 yield two
                    // markers. If none pass, the map is still cleared and true returned.
                    if (((PoiMapBean) mapHtpBean.getPoi()
                            .get(i))
                            .getMapstatus() == 1) {
                        MapPoiDetail poiMapBean = new MapPoiDetail();
                        // Copies coordinates, both names and the id into the MapPoiDetail form
                        // that addMarkers takes.
                        poiMapBean.setLatitude(((PoiMapBean) mapHtpBean.getPoi()
                                .get(i))
                                .getLat());
                        poiMapBean.setLongitude(((PoiMapBean) mapHtpBean.getPoi()
                                .get(i))
                                .getLng());
                        poiMapBean.setmCnName(((PoiMapBean) mapHtpBean.getPoi()
                                .get(i))
                                .getChinesename());
                        poiMapBean.setmEnName(((PoiMapBean) mapHtpBean.getPoi()
                                .get(i))
                                .getEnglishname());
                        poiMapBean.setmId(((PoiMapBean) mapHtpBean.getPoi()
                                .get(i))
                                .getId());
                        mapPoiDetails.add(poiMapBean);
                    }
                }
                // The map is cleared first so markers from an earlier load don't stay next to the
                // new ones.
                clearCurrMap();
                addMarkers(mapPoiDetails);
                showMarkers();
                showAllMarker();
                selectPosition(0, null, false);
                // Returns true once the map has been redrawn, even when the filter left no points.
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }
}
