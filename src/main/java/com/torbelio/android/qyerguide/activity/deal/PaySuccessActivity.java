/*
 * Shows the screen reached after an order is paid. The order arrives as the "order_info"
 * Parcelable extra, and the text line is filled with the phone and email from the order's user
 * message. One button closes this screen and the other opens the order detail for the same order.
 * initContentView reads mOrderInfo, so initData must already have stored it by then.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoNew;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * 支付成功
 *
 */
public class PaySuccessActivity extends QyerActivity implements View.OnClickListener{

    private OrderInfoNew mOrderInfo;
    private QaTextView mTvPayTime;
    private QaTextView mTvToOrderDetail;
    private QaTextView mTvContinueShopping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_success2);
    }

    @Override
    protected void initData() {
        // The key must match the one written by startActivity below, which is how
        // PayTypeActivity.payOk opens this screen.
        mOrderInfo = (OrderInfoNew) getIntent().getParcelableExtra("order_info");
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.order_pay_success);
    }

    @Override
    protected void initContentView() {
        mTvPayTime = (QaTextView) findViewById(R.id.tvPayTime);
        mTvToOrderDetail = (QaTextView) findViewById(R.id.tvToOrderDetail);
        mTvContinueShopping = (QaTextView) findViewById(R.id.tvContinueShopping);

        mTvToOrderDetail.setOnClickListener(this);
        mTvContinueShopping.setOnClickListener(this);

        // The format string takes the common phone as its first argument and the common email as
        // its second.
        mTvPayTime.setText(getString(R.string.fmt_supplier_will_contact_you2, mOrderInfo.getUser_message().getCommon().getCommon_phone(),
                mOrderInfo.getUser_message().getCommon().getCommon_email()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvContinueShopping:
                finish();
                break;
            case R.id.tvToOrderDetail:
                // Passes on the order object read from the intent, so the detail screen sees the
                // status the caller set before launching this screen.
                OrderDetailActivity.startActivity(this, mOrderInfo);
                break;
        }
    }

    /**
     * Builds an explicit intent for this activity. initData reads the order back under the same
     * key.
     */
    public static void startActivity(Activity activity, OrderInfoNew orderInfo) {
        Intent intent = new Intent();
        intent.setClass(activity, PaySuccessActivity.class);
        intent.putExtra("order_info", orderInfo);
        activity.startActivity(intent);
    }

}
