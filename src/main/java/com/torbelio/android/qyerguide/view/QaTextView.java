/*
 * A TextView subclass with no added behaviour; all three constructors only pass their arguments to
 * TextView.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 应用内统一使用的文字控件, 粗体见 QaBoldTextView
 */
public class QaTextView extends TextView {

    public QaTextView(Context context) {
        super(context);
    }

    public QaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
