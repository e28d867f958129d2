/*
 * Builds the form for the take option of the order-info screen. onCreateView inflates the layout,
 * sets keyboard types and pre-fills from the OrderTakeInfo in params[0]. onActivitySaveClick
 * copies all five fields into a new OrderTakeInfo, returns it under "take" and finishes the
 * activity. No field is checked before saving.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.OrderTakeInfo;

/**
 * 填写预订单信息
 */
public class OrderInfoTakeWidget extends BaseOrderInfoWidget {

    private OrderInfoItemView mContactName;
    private OrderInfoItemView mContactNumber;
    private OrderInfoItemView mHotelName;
    private EditText          mEtHotelAddress;
    private EditText          mEtPickContetn;

    public OrderInfoTakeWidget(Activity activity) {
        super(activity);
    }

    public OrderInfoTakeWidget(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        final View view = ViewUtil.inflateLayout(R.layout.act_order_info_take, null);
        mContactName = (OrderInfoItemView) view.findViewById(R.id.etContactName);
        mContactNumber = (OrderInfoItemView) view.findViewById(R.id.etContactNumber);
        mHotelName = (OrderInfoItemView) view.findViewById(R.id.etHotelName);
        mEtHotelAddress = (EditText) view.findViewById(R.id.etHotelAddress);
        mEtPickContetn = (EditText) view.findViewById(R.id.etPickContent);

        //姓名与酒店信息以大写字母输入
        mContactName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Hotel name and address also take all-caps text; the contact number gets a phone
        // keyboard.
        mHotelName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mEtHotelAddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mContactNumber.setInputType(InputType.TYPE_CLASS_PHONE);

        // A null bean leaves all fields blank.
        OrderTakeInfo orderTake = (OrderTakeInfo) params[0];
        if (orderTake != null) {
            mContactName.setContent(orderTake.getTake_contact_enname());
            mContactNumber.setContent(orderTake.getTake_contact_phone());
            mHotelName.setContent(orderTake.getTake_hotel_enname());
            mEtHotelAddress.setText(orderTake.getTake_hotel_address());
            mEtPickContetn.setText(orderTake.getTake_board_content());
        }

        return view;
    }

    @Override
    protected String getWidgetTitle() {
        return getActivity().getString(R.string.module_take_title);
    }

    /**
     * 点击保存
     */
    @Override
    protected void onActivitySaveClick() {
        // Each field is copied as entered; unlike the pick-up and booker forms, nothing is
        // validated first.
        OrderTakeInfo orderTake = new OrderTakeInfo();
        orderTake.setTake_contact_enname(mContactName.getContent());
        orderTake.setTake_contact_phone(mContactNumber.getContent());
        orderTake.setTake_hotel_enname(mHotelName.getContent());
        orderTake.setTake_hotel_address(mEtHotelAddress.getText().toString());
        orderTake.setTake_board_content(mEtPickContetn.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("take", orderTake);

        // The result is set before closing. FillOrderInfoActivity closes through
        // finishActiviyBySoftInput; other hosts close through finish().
        getActivity().setResult(Activity.RESULT_OK, intent);
        if (getActivity() instanceof FillOrderInfoActivity) {
            ((FillOrderInfoActivity) getActivity()).finishActiviyBySoftInput();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
