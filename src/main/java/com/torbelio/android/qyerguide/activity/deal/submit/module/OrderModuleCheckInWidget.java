/*
 * Collects a guest's English first and last name for an order form and adds both to the submit
 * request. onCreateView inflates the layout and keeps the two item views. onPostModuleParams and
 * checkEmpty read those views, so they must run only after the view is created.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.module;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.plugin.ExLayoutWidget;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.submit.widget.OrderInfoItemView;

public class OrderModuleCheckInWidget extends ExLayoutWidget implements OrderModuleIOImp {
    private OrderInfoItemView mItemFirstNameEn, mItemLastNameEn;

    public OrderModuleCheckInWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View module = LayoutInflater.from(activity).inflate(R.layout.item_order_info_checkin_module, null);
        mItemFirstNameEn = (OrderInfoItemView) module.findViewById(R.id.itemFirstNameEn);
        mItemLastNameEn = (OrderInfoItemView) module.findViewById(R.id.itemLastNameEn);

        // Forces capital letters for the name, typed in Latin letters, on both fields. The value
        // reaches the request exactly as typed.
        mItemFirstNameEn.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);// 默认大写输入
        mItemLastNameEn.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);// 默认大写输入

        return module;
    }

    @Override
    public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public HttpTaskParams onPostModuleParams(HttpTaskParams postParams) {
        postParams.addParam("checkin_lastname_en", mItemFirstNameEn.getContent());
        postParams.addParam("checkin_firstname_en", mItemLastNameEn.getContent());
        return postParams;
    }

    @Override
    public boolean checkEmpty() {
        // Short-circuit &&: when the first field reports empty, the last-name check never runs,
        // and the method returns false.
        return mItemFirstNameEn.checkEmpty("请填写姓名拼音") && mItemLastNameEn.checkEmpty("请填写姓名拼音");
    }
}
