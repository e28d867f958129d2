/*
 * Fits the map camera to a list of overlay items.
 */
package com.torbelio.android.qyerguide.utils.map;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.views.MapView;

import java.util.List;

/**
 * 地图视角
 */
public class MapUtil {

    private static final int SINGLE_POI_ZOOM = 15;

    /**
     * 移动并缩放地图, 使所有标记都在视野内(四周留 20% 边距); 只有一个标记时以它为中心放大显示。
     * 地图尚未布局时在布局后执行。
     */
    public static void setPoiMoveCameraAndZoomByOverlay(final List<JoyMapOverlayItem> items, final MapView mapView) {
        if (items == null || items.isEmpty() || mapView == null) {
            return;
        }
        // Before layout the size is 0 and no box can be fitted. The post retries once after layout
        // and gives up if the width is still 0.
        if (mapView.getWidth() == 0 || mapView.getHeight() == 0) {
            mapView.post(new Runnable() {
                @Override
                public void run() {
                    if (mapView.getWidth() > 0) {
                        setPoiMoveCameraAndZoomByOverlay(items, mapView);
                    }
                }
            });
            return;
        }
        // Starting from the opposite extremes lets the first point set all four edges.
        int north = Integer.MIN_VALUE, south = Integer.MAX_VALUE, east = Integer.MIN_VALUE, west = Integer.MAX_VALUE;
        for (JoyMapOverlayItem item : items) {
            IGeoPoint p = item.getPoint();
            north = Math.max(north, p.getLatitudeE6());
            south = Math.min(south, p.getLatitudeE6());
            east = Math.max(east, p.getLongitudeE6());
            west = Math.min(west, p.getLongitudeE6());
        }
        // All points share one coordinate, as with a single item or duplicates. The box would have
        // zero size, so the fixed zoom is used instead.
        if (north == south && east == west) {
            mapView.getController().setZoom(SINGLE_POI_ZOOM);
            mapView.getController().setCenter(items.get(0).getPoint());
            return;
        }
        BoundingBoxE6 box = new BoundingBoxE6(north, east, south, west).increaseByScale(1.2f);
        mapView.zoomToBoundingBox(box);
        // The center is set after zooming, so the view ends up centered on the enlarged box.
        mapView.getController().setCenter(box.getCenter());
    }
}
