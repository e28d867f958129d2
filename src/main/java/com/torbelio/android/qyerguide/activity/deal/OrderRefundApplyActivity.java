/*
 * Shows the refund request form for one order and submits it. The order id comes from the
 * "order_id" extra and feeds the info request built in getHttpParamsOnFrameExecute. When
 * invalidateContent receives a non-null OrderRefund, it fills the supplier and hotline details.
 * Only for an authorized refund does it also add the confirm button and the remark box.
 * initContentView wires the hotline rows, the reason panel and the remark length watcher.
 * Confirming runs postRefundRequest, which checks the network, the reason and the remark before
 * posting; on success it opens the success screen and finishes with RESULT_OK.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.qyerguide.bean.deal.open.OrderRefund;
import com.torbelio.android.qyerguide.bean.deal.open.OrderRefundApply;
import com.torbelio.android.qyerguide.httptask.deal.OrderHttpUtil;
import com.torbelio.android.qyerguide.utils.deal.QlTextUtil;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * 订单退款申请
 */
public class OrderRefundApplyActivity extends QaHttpFrameVActivity<OrderRefund> {

    /**
     * Upper bound on remark length in characters: 200 passes, while 201 turns the text red in the
     * watcher and is refused by postRefundRequest.
     */
    private static final int MAX_REMARK_COUNT = 200;

    /**
     * Order id read from the "order_id" extra and used for both the info request and the refund
     * post, so a missing extra leaves it null for both.
     */
    private String mOrderId;


    /**
     * mTvUserSelectedReason is handed to the reason widget, which writes the chosen reason into
     * it, and postRefundRequest reads it back as the reason to send.
     */
    private QaTextView mTvSupplierName, mTvUserSelectedReason, mTvMoreWords;//供应商名称

    private RelativeLayout mRlCustomService, mRlComplainPhone, mRlPopRefundRrason;

    private LinearLayout mLlRefundRemark;

    private QaTextView mTvCustomServicePhone, mTvComplainPhone, mTvWorkTime;
    private ImageView mIvMoreWords;

    /**
     * Reason picker whose content view, mReasonView, is laid over the window; whether that view is
     * visible decides what the back key does.
     */
    private OrderRefundReasonWidget mWidget;
    private View mReasonView;

    /**
     * Free-text remark posted alongside the selected reason.
     */
    private EditText mEtRefundReason;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_refund);
        executeFrameRefresh();
    }

    @Override
    protected void initData() {
        mOrderId = getIntent().getStringExtra("order_id");
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
    }

    @Override
    protected void initContentView() {
        getFrameView().setBackgroundColor(getResources().getColor(R.color.ql_bg_app_main));
        mTvSupplierName = (QaTextView) findViewById(R.id.tvSupplierName);

        mTvCustomServicePhone = (QaTextView) findViewById(R.id.tvCustoSevicePhone);
        mTvComplainPhone = (QaTextView) findViewById(R.id.tvComplainPhone);
        mTvWorkTime = (QaTextView) findViewById(R.id.tvWorkTimes);

        mRlPopRefundRrason = (RelativeLayout) findViewById(R.id.rlSelectRefundReason);
        mRlCustomService = (RelativeLayout) findViewById(R.id.rlCustomServicePhoe);
        mRlComplainPhone = (RelativeLayout) findViewById(R.id.rlComplainPhone);

        mLlRefundRemark = (LinearLayout) findViewById(R.id.llRefundRemark);
        mEtRefundReason = (EditText) findViewById(R.id.etRefundExplanation);
        mIvMoreWords = (ImageView) findViewById(R.id.ivMoreWords);
        mTvMoreWords = (QaTextView) findViewById(R.id.tvMoreWords);

        mTvUserSelectedReason = (QaTextView) findViewById(R.id.tvUserSelectedReason);
        // The widget gets the selected-reason text view, so a pick in the panel updates the form
        // directly.
        mWidget = new OrderRefundReasonWidget(this, mTvUserSelectedReason);
        mReasonView = mWidget.getContentView();
        // Added to the decor view at full width and height so the panel covers the whole window,
        // then hidden until the reason row is tapped.
        getExDecorView().addView(mReasonView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hideView(mReasonView);

        mRlCustomService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dashes are stripped from the displayed hotline before dialing, e.g. 400-123-4567
                // becomes 4001234567; the complaint number below is passed as shown.
                QlTextUtil.takeCall(OrderRefundApplyActivity.this, mTvCustomServicePhone.getText().toString().replace("-", ""));
            }
        });
        mRlComplainPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QlTextUtil.takeCall(OrderRefundApplyActivity.this, mTvComplainPhone.getText().toString());
            }
        });

        mRlPopRefundRrason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is closed first, but only when the decor view exists and has a
                // window token, so the panel opens without the remark keyboard still up.
                View view = getWindow().peekDecorView();
                if (view != null && view.getWindowToken() != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                showView(mReasonView);
            }
        });

        mEtRefundReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The watcher only signals overflow and never cuts the text. Past 200 characters
                // the text turns red and the more-words hint appears; at or below 200 the hint
                // becomes INVISIBLE and keeps its space in the layout.
                if (charSequence.length() > MAX_REMARK_COUNT) {
                    mEtRefundReason.setTextColor(getResources().getColor(R.color.ql_deal_price_red));
                    mIvMoreWords.setVisibility(View.VISIBLE);
                    mTvMoreWords.setVisibility(View.VISIBLE);

                } else {
                    mEtRefundReason.setTextColor(getResources().getColor(R.color.ql_text_black_66));
                    mIvMoreWords.setVisibility(View.INVISIBLE);
                    mTvMoreWords.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... param) {
        return new HttpFrameParams(OrderHttpUtil.getOrderRefundInfo(mOrderId), OrderRefund.class);
    }

    @Override
    protected boolean invalidateContent(OrderRefund orderRefund) {
        // A null result leaves the views untouched and returns false.
        if (orderRefund != null) {
            invalidateViews(orderRefund);
        }
        return orderRefund != null;
    }

    private void invalidateViews(OrderRefund orderRefund) {
        mTvSupplierName.setText(orderRefund.getSupplier_name());

        mTvCustomServicePhone.setText(orderRefund.getGuest_hotline());
        mTvComplainPhone.setText(orderRefund.getComplaints_hotline());
        mTvWorkTime.setText(orderRefund.getWork_hours());
        // The title text and confirm button are added only here, after data arrives, so before
        // loading the bar holds just the back view from initTitleView.
        addTitleMiddleTextView(R.string.apply_to_refund);
        // Without authorization no confirm button is added and the remark box is gone, so nothing
        // can be submitted from this screen.
        if (orderRefund.isAuth()) {
            addTitleRightImageView(R.drawable.selector_ic_contact_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postRefundRequest();
                }
            });
            mLlRefundRemark.setVisibility(View.VISIBLE);
        } else {
            mLlRefundRemark.setVisibility(View.GONE);
        }
    }

    /**
     * 申请退款
     */
    private void postRefundRequest() {
        // Checks run in a fixed order and stop at the first failure with a toast: network, then
        // reason, then empty remark, then remark length.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        String refundReason = mTvUserSelectedReason.getText().toString();
        // Text equal to order_please_select_refund_reason counts as no reason picked; any reason
        // written by the widget passes.
        if (getString(R.string.order_please_select_refund_reason).equals(refundReason)) {
            showToast(R.string.toast_please_select_refund_reason);
            return;
        }
        String remark = mEtRefundReason.getText().toString();
        // A remark made only of spaces counts as empty. Length is checked on the untrimmed text,
        // so 199 letters plus 2 spaces (201) is refused.
        if (TextUtil.isEmptyTrim(remark)) {
            showToast(R.string.toast_no_remark);
            return;
        } else if (remark.length() > MAX_REMARK_COUNT) {
            showToast(R.string.toast_remark_size_bigger);
            return;
        } else {
            // Runs as task id 2, with a listener that parses the reply as OrderRefundApply.
            executeHttpTask(2, OrderHttpUtil.postApplayRefund(mOrderId, refundReason, remark), new QyerJsonListener<OrderRefundApply>(OrderRefundApply.class) {

                @Override
                public void onTaskPre() {
                    // While posting, the content and error states are hidden and the loading view
                    // is shown.
                    hideContent();
                    hideContentDisable();
                    hideFailed();
                    showLoading();
                }

                @Override
                public void onTaskResult(OrderRefundApply orderRefundApply) {
                    hideLoading();
                    showContent();
                    // 提交退款申请成功以后，跳转到退款申请成功界面
                    OrderRefundSuccssActivity.startActivity(OrderRefundApplyActivity.this);
                    // The caller receives RESULT_OK only when it opened this screen through
                    // startActivityForResualt; the success screen is started before finish so it
                    // takes over.
                    OrderRefundApplyActivity.this.setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onTaskFailed(int errorType, String errorMsg) {
                    // On failure the form comes back with its input intact, and the server message
                    // is toasted only when it is non-empty; the error type and message are logged
                    // in debug builds.
                    hideLoading();
                    showContent();
                    if (LogMgr.isDebug())
                        LogMgr.e("failedCode" + errorType + "  msg = " + errorMsg);
                    if (TextUtil.isNotEmpty(errorMsg)) {
                        ToastUtil.showToast(errorMsg);
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the reason panel is open, the back key only closes it and is consumed. Other keys,
        // and every key with the panel closed, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mReasonView.getVisibility() == View.VISIBLE) {
            hideView(mReasonView);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Plain launch; no result is delivered back to the caller.
     */
    public static void startActivity(Activity context, String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, OrderRefundApplyActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    /**
     * Launch that returns RESULT_OK for requestCode after a successful submission; any other exit,
     * such as pressing back, leaves the default result.
     */
    public static void startActivityForResualt(Activity context, int requestCode, String orderId) {
        Intent intent = new Intent();
        intent.setClass(context, OrderRefundApplyActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivityForResult(intent, requestCode);
    }
}
