/*
 * Lets the user pick Alipay or WeChat Pay for an existing order and carries the payment through to
 * a result. A tap stores the chosen channel, then refreshOrderInfoById re-reads the order from the
 * server. Only an unpaid order goes on to loadServerTime, which works out the remaining pay window
 * and calls doPay. Alipay results come back through mCallBack, while PayEvent posts on EventBus
 * reach onEventMainThread. Success ends in payOk, which opens PaySuccessActivity; time-outs,
 * payment errors and cancels end in a PayInfoDialog shown with a type number. Every layout is
 * wrapped so showLoading and hideLoading can swap the content for a spinner around each step.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.androidex.http.task.listener.HttpTaskStringListener;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.TimeUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.submit.dialog.PayInfoDialog;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoBill;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoGoods;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoNew;
import com.torbelio.android.qyerguide.bean.deal.open.ServerTime;
import com.torbelio.android.qyerguide.httptask.DealHtpUtil;
import com.torbelio.android.qyerguide.httptask.deal.OrderHttpUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.utils.deal.DealTimeUtil;
import com.torbelio.android.qyerguide.utils.deal.alipay.event.PayEvent;
import com.torbelio.android.qyerguide.view.GuideLodingView;
import com.torbelio.android.qyerguide.wxapi.WxPayHelper;
import com.torbelio.payment.QYPay;
import com.torbelio.payment.callback.QYPayCallBack;
import com.torbelio.payment.paysdk.PayChannel;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

/**
 * 选择支付方式
 */
public class PayTypeActivity extends QyerActivity implements View.OnClickListener, QaDimenConstant, PayInfoDialog.PayInfoAction {


    public static String EXTRA_KEY_FROM_TYPE = "from_type";
    public static int FROM_TYPE_ORDER_TO_PAY = 1;
    public static int FROM_TYPE_ORDER_DETAIL = 2;

    /**
     * Request ids handed to executeHttpTask, one per server call this screen makes: order lookup,
     * server time and status update.
     */
    private static int HT_WHAT_GET_ORDER_BY_ID = 1;
    private static int HT_WHAT_LOAD_SERVER_TIME = 2;
    private static int HT_WHAT_UPDATE_ORDER_STATUS = 3;
    /**
     * Starts as the order from the intent and is replaced by the server copy on each refresh. The
     * status writes in payOk, payOutTime and getAliPayTime change this object, and later screens
     * receive it.
     */
    private OrderInfoNew mOrderInfo;

    private PayInfoDialog mPayDialog;

    /**
     * Channel chosen on the last tap, read later by doPay: 1 for Alipay, 2 for WeChat Pay, and 0
     * until a tap.
     */
    private int mPayType = 0;
    /**
     * Set once in initData. Every refresh looks up this id, even after mOrderInfo has been
     * replaced.
     */
    private String mOrderId = "";
    private String mServerTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pay_type);
        // Registration lets onEventMainThread receive PayEvent posts. It is paired with unregister
        // in onDestroy so a destroyed screen stops getting them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initTitleView() {
    }


    @Override
    public void setContentView(int layoutResID) {
        // Every layout set on this activity passes through inflateFrameView, which creates
        // mLoadingView and mContentView. showLoading and hideLoading depend on this having run.
        super.setContentView(inflateFrameView(getLayoutInflater().inflate(layoutResID, null)));
    }

    private FrameLayout mFlFrame;
    private GuideLodingView mLoadingView;
    private View mContentView;

    /**
     * Maps the event's numeric status: 1 confirms the order with the server, 2 reports an error
     * using the event message, 3 treats the order as timed out, 4 shows dialog type 2 and 5 shows
     * dialog type 3. Any other value only hides the spinner.
     */
    public void onEventMainThread(PayEvent payEvent){
        hideLoading();
        switch (payEvent.getPayStatus()){
            case 1:
                updateServerOrderStatus(mOrderInfo.getId());
                break;
            case 2:
                payError(payEvent.getMsg());
                break;
            case 3:
                payOutTime();
                break;
            case 4:
                showPayInfoDialog(2);
                break;
            case 5:
                showPayInfoDialog(3);
                break;
        }
    }

    /**
     * @param t
     *            content view
     * @return 包含内容视图和加载视图的容器
     */
    protected View inflateFrameView(View t) {
        // The content fills the frame, and the loading view sits on top of it, 80dp square and
        // centered. 0x80000000 is half-transparent black in ARGB, which shows while the content is
        // hidden.
        mFlFrame = new FrameLayout(this);

        mContentView = t;
        mFlFrame.addView(mContentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFlFrame.setBackgroundColor(0x80000000);

        mLoadingView = QaViewUtil.getLoadingViewBig(this);
        mFlFrame.addView(mLoadingView, new FrameLayout.LayoutParams(DP_80_PX, DP_80_PX, Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL));
        // The spinner starts hidden so the first frame shows the content.
        mLoadingView.hide();

        return mFlFrame;
    }

    protected void showLoading() {
        // Hides the content rather than covering it, so the pay rows cannot be tapped again while
        // a request or payment is running.
        ViewUtil.hideView(mContentView);
        mLoadingView.show();
    }

    protected void hideLoading() {
        mLoadingView.hide();
        ViewUtil.showView(mContentView);
    }

    @Override
    protected void initData() {

        mOrderInfo = (OrderInfoNew) getIntent().getParcelableExtra("order_info");
        // The intent must carry the order. Its id is copied here because mOrderInfo itself is
        // overwritten later.
        mOrderId = mOrderInfo.getId();
    }

    @Override
    protected void initContentView() {
        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.rlAlipay).setOnClickListener(this);
        findViewById(R.id.rlWxPay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
            case R.id.rlAlipay:
                prepareToPay(1);
                break;
            case R.id.rlWxPay:
                prepareToPay(2);
                break;
            default:
                break;
        }
    }

    private void prepareToPay(int payType) {
        // Nothing is paid yet. The channel is only remembered until the fresh order shows the
        // payment may go ahead.
        mPayType = payType;
        //检测订单是否过期
        refreshOrderInfoById(mOrderId);
    }

    @Override
    public void refreshOrderInfo() {
    }

    private void refreshOrderInfoById(String orderId) {
        // With no network the user gets a toast and no request is sent, so the stored channel
        // waits for the next tap.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(getString(R.string.toast_common_no_network));
            return;
        }
        executeHttpTask(HT_WHAT_GET_ORDER_BY_ID, OrderHttpUtil.getOrderInfoBuyId(orderId), new QyerJsonListener<OrderInfoNew>(OrderInfoNew.class) {

            @Override
            public void onTaskPre() {
                showLoading();
            }

            @Override
            public void onTaskResult(OrderInfoNew result) {
                // The server copy replaces the local order before any branch, so later steps use
                // the current status, countdown and bills.
                mOrderInfo = result;
                if (mOrderInfo.getStatus().equals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OK)) {//支付成功跳转支付成功界面
                    hideLoading();
                    payOk();
                } else if (mOrderInfo.getStatus().equals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME)) {//支付过期
                    hideLoading();
                    payOutTime();
                } else if (mOrderInfo.getStatus().equals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO)) {//未支付时获取服务器时间并去支付

                    // The spinner stays visible here because loadServerTime and doPay continue the
                    // same operation.
                    loadServerTime();
                }

            }

            @Override
            public void onTaskFailed(int errorType, String errorMsg) {
                hideLoading();
                // Falls back to a generic sync-failed message when the server gives none.
                String msg = TextUtil.isEmpty(errorMsg) ? getString(R.string.order_info_sync_failed) : errorMsg;
                showToast(msg);
            }
        });
    }

    private void loadServerTime() {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(getString(R.string.toast_common_no_network));
            return;
        }
        executeHttpTask(HT_WHAT_LOAD_SERVER_TIME, DealHtpUtil.getServerTime(), new QyerJsonListener<ServerTime>(ServerTime.class) {

            @Override
            public void onTaskPre() {
                showLoading();
            }

            @Override
            public void onTaskResult(ServerTime result) {

                mServerTime = result.getTime();
                // The pay window is worked out before the status check because getAliPayTime may
                // overwrite the order status when no time is left, and that status then decides
                // the branch below.
                String aliPayTime = getAliPayTime(mOrderInfo.getCountDown(), mServerTime);
                if (mOrderInfo.getStatus().equals(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME)) {//支付过期
                    hideLoading();
                    payOutTime();
                } else {
                    // Stores the remaining time, formatted by TimeUtil.getDetailTime, on the order
                    // before paying.
                    mOrderInfo.setItBPayTime(aliPayTime);
                    doPay();
                }

            }

            @Override
            public void onTaskFailed(int errorType, String errorMsg) {
                hideLoading();
                String msg = TextUtil.isEmpty(errorMsg) ? getString(R.string.order_info_sync_failed) : errorMsg;
                showToast(msg);
            }
        });
    }

    private void updateServerOrderStatus(String orderId) {
        // Runs after a PayEvent reports success. Any successful response counts as confirmed,
        // whatever its body, and a failed one shows the generic pay-status error instead of the
        // success screen.
        executeHttpTask(HT_WHAT_UPDATE_ORDER_STATUS, OrderHttpUtil.getUpdateOrderStatus(orderId), new HttpTaskStringListener<String>() {

            @Override
            public void onTaskPre() {
                showLoading();
            }

            @Override
            public void onTaskSuccess(String result) {
                hideLoading();
                payOk();
            }

            @Override
            public void onTaskFailed(int statusCode) {
                hideLoading();
                payError(getResources().getString(R.string.pay_status_error_0));
            }

            @Override
            public void onTaskAbort() {
            }

            @Override
            public String onTaskResponse(String response) throws Exception {
                // The raw body is passed through unchanged and is never cached.
                return response;
            }

            @Override
            public void onTaskResponseHeader(List<Header> headers) {
            }

            @Override
            public boolean onTaskSaveCache(String response) {
                return false;
            }
        });
    }

    /**
     * 支付剩余时间不大于0时返回""
     */
    private String getAliPayTime(String count_down, String server_time) {
        // Besides returning the text, a remaining balance of zero or less also sets the order
        // status to 6. For example, a balance of 0 takes the else branch, and loadServerTime then
        // checks that new status.
        String timeAliOut = "";

        long time = DealTimeUtil.getTimeToPayBalance(count_down, server_time);
        if (time > 0) {
            timeAliOut = TimeUtil.getDetailTime(time);
        } else {
            mOrderInfo.setStatus(6);
        }

        return timeAliOut;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    com.torbelio.android.qyerguide.utils.deal.alipay.Result payResult = new com.torbelio.android.qyerguide.utils.deal.alipay.Result((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    LogMgr.i( "alipay status==" + payResult.getResult() + " : " + payResult.getResultStatus());
                    // 判断resultStatus 为“9000”则代表支付成功
                    PayEvent payEvent = new PayEvent();
                    payEvent.setPayType("alipay");
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogMgr.i("=============支付成功==主动请求===============");

                        payEvent.setPayStatus(1);
                        payEvent.setMsg("支付成功");
                    } else {
                        String resultMsg = resultStatus;
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6002")) {
                            resultMsg = getString(R.string.toast_common_no_network);
                            payEvent.setPayStatus(2);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            payEvent.setPayStatus(5);
                            resultMsg = "取消支付";
                        }

                        payEvent.setMsg(resultMsg);
                    }

                    EventBus.getDefault().post(payEvent);
                    break;
            }
        }
    };
    /**
     * Callback given to QYPay for the Alipay channel. It keeps the spinner in step with the SDK
     * stages, sends success to payOk and errors to payError, and shows dialog type 3 on cancel.
     */
    private QYPayCallBack mCallBack = new QYPayCallBack() {

        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onPrepareToPay() {
            hideLoading();
            // The prepare stage shows dialog type 2, the same type a PayEvent with status 4 shows.
            showPayInfoDialog(2);
        }

        @Override
        public void onError(String message) {
            hideLoading();
            payError(message);
        }

        @Override
        public void onCancel() {
            hideLoading();
            showPayInfoDialog(3);
        }

        @Override
        public void onSuccess() {
            hideLoading();
            payOk();
        }
    };

    private void doPay() {
        // Relies on mPayType and on mOrderInfo holding the refreshed order, with the pay time set
        // by loadServerTime.
        showLoading();
        switch (mPayType) {
            case 1:
                // Alipay goes through QYPay with the signed-in user's token and id, the order id
                // and the first bill's id, so the order must carry at least one bill.
                QYPay.payWithPayID(PayTypeActivity.this, QaApplication.getUserManager().getUserToken(),
                        QaApplication.getUserManager().getUserId(), mOrderInfo.getId(), ((OrderInfoBill) mOrderInfo.getBills().get(0)).getBill_id(),
                        PayChannel.getAliPayChannel(), mCallBack);

                break;
            case 2:
                // No callback is passed here, so for this channel the spinner shown above is
                // hidden when onEventMainThread handles a PayEvent.
                WxPayHelper.pay(this, mOrderInfo);
                break;
            default:
                // An unknown channel undoes the showLoading above.
                hideLoading();
                break;
        }
    }

    private void payOk() {
        // Status 5 is written before the order is parceled for PaySuccessActivity, so that screen
        // receives the updated value.
        mOrderInfo.setStatus(5);
        showToast(R.string.fmt_order_pay_success_call);
        PaySuccessActivity.startActivity(this, mOrderInfo);
        // RESULT_OK tells a caller that used startActivityForResult that the payment finished.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void payOutTime() {
        // Sets status 7 and shows dialog type 1. This is reached from the refresh, from the
        // server-time step and from a PayEvent with status 3.
        mOrderInfo.setStatus(7);
        showPayInfoDialog(1);
    }

    private void payError(String message) {
        // A null or blank message is not toasted, but the type 3 dialog is still shown.
        if (message != null && TextUtil.isNotEmpty(message.trim())) {
            showToast(message);
        }
        showPayInfoDialog(3);
    }

    @Override
    public void goToDealDetail() {
        // Part of PayInfoDialog.PayInfoAction. It opens the deal of the first goods item and
        // closes this screen, so the order needs at least one goods entry.
        DealDetailActivity.startActivity(this, ((OrderInfoGoods) mOrderInfo.getGoods().get(0)).getLid(),
                ((OrderInfoGoods) mOrderInfo.getGoods().get(0)).getDetail_url());
        finish();
    }

    private void showPayInfoDialog(int dialogType) {
        // No dialog is shown once the activity is finishing, as can happen when a callback or
        // event arrives after finish().
        if (isFinishing()) {
            return;
        }

        // The dialog is created once and reused. Later calls pass their type to show, so
        // setDialogType here only sets the first type.
        if (mPayDialog == null) {
            mPayDialog = new PayInfoDialog(this, this);
            mPayDialog.setDialogType(dialogType);
        }
        mPayDialog.show(dialogType);

    }


    public static void startActivity(Activity pActivity, OrderInfoNew orderInfo) {
        Intent intent = new Intent();
        intent.setClass(pActivity, PayTypeActivity.class);
        intent.putExtra("order_info", orderInfo);
        pActivity.startActivity(intent);
    }

    /**
     * Uses the same intent as startActivity, but the caller receives RESULT_OK from payOk.
     */
    public static void startActivityForResult(Activity pActivity, int requestCode, OrderInfoNew orderInfo) {
        Intent intent = new Intent();
        intent.setClass(pActivity, PayTypeActivity.class);
        intent.putExtra("order_info", orderInfo);
        pActivity.startActivityForResult(intent, requestCode);
    }
}
