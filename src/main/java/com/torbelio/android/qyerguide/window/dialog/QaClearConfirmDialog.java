/*
 * Clear-confirmation dialog with a checkbox and two size labels. Callers set the cancel text, both
 * listeners, and the app and book size strings. initContentView then copies these into the views.
 * Each button passes the click to its listener along with the checkbox, so the listener can read
 * the checked state.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;

public class QaClearConfirmDialog extends QaAlertDialog {

    /**
     * Empty by default, so the cancel button shows blank text until a caller sets one.
     */
    private String                        mCancelText = "";
    private QaClearConfirmDialog.OnViewClickListener mOnCancelViewClickLisn;
    private QaClearConfirmDialog.OnViewClickListener mOnConfirmClickLisn;
    private String                        mBookSize;
    private String                        mAppSize;
    private CheckBox checkBox;

    public QaClearConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_qa_clear_confirm);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        checkBox = (CheckBox) findViewById(R.id.cbMobile);
        checkBox.setText(checkBox.getText());
       
        TextView cancelView = (TextView) findViewById(R.id.tvCancel);
        if (cancelView != null) {
            cancelView.setText(mCancelText);
            cancelView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnCancelViewClickLisn != null) {
                        // The checkbox is passed so the cancel handler sees the same checked state
                        // as the confirm handler.
                        mOnCancelViewClickLisn.onViewClick(QaClearConfirmDialog.this, v,checkBox);
                    }
                }
            });
        }
        TextView okView = (TextView) findViewById(R.id.tvConfirm);
        if (okView != null) {
            okView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnConfirmClickLisn != null) {
                        mOnConfirmClickLisn.onViewClick(QaClearConfirmDialog.this, v,checkBox);
                    }
                }
            });
        }
        
        ((TextView) findViewById(R.id.tvAppSize)).setText(mAppSize);
        ((TextView) findViewById(R.id.tvBookSize)).setText(mBookSize);
    }

    /**
     * The setters below only store values. The values reach the views when initContentView runs,
     * so they must be set before that.
     */
    public void setBookSize(String size) {
        mBookSize = size;
    }
    
    public void setAPpSize(String size) {
        mAppSize = size;
    }

    public void setCancelText(String text) {
        mCancelText = TextUtil.filterNull(text);
    }

    public void setCancelText(int id) {
        // The resource id is resolved to a string immediately, through the dialog's context.
        mCancelText = getContext().getString(id);
    }

    public void setOnCancelViewClickListener(QaClearConfirmDialog.OnViewClickListener onViewClickLisn) {
        mOnCancelViewClickLisn = onViewClickLisn;
    }

    public void setOnConfirmViewClickListener(QaClearConfirmDialog.OnViewClickListener onViewClickLisn) {
        mOnConfirmClickLisn = onViewClickLisn;
    }
    
    /**
     * Callback for both buttons. It receives the dialog, the clicked view and the checkbox.
     */
    public interface OnViewClickListener {
        void onViewClick(QaBaseDialog dialog, View v, CheckBox checkBox);
    }
}
