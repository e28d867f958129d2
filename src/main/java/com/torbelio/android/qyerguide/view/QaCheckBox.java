/*
 * Check box that applies the HYQiHei typeface through QaTypeFaceUtil when built with a context
 * alone, or with a context and attributes.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.torbelio.android.qyerguide.utils.QaTypeFaceUtil;

public class QaCheckBox extends CheckBox {
    public QaCheckBox(Context context) {
        super(context);
        initTypeFace();
    }

    public QaCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QaCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeFace();
    }
    /**
     * Called by those two constructors, so the typeface call lives in one place.
     */
    private void initTypeFace(){
        QaTypeFaceUtil.getInstance().setHYQiHeiTypeFace(this);
    }
}
