/*
 * Butter Knife binder that fills MapActivity's view fields from a root view and clears them again
 * in unbind. The one-argument constructor uses the activity window's decor view as that root. Each
 * findRequiredViewAsType lookup fails with an exception if the id is absent or the view has
 * another type, so the layout must hold all eight views. unbind may run only once per binder.
 */
package com.torbelio.android.qyerguide.activity.map;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;

public class MapActivity_ViewBinding implements Unbinder {
    private MapActivity target;

    /**
     * Binds against the whole window, so it must be called after the activity's content view is
     * set.
     */
    public MapActivity_ViewBinding(MapActivity target) {
        this(target, target.getWindow()
                .getDecorView());
    }

    public MapActivity_ViewBinding(MapActivity target, View source) {
        this.target = target;

        target.maplayout = Utils.findRequiredViewAsType(source, R.id.maplayout, "field 'maplayout'",
                FrameLayout.class);
        target.sdvPhoto = Utils.findRequiredViewAsType(source, R.id.sdv_photo, "field 'sdvPhoto'",
                FrescoImage.class);
        target.jtvCnname = Utils.findRequiredViewAsType(source, R.id.jtv_cnname, "field 'jtvCnname'",
                TextView.class);
        target.jtvEnname = Utils.findRequiredViewAsType(source, R.id.jtv_enname, "field 'jtvEnname'",
                TextView.class);
        target.ivPath = Utils.findRequiredViewAsType(source, R.id.iv_path, "field 'ivPath'",
                ImageView.class);
        target.poiMapLocationBar = Utils.findRequiredViewAsType(source, R.id.poi_map_location_bar,
                "field 'poiMapLocationBar'", RelativeLayout.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'",
                LinearLayout.class);
        target.poiMapPathBtn = Utils.findRequiredViewAsType(source, R.id.poi_map_path_btn, "field 'poiMapPathBtn'",
                RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is cleared below before any field is reset.
        MapActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any repeat call fail fast instead of touching the activity
        // again.
        this.target = null;

        // Nulls every field bound above, so the activity no longer holds these views after
        // unbinding.
        target.maplayout = null;
        target.sdvPhoto = null;
        target.jtvCnname = null;
        target.jtvEnname = null;
        target.ivPath = null;
        target.poiMapLocationBar = null;
        target.llContent = null;
        target.poiMapPathBtn = null;
    }
}
