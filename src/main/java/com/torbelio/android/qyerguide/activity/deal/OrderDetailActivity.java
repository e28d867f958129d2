/*
 * Shows an order's detail page in a web widget, with a footer of pay, rebuy, refund and delete
 * buttons whose visibility and refund text follow the order status. initData reads the order from
 * the intent, either as a parcel or as an id plus a URL-encoded detail URL, and fetches it by id
 * when no parcel is given. The footer is built only when order data exists, and setViews needs the
 * buttons bound by initFooter first. Results from the pay and refund-apply screens reload the page
 * and redraw the buttons from a fixed status without refetching. The static starters forward to
 * the hotel order page or to another order detail activity.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.hotel.activity.order.HotelOrderDetailActivity;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaWebFrameActivity;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoGoods;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoNew;
import com.torbelio.android.qyerguide.httptask.deal.OrderHttpUtil;
import com.torbelio.android.qyerguide.share.beanutil.DealShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.utils.QaDialogBaseUtil;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.widget.QaWebViewBrowserWidget;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmTitleDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

import java.net.URLDecoder;

/**
 * @deprecated see {@link com.torbelio.android.order.activity.OrderDetailActivity}
 */
@Deprecated
public class OrderDetailActivity extends QaWebFrameActivity {

    /**
     * Request codes matched in onActivityResult to tell the pay screen's result from the
     * refund-apply screen's.
     */
    private static int   REQ_CODE_PAY            = 1;
    private static int   REQ_CODE_REBUY          = 2;
    private static int   REQ_CODE_APPLAY_REFUND  = 3;
    private static int   REQ_CODE_REFUND_INFO    = 4;
    /**
     * One id tags both the fetch by id in initData and the delete request. Cancelling the loading
     * dialog aborts whichever task holds it.
     */
    private static final int HTTPTASK_WHAT_DELETE_ORDER = 2;

    boolean isCreate = true;
    private QaTextProgressDialog mLoadingDialog;
    private QaConfirmTitleDialog mDelOrderDialog;

    private ImageView  mIvShare;
    private OrderInfoNew mOrderInfo;
    private String     mOrderId;
    private String     mOrderDetailUrl;

    private QaTextView  mTvPayNow;
    private QaTextView  mTvRebuy;
    private QaTextView  mTvRefund;
    private QaTextView  mTvDelOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_deal_order_detail);
        // The parcelled order's own URL takes precedence over the decoded intent URL. Both fields
        // are set only in initData, so this check depends on it having already run.
        if (null != mOrderInfo) {
            loadUrl(mOrderInfo.getOrder_detail_url());
        } else if (TextUtil.isNotEmpty(mOrderDetailUrl)) {
            loadUrl(mOrderDetailUrl);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, initData would read the old intent's extras through getIntent.
        setIntent(intent);
        initData();
        if (null != mOrderInfo) {
            loadUrl(mOrderInfo.getOrder_detail_url());
        } else if (TextUtil.isNotEmpty(mOrderDetailUrl)) {
            loadUrl(mOrderDetailUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCreate = false;
    }

    private void refreshOrderInfo() {
        // Uses task id 1 and needs a non-null mOrderInfo for its id.
        executeHttpTask(1, OrderHttpUtil.getOrderInfoBuyId(mOrderInfo.getId()), new QyerJsonListener<OrderInfoNew>(OrderInfoNew.class) {

            @Override
            public void onTaskPre() {
                showLoadingDialog("正在刷新...");
            }

            @Override
            public void onTaskResult(OrderInfoNew result) {
                dismissLoadingDialog();
                // A null result keeps the previous order and buttons.
                if (null != result) {
                    mOrderInfo = result;
                    setViews(mOrderInfo.getStatus());
                }
            }

            @Override
            public void onTaskFailed(int errType, String errMsg) {
                dismissLoadingDialog();
                // Blank error messages produce no toast.
                if (!TextUtil.isEmptyTrim(errMsg)) {
                    showToast(errMsg);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mOrderInfo = (OrderInfoNew) getIntent().getParcelableExtra("order_info");
        mOrderId = getIntent().getStringExtra("order_id");
        mOrderDetailUrl = getIntent().getStringExtra("order_detail_url");
        try {
            // A blank URL returns here, which also skips the fetch by id below.
            if (TextUtil.isEmptyTrim(mOrderDetailUrl)) {
                return;
            }

            // For example "a%2Fb" decodes to "a/b". A malformed escape throws, and the catch
            // leaves the URL empty so neither load branch runs.
            mOrderDetailUrl = URLDecoder.decode(mOrderDetailUrl, "UTF-8");
        } catch (Exception e) {
            mOrderDetailUrl = "";
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }

        if (mOrderInfo == null) {
            // No parcelled order: fetch it by id, then build the content view again so the footer
            // can be drawn, or only redraw the footer's buttons when it is already there.
            executeHttpTask(HTTPTASK_WHAT_DELETE_ORDER, OrderHttpUtil.getOrderInfoBuyId(mOrderId),
                    new QyerJsonListener<OrderInfoNew>(OrderInfoNew.class) {
                        @Override
                        public void onTaskResult(OrderInfoNew result) {
                            // The result may be null. With no footer yet, initContentView runs
                            // again, but its getWebWidget check stops a second web widget from
                            // being added.
                            mOrderInfo = result;
                            if (mTvPayNow == null) {
                                initContentView();
                            } else if (mOrderInfo != null) {
                                setViews(mOrderInfo.getStatus());
                            }
                        }


                        @Override
                        public void onTaskFailed(int errType, String errMsg) {
                            // The message is shown as given, even when empty.
                            showToast(errMsg);
                        }
                    });
        }
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.order_detail);
        //此处有效代码为 分享按钮OnClick
        mIvShare = addTitleRightImageView(R.drawable.ic_share_white, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        // Kept hidden until onWebViewPageFinished shows it, so sharing is offered only after the
        // page has loaded.
        ViewUtil.hideView(mIvShare);
    }

    @Override
    public void onWebViewPageFinished(String url, boolean blockNetworkImage) {
        super.onWebViewPageFinished(url, blockNetworkImage);
        ViewUtil.showView(mIvShare);
    }

    @Override
    protected void initContentView() {
        // The widget is created only on the first call. It is inserted at index 0 with weight 1,
        // so it fills the space above the other children of llWebDiv.
        if (getWebWidget() == null) {
            QaWebViewBrowserWidget widget = new QaWebViewBrowserWidget(this);
            setWebWidget(widget);
            //添加View
            LinearLayout llWebDiv = (LinearLayout) findViewById(R.id.llWebDiv);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            llWebDiv.addView(widget.getContentView(), 0, params);
        }

        //Order 信息为空时无法绘制按钮
        if (mOrderInfo != null) {
            // initFooter binds the buttons and draws their state before the footer is attached, so
            // setViews never sees unbound buttons.
            LinearLayout llBottomBar = (LinearLayout) findViewById(R.id.llBottomBar);
            View bottomView = getLayoutInflater().inflate(R.layout.view_order_detail_footer, null);
            initFooter(bottomView);
            llBottomBar.addView(bottomView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK acts. The status passed to setViews changes the buttons, but mOrderInfo
        // keeps its old status.
        if (requestCode == REQ_CODE_PAY) {
            if (resultCode == RESULT_OK) {
                reloadUrl();
                setViews(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OK);
            }
        } else if (requestCode == REQ_CODE_APPLAY_REFUND) {
            if (resultCode == RESULT_OK) {
                reloadUrl();
                setViews(OrderInfoNew.OrderStatusEnum.ORDER_STATUS_REFUNDING);
            }
        }
    }

    private void initFooter(View bottomView) {
        mTvPayNow = (QaTextView) bottomView.findViewById(R.id.tvPayNow);
        mTvRebuy = (QaTextView) bottomView.findViewById(R.id.tvRebuy);
        mTvRefund = (QaTextView) bottomView.findViewById(R.id.tvRefund);
        mTvDelOrder = (QaTextView) bottomView.findViewById(R.id.tvDeleteOrder);

        mTvPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole order is handed to the pay screen, and its result returns under
                // REQ_CODE_PAY.
                PayTypeActivity.startActivityForResult(OrderDetailActivity.this, REQ_CODE_PAY, mOrderInfo);
            }
        });
        mTvRebuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first goods entry, so the order must list at least one item of type
                // OrderInfoGoods.
                DealDetailActivity.startActivity(OrderDetailActivity.this, ((OrderInfoGoods) mOrderInfo.getGoods().get(0)).getLid(), ((OrderInfoGoods) mOrderInfo.getGoods().get(0)).getDetail_url());
            }
        });
        mTvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by the button's current text, which setViews sets. The
                // apply text opens the refund application for a result, the remark or info text
                // opens the remark screen, and any other text does nothing.
                if (mTvRefund.getText().toString().equals(getString(R.string.apply_to_refund))) {
                    OrderRefundApplyActivity.startActivityForResualt(OrderDetailActivity.this, REQ_CODE_APPLAY_REFUND, mOrderInfo.getId());
                } else if (mTvRefund.getText().toString().equals(getString(R.string.refund_remark))
                        || mTvRefund.getText().toString().equals(getString(R.string.refund_info))) {
                    OrderRefundRemarkActivity.startActivity(OrderDetailActivity.this, mOrderInfo.getId());
                }
            }
        });
        mTvDelOrder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDelOrderDialog();
            }
        });
        // Draws the buttons at once from the order's current status.
        setViews(mOrderInfo.getStatus());
    }

    private void showDelOrderDialog() {
        // Built once and reused. The confirm click dismisses the dialog before the delete request
        // starts.
        if (mDelOrderDialog == null) {
            mDelOrderDialog = QaDialogBaseUtil.getConfirmTitleDialog(OrderDetailActivity.this, R.string.delete_order_confirm, new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    mDelOrderDialog.dismiss();
                    executeDelOrderTask();
                }
            });
        }

        if (mDelOrderDialog != null && !mDelOrderDialog.isShowing()) {
            mDelOrderDialog.show();
        }
    }

    private void executeDelOrderTask() {
        // On success the activity finishes through delOrderSuccess. On failure an empty message
        // becomes the no-network text.
        executeHttpTask(HTTPTASK_WHAT_DELETE_ORDER, OrderHttpUtil.postDelOrder(mOrderInfo.getId()), new QyerJsonListener<Object>(Object.class) {
            @Override
            public void onTaskPre() {
                showLoadingDialog(getString(R.string.toast_delete_ing));
            }

            @Override
            public void onTaskResult(Object result) {
                dismissLoadingDialog();
                showToast(R.string.order_del_success);
                delOrderSuccess();
            }

            @Override
            public void onTaskFailed(int errType, String errMsg) {
                dismissLoadingDialog();
                showToast(TextUtil.isEmpty(errMsg) ? getString(R.string.toast_common_no_network) : errMsg);
            }
        });
    }

    private void delOrderSuccess() {
        finish();
    }

    private void showLoadingDialog(String str) {
        // Built once and reused by later calls. Cancelling it aborts the task tagged
        // HTTPTASK_WHAT_DELETE_ORDER.
        if (null == mLoadingDialog) {
            mLoadingDialog = QaDialogBaseUtil.getProgressDialogCancelable(this, str, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    abortHttpTask(HTTPTASK_WHAT_DELETE_ORDER);
                }
            });
        }
        mLoadingDialog.setCanceledOnTouchOutside(false);
        if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showShareDialog() {
        QaShareDialog.showShareDialog(this, new DealShareInfo(mOrderInfo));
    }

    //根据Order状态绘制Button(PayType Rebuy Refund DelOrder)
    private void setViews(OrderInfoNew.OrderStatusEnum stutas) {
        // Delete is hidden first and refund follows isRefundable, then the status can override
        // both. For example ORDER_STATUS_PAY_OUT_TIME hides pay and shows rebuy and delete, with
        // refund left as set above. A null status throws in the switch, and mOrderInfo and the
        // buttons must exist.
        ViewUtil.goneView(mTvDelOrder);
        //部分订单不去绘制退款按钮
        if (mOrderInfo.isRefundable()) {
            showView(mTvRefund);
        } else {
            goneView(mTvRefund);
        }
        switch (stutas) {
            case ORDER_STATUS_PAY_NO:
                mTvPayNow.setVisibility(View.VISIBLE);
                mTvRebuy.setVisibility(View.GONE);
                break;
            case ORDER_STATUS_PAY_OK:
                mTvPayNow.setVisibility(View.GONE);
                // This text makes the refund click open the refund application screen.
                mTvRefund.setText(R.string.apply_to_refund);
                mTvRebuy.setVisibility(View.VISIBLE);
                break;
            case ORDER_STATUS_PAY_OUT_TIME:
            case ORDER_STATUS_CLOSED:
                mTvPayNow.setVisibility(View.GONE);
                mTvRebuy.setVisibility(View.VISIBLE);
                ViewUtil.showView(mTvDelOrder);
                break;
            case ORDER_STATUS_SUPPLIER_AGREE_REFUND://商家已通过请等待供应商将金额转至达人账号
            case ORDER_STATUS_SUPPLIER_RUFUSE_REFUND://商家拒绝退款
            case ORDER_STATUS_REFUND_SUCCESS:

                mTvPayNow.setVisibility(View.GONE);
                mTvRebuy.setVisibility(View.VISIBLE);
                // The refund button is forced visible even for non-refundable orders, and its
                // click then opens the remark screen.
                mTvRefund.setText(R.string.refund_info);
                mTvRefund.setVisibility(View.VISIBLE);
                //显示查看退款金额info
                break;
            case ORDER_STATUS_REFUNDING:

                mTvPayNow.setVisibility(View.GONE);
                // The refund button keeps the visibility set from isRefundable but now opens the
                // remark screen.
                mTvRefund.setText(R.string.refund_info);
                mTvRebuy.setVisibility(View.VISIBLE);
                break;
            default:
                mTvPayNow.setVisibility(View.GONE);
                mTvRebuy.setVisibility(View.VISIBLE);
                break;
        }
    }

    public static void startActivity(Activity activity, String orderId, String orderDetailUrl) {
        //开始wap页订单详情
        com.torbelio.android.order.activity.OrderDetailActivity.startActivity(activity, orderId, orderDetailUrl);
    }

    public static void startActivity(Activity activity, OrderInfoNew orderInfo) {
        // Hotel orders open by getId. Others go through the three-argument starter with
        // getOrder_id and the detail URL.
        if (orderInfo.isHotel()) {
            //酒店订单
            HotelOrderDetailActivity.startActivity(activity, orderInfo.getId());
        } else {
            startActivity(activity, orderInfo.getOrder_id(), orderInfo.getOrder_detail_url());
        }
    }
}
