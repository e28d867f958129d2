/*
 * Text view drawn in fake bold, with the HYQiHei typeface applied through QaTypeFaceUtil. Both
 * constructors set the bold paint flag first and then apply the typeface.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torbelio.android.qyerguide.utils.QaTypeFaceUtil;

/**
 * 描述：此类为加粗的粗体字显示
 */
public class QaBoldTextView extends QaTextView {
    public QaBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
        initTypeFace();
    }

    public QaBoldTextView(Context context) {
        super(context);
        getPaint().setFakeBoldText(true);
        initTypeFace();
    }

    private void initTypeFace(){
        QaTypeFaceUtil.getInstance().setHYQiHeiTypeFace(this);
    }
}
