/*
 * A bottom-anchored sheet for adding a plan item, built on a data-binding layout whose actions go
 * to the given PoiDetailPresenter. The constructor inflates the binding, and onCreate later
 * installs it at full screen width and 300dp high; clearText resets the plan-name field so the
 * sheet can be reused.
 */
package com.torbelio.android.qyerguide.share.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter;
import com.torbelio.android.qyerguide.databinding.DialogAddPlanBinding;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

public class QaAddToDoDialog extends QaBaseDialog {

    private DialogAddPlanBinding mBinding;
    private PoiDetailPresenter   mPresenter;

    public QaAddToDoDialog(Context context, PoiDetailPresenter presenter) {
        super(context, R.style.ex_dialog_push_down);
        mPresenter = presenter;
        // Runs in the constructor, before onCreate, so mBinding already exists when onCreate calls
        // getRoot on it.
        initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The explicit size of screen width by 300dp is what the dialog shows, overriding the
        // MATCH_PARENT/WRAP_CONTENT layout set on the window in initDialog.
        setContentView(mBinding.getRoot(), new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(),
                DensityUtil.dip2px(300)));
    }

    @Override
    protected void initContentView() {

    }

    private void initDialog() {
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // Asks for the soft keyboard to be visible when the sheet opens, so the user can type the
        // plan name at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        mBinding = DialogAddPlanBinding.inflate(getLayoutInflater());
        // Button actions in the inflated layout are dispatched to the presenter passed to the
        // constructor.
        mBinding.setActionHandler(mPresenter);
    }

    public void clearText() {
        mBinding.etPlanName.setText("");
    }
}
