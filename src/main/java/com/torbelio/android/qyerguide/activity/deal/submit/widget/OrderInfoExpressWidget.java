/*
 * Form for a postal delivery recipient, with name, phone and postcode as OrderInfoItemView rows
 * and the address as a plain EditText, prefilled from an OrderExpressInfo. Saving validates all
 * four fields, returns a new OrderExpressInfo under the result extra "express", and closes the
 * screen the same way the applicant form does.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.OrderExpressInfo;

/**邮寄客户信息**/
public class OrderInfoExpressWidget extends BaseOrderInfoWidget {

    private OrderInfoItemView mName;
    private OrderInfoItemView mNumber;
    private OrderInfoItemView mPostNmuber;
    private EditText          mEtAddress;

    public OrderInfoExpressWidget(Activity activity) {
        super(activity);
    }

    public OrderInfoExpressWidget(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View mView = ViewUtil.inflateLayout(R.layout.act_order_info_express, null);
        mName = (OrderInfoItemView) mView.findViewById(R.id.etName);
        mNumber = (OrderInfoItemView) mView.findViewById(R.id.etNumber);
        mPostNmuber = (OrderInfoItemView) mView.findViewById(R.id.etPostNum);
        mEtAddress = (EditText) mView.findViewById(R.id.etAddress);
        // Null info leaves every field blank; the address EditText is filled separately because it
        // is not an OrderInfoItemView.
        OrderExpressInfo mInfo = (OrderExpressInfo) args[0];
        if (mInfo != null) {
            mName.setContent(mInfo.getExpress_receiver());
            mNumber.setContent(mInfo.getExpress_phone());
            mPostNmuber.setContent(mInfo.getExpress_mailcode());
            mEtAddress.setText(mInfo.getExpress_address());
        }

        return mView;
    }

    @Override
    public String getWidgetTitle() {
        return getActivity().getString(R.string.module_express_title);
    }

    @Override
    public void onActivitySaveClick() {
        if (!checkEmpty()) {
            return;
        }
        OrderExpressInfo mInfo = new OrderExpressInfo();
        mInfo.setExpress_receiver(mName.getContent());
        // The address is stored as typed, untrimmed; trimming happens only in the emptiness check.
        mInfo.setExpress_address(mEtAddress.getText().toString());
        mInfo.setExpress_mailcode(mPostNmuber.getContent());
        mInfo.setExpress_phone(mNumber.getContent());

        Intent mIntent = new Intent();
        mIntent.putExtra("express", mInfo);
        getActivity().setResult(Activity.RESULT_OK, mIntent);
        if (getActivity() instanceof FillOrderInfoActivity) {
            ((FillOrderInfoActivity) getActivity()).finishActiviyBySoftInput();
        } else {
            getActivity().finish();
        }
    }

    private boolean checkEmpty() {
        if (mName.checkEmptyDefault() && mNumber.checkEmptyDefault() && mPostNmuber.checkEmptyDefault()) {
            // The address has no OrderInfoItemView check, so it gets its own here: whitespace-only
            // input counts as empty and shows the address toast.
            if (TextUtil.isEmpty(mEtAddress.getText().toString().trim())) {
                ToastUtil.showToast(R.string.module_express_address_empty);
                return false;
            }
            return true;
        }

        // Reached when any of the three rows fails; that row has already shown its toast, and the
        // rows after it are not checked.
        return false;
    }

}
