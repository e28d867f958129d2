/*
 * A map marker that carries its poi data and draws as selected whenever its own flag is set,
 * whatever state the overlay passes in.
 */
package com.torbelio.android.qyerguide.utils.map;

import android.graphics.drawable.Drawable;

import com.torbelio.android.qyerguide.bean.map.MapPoiDetail;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

/**
 * 地图上的 poi 标记, 带选中状态和对应的 poi 数据
 */
public class JoyMapOverlayItem extends OverlayItem {

    /**
     * Read on every getMarker call, so a change shows on the next redraw.
     */
    private boolean mSelected;
    private MapPoiDetail mDataObject;

    public JoyMapOverlayItem(String title, String snippet, GeoPoint point) {
        super(title, snippet, point);
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /** 选中的标记按选中状态绘制 */
    @Override
    public Drawable getMarker(int stateBitset) {
        // OR-ing in the selected bit makes the base class choose the selected state of the marker
        // drawable. E.g. state 0 becomes ITEM_STATE_SELECTED_MASK.
        return super.getMarker(mSelected ? stateBitset | ITEM_STATE_SELECTED_MASK : stateBitset);
    }

    public void setDataObject(MapPoiDetail dataObject) {
        mDataObject = dataObject;
    }

    public MapPoiDetail getDataObject() {
        return mDataObject;
    }
}
