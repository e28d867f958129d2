/*
 * Alert dialog variant that inflates a layout with a title and sets up the title view before the
 * parent's content setup runs.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;
import android.os.Bundle;

import com.torbelio.android.qyerguide.R;

public class QaAlertTitleDialog extends QaAlertDialog {

    public QaAlertTitleDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_qa_alert_title);
    }

    @Override
    protected void initContentView() {
        // The title is set up before the parent fills the rest of the content.
        initTitleView();
        super.initContentView();
    }
}
