/*
 * Form for an applicant's English first and last name, residence and locale, prefilled from an
 * OrderApplicantInfo when one is given. On save it checks the two name items, packs all four
 * values into a new OrderApplicantInfo under the result extra "applicant", and closes the screen.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.OrderApplicantInfo;

/**申请人详细信息**/
public class OrderInfoApplicantWidget extends BaseOrderInfoWidget {

    private OrderInfoItemView mItemFirstNameEn;//名
    private OrderInfoItemView mItemLastNameEn;//姓
    private OrderInfoItemView mItemResidence;//国籍
    private OrderInfoItemView mItemLocale;//领区

    public OrderInfoApplicantWidget(Activity activity) {
        super(activity);
    }

    public OrderInfoApplicantWidget(Activity activity, Object... args) {
        super(activity, args);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        View mView = LayoutInflater.from(activity).inflate(R.layout.act_order_info_applicant, null);
        mItemFirstNameEn = (OrderInfoItemView) mView.findViewById(R.id.itemFirstNameEn);
        mItemResidence = (OrderInfoItemView) mView.findViewById(R.id.itemResidence);
        mItemLocale = (OrderInfoItemView) mView.findViewById(R.id.itemLocal);
        mItemLastNameEn = (OrderInfoItemView) mView.findViewById(R.id.itemLastNameEn);
        // args[0] is the info passed by FillOrderInfoActivity; null leaves every item empty, and
        // an object of another type throws ClassCastException.
        OrderApplicantInfo mInfo = (OrderApplicantInfo) args[0];
        if (mInfo != null) {
            mItemFirstNameEn.setContent(mInfo.getApplicant_firstname());
            mItemLastNameEn.setContent(mInfo.getApplicant_lastname());
            mItemLocale.setContent(mInfo.getApplicant_locale());
            mItemResidence.setContent(mInfo.getApplicant_residence());
        }
        return mView;
    }

    @Override
    protected String getWidgetTitle() {
        return getActivity().getString(R.string.module_applicant_title);
    }

    @Override
    protected void onActivitySaveClick() {
        // Stops at the first empty required name item, which has already shown its own toast.
        if (!checkEmpty()) {
            return;
        }
        OrderApplicantInfo mInfo = new OrderApplicantInfo();
        mInfo.setApplicant_firstname(mItemFirstNameEn.getContent());
        mInfo.setApplicant_lastname(mItemLastNameEn.getContent());
        mInfo.setApplicant_residence(mItemResidence.getContent());
        mInfo.setApplicant_locale(mItemLocale.getContent());

        Intent mIntent = new Intent();
        mIntent.putExtra("applicant", mInfo);
        // The result is set before finishing so the caller's onActivityResult receives the extra.
        getActivity().setResult(Activity.RESULT_OK, mIntent);

        // Inside FillOrderInfoActivity the close goes through its soft-input handler; any other
        // host is finished directly.
        if (getActivity() instanceof FillOrderInfoActivity) {
            ((FillOrderInfoActivity) getActivity()).finishActiviyBySoftInput();
        } else {
            getActivity().finish();
        }
    }

    private boolean checkEmpty() {
        // Only the two name items are checked, and residence and locale may be left blank. Because
        // && short-circuits, at most one toast appears, and items marked not necessary always
        // pass.
        return mItemFirstNameEn.checkEmptyDefault() && mItemLastNameEn.checkEmptyDefault();
    }
}
