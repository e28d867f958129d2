/*
 * Alert dialog with an extra cancel button. Callers store the cancel text, an optional text color
 * for each button and a cancel listener, and initContentView applies them after the parent's
 * setup. A cancel tap is forwarded to the listener with the dialog and the view.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;

public class QaConfirmDialog extends QaAlertDialog {

    private String                        mCancelText = "";
    /**
     * A value of 0 means the layout's own color is kept. Because 0 is fully transparent, that
     * color cannot be requested.
     */
    private int mCancelColor,mOkColor;
    private OnViewClickListener mOnCancelViewClickLisn;

    public QaConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_qa_confirm);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        TextView cancelView = (TextView) findViewById(R.id.tvCancel);
        if (cancelView != null) {
            // The text comes from setCancelText, or is empty if it was never called.
            cancelView.setText(mCancelText);
            if(mCancelColor != 0)
                cancelView.setTextColor(mCancelColor);
            cancelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnCancelViewClickLisn != null) {
                        // With no listener set, a cancel tap does nothing here.
                        mOnCancelViewClickLisn.onViewClick(QaConfirmDialog.this, v);
                    }
                }
            });
        }
        TextView okView = (TextView) findViewById(R.id.tvConfirm);
        if (mOkColor != 0)
            okView.setTextColor(mOkColor);
    }

    public void setCancelText(String text) {
        mCancelText = TextUtil.filterNull(text);
    }

    public void setCancelTextColor(int color) {
        mCancelColor = color;
    }

    public void setOkTextColor(int color) {
        mOkColor = color;
    }

    /**
     * The string is resolved from the resource id as soon as it is set.
     */
    public void setCancelText(int id) {
        mCancelText = getContext().getString(id);
    }

    public void setOnCancelViewClickListener(OnViewClickListener onViewClickLisn) {
        mOnCancelViewClickLisn = onViewClickLisn;
    }
}
