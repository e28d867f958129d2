/*
 * Confirmation screen shown after a refund request succeeds; its action button opens
 * UserOrderActivity.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.R;

/**
 * 订单退款申请success
 */
public class OrderRefundSuccssActivity extends QyerActivity {

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_refund_success);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(getString(R.string.apply_to_refund));
    }

    @Override
    protected void initContentView() {
        // finish is not called, so this screen stays in the back stack when UserOrderActivity
        // opens.
        findViewById(R.id.tvAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserOrderActivity.startActivity(OrderRefundSuccssActivity.this);
            }
        });
    }

    /**
     * Started by OrderRefundApplyActivity right before that activity finishes; takes no extras.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, OrderRefundSuccssActivity.class);
        context.startActivity(intent);
    }
}
