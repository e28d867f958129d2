/*
 * Shows the outcome of a refund for one order. The order id from the "order_id" extra drives the
 * same getOrderRefundInfo request the apply screen uses. A non-null OrderRefund is kept in
 * mOrderRefundRemark, and invalidateViews fills the supplier and hotline rows.
 * setViewsByRefundStatus then lays out the reason, amount, detail list, description and supplier
 * feedback. Only the refund status decides whether the amount and feedback sections show, and
 * getFeedback puts a colored verdict in front of the feedback text.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidex.util.CollectionUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.NoCacheListView;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.qyerguide.adapter.deal.submit.RefundDetailAdapter;
import com.torbelio.android.qyerguide.bean.deal.open.OrderRefund;
import com.torbelio.android.qyerguide.httptask.deal.OrderHttpUtil;
import com.torbelio.android.qyerguide.utils.deal.QlTextUtil;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * 退款备注
 */
public class OrderRefundRemarkActivity extends QaHttpFrameVActivity<OrderRefund> {

    private String mOrderId;
    
    private QaTextView mTvSupplierName;//供应商名称

    private RelativeLayout mRlCustomService, mRlComplainPhone;

    private LinearLayout mLlRefundReason, mLlRefundMoney, mLlRefundDetail, mLlSupplierFeedback, mLlRefundDesc;

    private QaTextView mTvCustomServicePhone, mTvComplainPhone, mTvWorkTime;
    
    private NoCacheListView mLvRefundDetail;
    
    private QaTextView mTvRefundMoney, mTvSupplierFeedback, mTvRefundReason, mtvRefundDesc;

    /**
     * Last loaded refund info; invalidateViews and setViewsByRefundStatus read it, so it must be
     * set before either of them runs.
     */
    private OrderRefund mOrderRefundRemark;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_refund_remark);
        executeFrameRefresh();
    }

    @Override
    protected void initData() {
        mOrderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.refund_remark);
    }

    @Override
    protected void initContentView() {
        getFrameView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        mTvSupplierName = (QaTextView) findViewById(R.id.tvSupplierName);

        mTvCustomServicePhone = (QaTextView) findViewById(R.id.tvCustoSevicePhone);
        mTvComplainPhone = (QaTextView) findViewById(R.id.tvComplainPhone);
        mTvWorkTime = (QaTextView) findViewById(R.id.tvWorkTimes);
        mRlCustomService = (RelativeLayout) findViewById(R.id.rlCustomServicePhoe);
        mRlComplainPhone = (RelativeLayout) findViewById(R.id.rlComplainPhone);

        mLlRefundReason = (LinearLayout) findViewById(R.id.llRefundReason);
        mLlRefundDesc = (LinearLayout) findViewById(R.id.llRefundDesc);
        mLlRefundMoney = (LinearLayout) findViewById(R.id.llRefundMoney);
        mLlRefundDetail = (LinearLayout) findViewById(R.id.llRefundDetail);
        mLlSupplierFeedback = (LinearLayout) findViewById(R.id.llSupplierFeedback);

        mTvRefundReason = (QaTextView) findViewById(R.id.tvUserSelectedReason);
        mtvRefundDesc = (QaTextView) findViewById(R.id.tvRefundDesc);
        mTvRefundMoney = (QaTextView) findViewById(R.id.tvRefundMoney);
        mLvRefundDetail = (NoCacheListView) findViewById(R.id.lvRefundDetail);
        mTvSupplierFeedback = (QaTextView) findViewById(R.id.tvSupplierFeedback);

        mRlCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both hotline rows here pass the displayed number text unchanged.
                QlTextUtil.takeCall(OrderRefundRemarkActivity.this, mTvCustomServicePhone.getText().toString());
            }
        });
        mRlComplainPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QlTextUtil.takeCall(OrderRefundRemarkActivity.this, mTvComplainPhone.getText().toString());
            }
        });
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... param) {
        return new HttpFrameParams(OrderHttpUtil.getOrderRefundInfo(mOrderId), OrderRefund.class);
    }

    @Override
    protected boolean invalidateContent(OrderRefund orderRefund) {
        // A null result keeps the previous data and views and returns false.
        if (orderRefund != null) {
            this.mOrderRefundRemark = orderRefund;
            invalidateViews();
        }
        return orderRefund != null;
    }

    private void invalidateViews() {
        mTvSupplierName.setText(mOrderRefundRemark.getSupplier_name());

        mTvCustomServicePhone.setText(mOrderRefundRemark.getGuest_hotline());
        mTvComplainPhone.setText(mOrderRefundRemark.getComplaints_hotline());
        mTvWorkTime.setText(mOrderRefundRemark.getWork_hours());

        // getRefund supplies the status code that decides the amount and feedback sections.
        setViewsByRefundStatus(mOrderRefundRemark.getRefund());
    }

    /**
     *
     * @param refundStatus : 退款状态，2同意退款，3拒绝退款
     */
    private void setViewsByRefundStatus(int refundStatus) {
        // An empty reason shows the fallback 其他 instead of a blank field.
        mTvRefundReason.setText(TextUtil.isEmpty(mOrderRefundRemark.getRefund_reason()) ? "其他" : mOrderRefundRemark.getRefund_reason());
        // The amount is printed with the 元 suffix, e.g. a total of 120 shows 120元.
        mTvRefundMoney.setText(mOrderRefundRemark.getTotal_price() + "元");
        // The detail block is shown only when the detail list has items, and otherwise removed; a
        // new adapter is built on each load.
        if(CollectionUtil.size(mOrderRefundRemark.getDetail()) > 0){
            ViewUtil.showView(mLlRefundDetail);
            RefundDetailAdapter refundDetailAdapter = new RefundDetailAdapter();
            refundDetailAdapter.setData(mOrderRefundRemark.getDetail());
            mLvRefundDetail.setAdapter(refundDetailAdapter);
        }else
            ViewUtil.goneView(mLlRefundDetail);
        
        // A blank or whitespace-only description hides the whole description block; otherwise the
        // text view is made visible with the text.
        if(!TextUtil.isEmptyTrim(mOrderRefundRemark.getRefund_desc())){
            mtvRefundDesc.setVisibility(View.VISIBLE);
            mtvRefundDesc.setText(mOrderRefundRemark.getRefund_desc());
        }else
            mLlRefundDesc.setVisibility(View.GONE);
        // Status 2 shows the amount and a feedback headed in green. Status 3 hides the amount but
        // shows a feedback headed in red. Status 1 and any other code hide both sections.
        switch (refundStatus) {
            case 1:
                mLlRefundMoney.setVisibility(View.GONE);
                mLlSupplierFeedback.setVisibility(View.GONE);
                break;
            case 2:// 同意退款
                mLlRefundMoney.setVisibility(View.VISIBLE);
                mLlSupplierFeedback.setVisibility(View.VISIBLE);
                mTvSupplierFeedback.setText(getFeedback(mOrderRefundRemark.getFeedback(), 2));
                break;
                
            case 3:// 拒绝退款
                mLlRefundMoney.setVisibility(View.GONE);
                mLlSupplierFeedback.setVisibility(View.VISIBLE);
                mTvSupplierFeedback.setText(getFeedback(mOrderRefundRemark.getFeedback(), 3));
                break;
            default:
                mLlRefundMoney.setVisibility(View.GONE);
                mLlSupplierFeedback.setVisibility(View.GONE);
                break;
        }
    }
    
    /**
     * Returns the verdict, a colon, two newlines and then the feedback, with the verdict colored
     * green for type 2 and red for anything else. The span covers indices 0 up to 4 exclusive, so
     * for 同意退款 only those four characters are colored; the colon and the feedback keep the default
     * color.
     */
    private SpannableString getFeedback(String feedbackStr, int feedbackType) {
        SpannableString titleStr = null;
        if(feedbackType == 2){
            titleStr = new SpannableString("同意退款:\n\n" + feedbackStr);
            titleStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ql_green)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else{
            titleStr = new SpannableString("拒绝退款:\n\n" + feedbackStr);
            titleStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ql_deal_price_red)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return titleStr;
    }
    
    /**
     * Launch with the order id under "order_id", which initData reads back.
     */
    public static void startActivity(Activity context, String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, OrderRefundRemarkActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }
}
