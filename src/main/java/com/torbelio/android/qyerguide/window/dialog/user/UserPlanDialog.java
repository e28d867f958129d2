/*
 * Shows a full-width sheet at the bottom of the screen with rename, delete and cancel views, and
 * reports whichever was tapped to an optional listener. Window placement is set in the
 * constructor, while inflation and click wiring happen in onCreate.
 */
package com.torbelio.android.qyerguide.window.dialog.user;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

public class UserPlanDialog extends QaBaseDialog implements View.OnClickListener {
    private OnViewClickListener mOnViewClickListener;

    public UserPlanDialog(Context context) {
        super(context, R.style.ex_dialog_push_down);
        initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is sized to screen width by dip2px(190f) high, a fixed box rather than
        // wrap_content.
        setContentView(getLayoutInflater().inflate(R.layout.dialog_user_plan, null),
                new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(), DensityUtil.dip2px(190f)));
        initContentView();
    }

    private void initDialog() {
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void initContentView() {
        findViewById(R.id.qtvRename).setOnClickListener(this);
        findViewById(R.id.qtvDelete).setOnClickListener(this);
        findViewById(R.id.qtvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses first, then passes this dialog and the tapped view to the listener, so the
        // listener runs with the dialog already closed. Every tap, cancel included, reaches it.
        UserPlanDialog.this.dismiss();
        if (mOnViewClickListener != null) {
            mOnViewClickListener.onViewClick(this, v);
        }
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.mOnViewClickListener = onViewClickListener;
    }
}
