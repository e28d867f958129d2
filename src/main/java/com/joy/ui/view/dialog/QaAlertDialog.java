package com.joy.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;

/**
 * Message with one confirm button (android.R.id.message, android.R.id.button1). The confirm
 * listener decides whether the dialog closes.
 */
public class QaAlertDialog extends QaBaseDialog {

    private OnViewClickListener mOnConfirmLisn;

    public QaAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(newTextContentView(0, android.R.id.message, android.R.id.button1));
    }

    @Override
    protected void initContentView() {
        applyText(android.R.id.message);
        applyText(android.R.id.button1);
        findViewById(android.R.id.button1).setOnClickListener(v -> {
            if (mOnConfirmLisn != null) {
                mOnConfirmLisn.onViewClick(this, v);
            }
        });
    }

    public void setContentText(String text) {
        setViewText(android.R.id.message, text);
    }

    public void setConfirmText(int resId) {
        setViewText(android.R.id.button1, resId);
    }

    public void setConfirmText(String text) {
        setViewText(android.R.id.button1, text);
    }

    public void setOnConfirmViewClickListener(OnViewClickListener l) {
        mOnConfirmLisn = l;
    }
}
