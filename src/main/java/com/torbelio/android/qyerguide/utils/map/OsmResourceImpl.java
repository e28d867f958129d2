/*
 * Gives the map the resource proxy built from the Activity.
 */
package com.torbelio.android.qyerguide.utils.map;

import android.app.Activity;

import org.osmdroid.DefaultResourceProxyImpl;

/**
 * 地图控件使用的资源(图标、文字、屏幕密度), 取自 osmdroid 自带资源和该 Activity 的显示参数
 */
public class OsmResourceImpl extends DefaultResourceProxyImpl {

    public OsmResourceImpl(Activity activity) {
        super(activity);
    }
}
