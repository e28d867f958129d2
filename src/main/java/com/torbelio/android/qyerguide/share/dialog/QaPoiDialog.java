/*
 * A bottom-anchored dialog, backed by a data binding, that shows a POI's plan list and sends its
 * actions to a PoiDetailPresenter. The constructor inflates the binding and attaches a fresh
 * PoiViewModel and the presenter before onCreate uses the binding's root. invalidateContent then
 * pushes the plan count into the view model and fills the list.
 */
package com.torbelio.android.qyerguide.share.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.androidex.util.CollectionUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter;
import com.torbelio.android.qyerguide.adapter.poi.PoiPlanAdapter;
import com.torbelio.android.qyerguide.bean.user.UserPlan;
import com.torbelio.android.qyerguide.databinding.PoiDialogBinding;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

import java.util.List;

public class QaPoiDialog extends QaBaseDialog {


    private PoiDialogBinding mBinding;
    private PoiViewModel mViewModel;
    private PoiPlanAdapter mAdapter;
    private PoiDetailPresenter mPresenter;

    /**
     * initDialog must run here, because onCreate reads mBinding and would fail if the binding had
     * not been inflated yet.
     */
    public QaPoiDialog(Context context, PoiDetailPresenter listener) {
        super(context, R.style.ex_dialog_push_down);
        mPresenter = listener;
        initDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is sized to the full screen width and a fixed 300dp height.
        setContentView(mBinding.getRoot(), new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(), DensityUtil.dip2px(300)));
    }

    @Override
    protected void initContentView() {


    }

    private void initDialog() {
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        // The binding is built in the constructor so that the view model and the presenter are
        // bound once, before the first show.
        mBinding = PoiDialogBinding.inflate(getLayoutInflater());
        mViewModel = new PoiViewModel();
        mBinding.setPoi(mViewModel);
        mBinding.setActionHandler(mPresenter);

    }

    /**
     * The count is always pushed to the view model. A new adapter is created only for a non-empty
     * list, so with an empty list the ListView keeps whatever adapter it already had.
     */
    public void invalidateContent(List<UserPlan> planList) {

        int planSize = CollectionUtil.size(planList);
        mViewModel.setTodoListSize(planSize);


        if(planSize > 0){
            mAdapter = new PoiPlanAdapter(mPresenter);
            mAdapter.setData(planList);

            mBinding.listview.setAdapter(mAdapter);
        }


    }
}
