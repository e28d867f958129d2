package com.joy.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * Title, message, cancel and confirm buttons (android.R.id.title, message, button2, button1).
 * Each button calls its listener, which decides whether the dialog closes.
 */
public class QaConfirmTitleDialog extends QaAlertDialog {

    private OnViewClickListener mOnCancelLisn;

    public QaConfirmTitleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(newTextContentView(android.R.id.title, android.R.id.message,
                android.R.id.button2, android.R.id.button1));
    }

    @Override
    protected void initContentView() {
        applyText(android.R.id.title);
        applyText(android.R.id.button2);
        findViewById(android.R.id.button2).setOnClickListener(v -> {
            if (mOnCancelLisn != null) {
                mOnCancelLisn.onViewClick(this, v);
            }
        });
        super.initContentView();
    }

    public void setTitleText(int resId) {
        setViewText(android.R.id.title, resId);
    }

    public void setTitleText(String text) {
        setViewText(android.R.id.title, text);
    }

    public void setCancelText(int resId) {
        setViewText(android.R.id.button2, resId);
    }

    public void setCancelText(String text) {
        setViewText(android.R.id.button2, text);
    }

    public void setOnCancelViewClickListener(OnViewClickListener l) {
        mOnCancelLisn = l;
    }
}
