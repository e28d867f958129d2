/*
 * Shows a title-style alert with a text field prefilled from setContent and a cancel button whose
 * text, colour and handler the caller supplies. The setters only store values, and initContentView
 * copies them onto the views, so they must be called before it runs. getContent reads the live
 * field text afterwards. The soft keyboard is requested visible when the window is created.
 */
package com.torbelio.android.qyerguide.window.dialog.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.window.dialog.QaAlertTitleDialog;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

public class QaReNameTitleDialog extends QaAlertTitleDialog {

    /**
     * Both colours are passed straight to setTextColor as colour ints, so a resource id will not
     * work here. A value of 0 counts as unset and leaves the layout's colour.
     */
    private int mOkColor;
    private int mCancelColor;
    private QaBaseDialog.OnViewClickListener mOnCancelViewClickLisn;
    private String mCancelText = "";
    private EditText mEditText;

    private String mContent = "";

    public QaReNameTitleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_qa_rename_title);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        TextView cancelBtn = (TextView) findViewById(R.id.tvCancel);
        // The cancel view is optional in the layout; when it is absent, the cancel text, colour
        // and listener are ignored.
        if (cancelBtn != null) {
            if (mCancelColor != 0) {
                cancelBtn.setTextColor(mCancelColor);
            }
            cancelBtn.setText(mCancelText);
            // Tapping cancel only calls the listener and does not dismiss the dialog here, so the
            // listener must close it if that is wanted.
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnCancelViewClickLisn != null) {
                        mOnCancelViewClickLisn.onViewClick(QaReNameTitleDialog.this, v);
                    }
                }
            });
        }

        mEditText = (EditText) findViewById(R.id.etPlanName);
        mEditText.setText(mContent);
        // Puts the cursor after the prefilled text; for example, content "Trip" gives selection
        // index 4. mContent must be non-null at this point.
        mEditText.setSelection(mContent.length());

        TextView okBtn = (TextView) findViewById(R.id.tvConfirm);
        if (mOkColor != 0) {
            okBtn.setTextColor(mOkColor);
        }
    }


    public void setOkTextColor(int resid) {
        mOkColor = resid;
    }

    public void setCancelText(String text) {
        mCancelText = TextUtil.filterNull(text);
    }

    public void setCancelText(int resid) {
        mCancelText = getContext().getString(resid);
    }

    public void setCancelTextColor(int resid) {
        this.mCancelColor = resid;
    }

    public void setOnCancelViewClickListener(QaBaseDialog.OnViewClickListener viewClickLisn) {
        mOnCancelViewClickLisn = viewClickLisn;
    }

    /**
     * A null value here makes initContentView fail at length(), so pass an empty string to start
     * blank.
     */
    public void setContent(String content) {
        mContent = content;
    }

    /**
     * Works only after initContentView has assigned mEditText. It returns the text as the user
     * edited it, not the value given to setContent.
     */
    public String getContent() {
        return mEditText.getText().toString();
    }

}
