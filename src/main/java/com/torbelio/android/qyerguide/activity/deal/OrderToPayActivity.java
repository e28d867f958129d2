/*
 * Shows a pending order's payment screen: the frame refresh loads the order by mOrderId, and
 * unpaid orders first fetch the server time so refreshView can start a payment countdown. Pressing
 * pay hands off to the Alipay helper, whose raw result comes back through mHandler and is reposted
 * as a PayEvent, or to the WeChat helper. onEventMainThread turns every PayEvent into a server
 * status update, an error, a timeout or a dialog. mOrderInfo, mServerTime, mDisTimer and the
 * isShowExit/isExpand/isAnimationRunning flags are shared across these callbacks. initData must
 * run before initContentView, because the product section is filled from mSubmitOrder.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidex.http.task.listener.HttpTaskStringListener;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.TimeUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.qyerguide.activity.deal.submit.PriceDetailWidget;
import com.torbelio.android.qyerguide.activity.deal.submit.dialog.PayInfoDialog;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoNew;
import com.torbelio.android.qyerguide.bean.deal.open.ServerTime;
import com.torbelio.android.qyerguide.bean.deal.open.SubmitOrderInfo;
import com.torbelio.android.qyerguide.exlibrary.util.ViewUtil;
import com.torbelio.android.qyerguide.httptask.DealHtpUtil;
import com.torbelio.android.qyerguide.httptask.deal.OrderHttpUtil;
import com.torbelio.android.qyerguide.utils.deal.DealTimeUtil;
import com.torbelio.android.qyerguide.utils.deal.QlTextUtil;
import com.torbelio.android.qyerguide.utils.deal.alipay.AlipayHelper;
import com.torbelio.android.qyerguide.utils.deal.alipay.Result;
import com.torbelio.android.qyerguide.utils.deal.alipay.event.PayEvent;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmTitleDialog;
import com.torbelio.android.qyerguide.window.dialog.deal.QaDialogUtils;
import com.torbelio.android.qyerguide.wxapi.WxPayHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.http.Header;

public class OrderToPayActivity extends QaHttpFrameVActivity<OrderInfoNew> implements View.OnClickListener, PayInfoDialog.PayInfoAction {

	/**
	 * Intent extra keys and error types read back in onActivityResult; a missing type there
	 * defaults to PAY_ERROR_TYPE_OTHER.
	 */
	public static String EXTRA_KEY_PAY_ERROR_TYPE = "pay_error_type";
	public static String EXTRA_KEY_PAY_ERROR_INFO = "pay_error_info";
	public static int PAY_ERROR_TYPE_OUT_OF_TIME = 1;
	public static int PAY_ERROR_TYPE_NO_STOCK = 2;
	public static int PAY_ERROR_TYPE_OTHER = 3;

	/**
	 * onActivityResult only reacts to results carrying this request code.
	 */
	private static int REQUEST_CODE_TO_PAY = 1;
	/**
	 * Task ids passed to executeHttpTask to tell the server-time and status-update requests apart.
	 */
	private static int HTP_WHAT_GET_SERVER_TIME = 0x03;
	private static int HT_WHAT_UPDATE_ORDER_STATUS = 0x04;
	private static int HT_WHAT_GET_ALIPAY_INFO = 0x05;
	private String mOrderId;

	/**
	 * True only while a live countdown runs; back presses then ask for confirmation instead of
	 * finishing. payOutTime and payNoStock clear it.
	 */
	private boolean isShowExit = false;
	/**
	 * Cancelled and dropped at the start of every refreshView and in finish, so at most one
	 * countdown ticks.
	 */
	private DisTimer mDisTimer;

	private QaTextView mTvLastminuteName;
	private QaTextView mTvDepartureTime;
	private QaTextView mtvProductType;
	private QaTextView mTvOderId;//  订单号
	private QaTextView mTvTotalPrice;// 订单总额
	private QaTextView mTvTruePrice;//真实支付总额
	private QaTextView mTvPayNow;
	private QaTextView mTvPayTime;//倒计时
	private LinearLayout mLlDiv;
	private PriceDetailWidget mPriceDetail; // 费用详情
	private QaTextView mTvSupplierName;
	private QaTextView mTvSupplierPhone;
	private QaTextView mTvQyerComplainPhone;
	private SubmitOrderInfo mSubmitOrder;

	private PayInfoDialog mPayDialog;
	//订单详情
	private QaTextView mTvDisplayOrderDetail;
	ObjectAnimator animatorDown, animatorUp;
	private LinearLayout mLlPayType;
	private ImageView mIvArrow;
	/**
	 * isExpand tracks the order-detail panel state; isAnimationRunning makes touches and clicks
	 * ignore toggles until the height animation ends or is cancelled.
	 */
	boolean isExpand = false;
	boolean isAnimationRunning = false;
	//支付选择
	private RelativeLayout mRlAlipay, mRlWxpay;
	private ImageView mIvAlipaySelect;
	private ImageView mIvWeixinSelect;
	/**
	 * Null until invalidateContent receives a response; the price-detail toggle falls back to
	 * mSubmitOrder while it is null.
	 */
	private OrderInfoNew mOrderInfo;

	/**
	 * Set by loadServerTime and combined with the order's countdown in refreshView to get the
	 * remaining milliseconds.
	 */
	private String mServerTime;
	private QaConfirmTitleDialog exitPayDialog;

	/**
	 * Converts the raw result string in a what==1 message into a PayEvent on the EventBus, so the
	 * Alipay route ends in the same onEventMainThread handler as other payment routes.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1: {
					Result payResult = new Result((String) msg.obj);
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					LogMgr.i("alipay status==" + resultInfo + " : " + resultStatus);
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					PayEvent payEvent = new PayEvent();
					payEvent.setPayType("alipay");
					// Mapping: "9000" gives status 1, "6002" gives status 2 with the no-network
					// text, and "6001" gives status 5 with a cancel message. Any other code only
					// carries the raw status as its message; no pay status is set here.
					if (TextUtils.equals(resultStatus, "9000")) {
						// 支付成功
						LogMgr.i("=============支付成功==主动请求===============");
						payEvent.setPayStatus(1);
						payEvent.setMsg("支付成功");

					} else if ("6002".equals(resultStatus)) {
						resultStatus = getString(R.string.toast_common_no_network);
						payEvent.setPayStatus(2);
						payEvent.setMsg(resultStatus);
					} else if ("6001".equals(resultStatus)) {
						resultStatus = "取消支付";
						payEvent.setPayStatus(5);
						payEvent.setMsg(resultStatus);
					} else {
						payEvent.setMsg(resultStatus);
						// 其他值就可以判断为支付失败
					}
					EventBus.getDefault().post(payEvent);
					break;
				}
				default:
					break;
			}
		}

	};

	/**
	 * Puts the order id and SubmitOrderInfo under the keys initData reads; 1122 is the request
	 * code the calling activity receives its result under.
	 */
	public static void startActivity(Activity activity, SubmitOrderInfo submitOrderInfo, String orderId) {
		Intent intent = new Intent();
		intent.setClass(activity, OrderToPayActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("submit_order", submitOrderInfo);
		activity.startActivityForResult(intent, 1122);
	}


	/**
	 * executeFrameRefresh starts the order load. Registering here lets onEventMainThread receive
	 * PayEvents, and onDestroy must unregister to match.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QaApplication.checkMemoryAndClearCache();
		setContentView(R.layout.act_order_to_pay);
		executeFrameRefresh();
		//注册eventbus
		EventBus.getDefault().register(this);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		//反注册eventbus
		EventBus.getDefault().unregister(this);
	}

	@Override protected void initData() {
		mOrderId = getIntent().getStringExtra("order_id");
		mSubmitOrder = (SubmitOrderInfo) getIntent().getSerializableExtra("submit_order");
	}

	/**
	 * Same rule as onKeyDown: with a live countdown the exit dialog is shown instead of finishing.
	 */
	@Override protected void initTitleView() {
		addTitleMiddleTextView(getString(R.string.order_to_pay));
		addTitleLeftBackView(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (isShowExit) {
					showExitPayDialog();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * The product section comes from the submitted order first, so it shows before the server
	 * order arrives.
	 */
	@Override protected void initContentView() {
		initProductInfo();
		initViews();
	}

	//初始化页面view
	private void initViews() {
		mTvOderId = (QaTextView) findViewById(R.id.tvOrderId);
		mTvPayTime = (QaTextView) findViewById(R.id.tvPayTime);
		mTvTotalPrice = (QaTextView) findViewById(R.id.tv_money);
		mTvTruePrice = (QaTextView) findViewById(R.id.tvNeedPay);
		mTvPayNow = (QaTextView) findViewById(R.id.tvPayNow);
		mTvPayNow.setOnClickListener(this);
		mLlDiv = (LinearLayout) findViewById(R.id.llDiv);
		mTvSupplierName = (QaTextView) findViewById(R.id.tvShopName);
		mTvSupplierPhone = (QaTextView) findViewById(R.id.tvSupplierPhone);
		mTvQyerComplainPhone = (QaTextView) findViewById(R.id.tvQyerComplainPhone);

		mTvDisplayOrderDetail = (QaTextView) findViewById(R.id.tvDisplayOrderDetail);
		mLlPayType = (LinearLayout) findViewById(R.id.llPayType);
		mIvArrow = (ImageView) findViewById(R.id.ivArrow);
		mTvDisplayOrderDetail.setOnClickListener(this);
		animatorDown = ObjectAnimator.ofFloat(mLlPayType, "translationY", 100);
		animatorDown.setDuration(500);

		animatorUp = ObjectAnimator.ofFloat(mLlPayType, "translationY", -100);
		animatorUp.setDuration(500);


		// 显示订单费用明细
		findViewById(R.id.tvPriceDetail).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the widget by its visibility, preferring the loaded server order and
				// using the submitted order until that exists.
				if (ViewUtil.isInvisibale(mPriceDetail.getContentView())) {
					if (mOrderInfo != null) {
						mPriceDetail.show(mOrderInfo);
					} else {
						mPriceDetail.show(mSubmitOrder);
					}
				} else {
					mPriceDetail.dismiss();
				}
			}

		});

		// While collapsed, the first touch on the scroll view expands the panel and consumes the
		// event (returns true), so that gesture does not scroll. Once expanded it returns false
		// and scrolling works normally.
		findViewById(R.id.scrollView).setOnTouchListener(new View.OnTouchListener() {

			@Override public boolean onTouch(View v, MotionEvent event) {
				if (isAnimationRunning) {
					return true;
				}
				if (!isExpand) {
					animateOpenOrderDetail();
					isExpand = true;
					mIvArrow.setSelected(isExpand);
					mTvDisplayOrderDetail.setText(getString(R.string.close_order_detail));
					return true;
				}
				return false;
			}
		});
		// Collapses an expanded panel but still returns false, so the layout's normal touch
		// handling carries on.
		findViewById(R.id.llPayType).setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				if (isAnimationRunning) {
					return true;
				}
				if (isExpand) {
					animateCloseOrderDetail();
					isExpand = false;
					mIvArrow.setSelected(isExpand);
					mTvDisplayOrderDetail.setText(getString(R.string.open_order_detail));
				}
				return false;
			}
		});

		// The widget's view is added to flDiv and hidden at once; the price-detail toggle relies
		// on that visibility to decide between show and dismiss.
		mPriceDetail = new PriceDetailWidget(this);
		((FrameLayout) findViewById(R.id.flDiv)).addView(mPriceDetail.getContentView());
		ViewUtil.goneView(mPriceDetail.getContentView());

		mRlAlipay = (RelativeLayout) findViewById(R.id.rlAlipay);
		mRlWxpay = (RelativeLayout) findViewById(R.id.rlWxPay);
		mRlAlipay.setOnClickListener(this);
		mRlWxpay.setOnClickListener(this);
		mIvAlipaySelect = (ImageView) findViewById(R.id.ivAlipaySelect);
		mIvWeixinSelect = (ImageView) findViewById(R.id.ivWxpaySelect);
		// Alipay is the default method. The two rows act as a radio pair in onClick, and doPay
		// chooses the route by which icon is selected.
		mIvAlipaySelect.setSelected(true);
		mIvWeixinSelect.setSelected(false);
	}

	//eventbus回调
	public void onEventMainThread(PayEvent payEvent) {
		// Clears the loading state doPay showed. Status 1 first reports the payment to the server
		// (updateServerOrderStatus), 2 shows the message as an error, 3 times the order out, and 4
		// and 5 open the pay-info dialog as types 2 and 3.
		hideLoading();
		switch (payEvent.getPayStatus()) {
			case 1: //支付成功
				updateServerOrderStatus(mOrderInfo.getId());
				break;
			case 2://网络错误
				payError(payEvent.getMsg());
				break;
			case 3://订单超时
				payOutTime();
				break;
			case 4:
				showPayInfoDialog(2);
				break;
			case 5://取消支付
				showPayInfoDialog(3);
				break;
		}
	}

	@Override protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// Frame request for the order with id mOrderId, parsed into OrderInfoNew.
		return new HttpFrameParams(OrderHttpUtil.getOrderInfoBuyId(mOrderId), OrderInfoNew.class);
	}

	/**
	 * A non-null response replaces mOrderInfo. Unpaid orders need the server time before a
	 * countdown can be computed, so they go through loadServerTime; other states refresh directly.
	 * A null response returns false and leaves mOrderInfo unchanged.
	 */
	@Override protected boolean invalidateContent(OrderInfoNew response) {
		if (null != response) {
			mOrderInfo = response;
			if (OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO.equals(mOrderInfo.getStatus())) {
				loadServerTime();
			} else {
				refreshView();
			}
			return true;
		} else {
			return false;
		}
	}

	private void initProductInfo() {
		mtvProductType = (QaTextView) findViewById(R.id.tvProductType);
		mTvLastminuteName = (QaTextView) findViewById(R.id.tvLasminuteName);
		// Assumes mSubmitOrder and its lastminute are present, as passed in by startActivity.
		mtvProductType.setText(mSubmitOrder.getLastminute().getProductType());
		mTvLastminuteName.setText(mSubmitOrder.getLastminute().getTitle());
		QaTextView tvDes = (QaTextView) findViewById(R.id.tvBuyNum);
		String departure_time = mSubmitOrder.getLastminute().getDepartTime();
		QaTextView tvDepartureTime = (QaTextView) findViewById(R.id.tvDepartureTime);
		// An empty departure time hides both the value and its label rather than showing a blank
		// row.
		if (TextUtil.isEmpty(departure_time)) {
			ViewUtil.goneView(findViewById(R.id.tvDepartureTimeLabel));
			ViewUtil.goneView(tvDepartureTime);
		} else {
			tvDepartureTime.setText(departure_time);
		}
		// Single-day wifi orders show the borrow and return date/time rows and label the count as
		// a quantity; other orders label it as adults.
		if (mSubmitOrder.isWifiSingleDay()) {
			QaTextView tvWifiBorrowTimeLable =(QaTextView)findViewById(R.id.tvWifiBorrowTimeLable);
			TextView tvWifiBorrowTime = (TextView)findViewById(R.id.tvWifiBorrowTime);
			QaTextView tvWifiReturnTimeLable = (QaTextView)findViewById(R.id.tvWifiReturnTimeLable);
			TextView tvWifiReturnTime = (TextView)findViewById(R.id.tvWifiReturnTime);
			ViewUtil.showView(tvWifiBorrowTimeLable);
			ViewUtil.showView(tvWifiBorrowTime);
			ViewUtil.showView(tvWifiReturnTimeLable);
			ViewUtil.showView(tvWifiReturnTime);
			tvWifiBorrowTime.setText(mSubmitOrder.getDatetime_startdate()+"  "+mSubmitOrder.getDatetime_starttime());
			tvWifiReturnTime.setText(mSubmitOrder.getDatetime_enddate()+"  "+mSubmitOrder.getDatetime_endtime());
			tvDes.setText("数量 x " + mSubmitOrder.getNum());
		} else {
			tvDes.setText("成人 x " + mSubmitOrder.getNum());
		}
	}

	private void invalidateSupplierInfo() {
		// Only the first supplier is shown and dialled, so the list must hold at least one entry.
		mTvSupplierName.setText(mOrderInfo.getSuppliers().get(0).getName());
		mTvSupplierPhone.setText(mOrderInfo.getSuppliers().get(0).getTel());
		mTvSupplierPhone.setOnClickListener(this);
		mTvQyerComplainPhone.setOnClickListener(this);
	}

	/**
	 * Cancels any running countdown first, so repeated refreshes never stack timers, then acts on
	 * the order status.
	 */
	private void refreshView() {
		if (mDisTimer != null) {
			mDisTimer.cancel();
			mDisTimer = null;
		}
		if (OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OK.equals(mOrderInfo.getStatus())) {
			payOk();
		} else if (OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_OUT_TIME.equals(mOrderInfo.getStatus())) {
			payOutTime();
		} else if (OrderInfoNew.OrderStatusEnum.ORDER_STATUS_PAY_NO.equals(mOrderInfo.getStatus())) {
			mTvPayNow.setText(getString(R.string.go_to_pay));
			// A countdown of "0" only shows a prompt to pay soon: no timer starts and isShowExit
			// stays unchanged.
			if ("0".equals(mOrderInfo.getCountDown())) {
				mTvPayTime.setText("请您尽快支付");
			} else {
				// Remaining time comes from the order countdown and mServerTime. For example, a
				// result of 900000 ms starts a DisTimer that ticks every 1000 ms for 15 minutes
				// and then calls payOutTime. A result of zero or less times the order out
				// immediately.
				long countdown_time = DealTimeUtil.getTimeToPayOrder(mOrderInfo.getCountDown(), mServerTime);
				if (countdown_time > 0) {
					isShowExit = true;
					mTvPayTime.setVisibility(View.VISIBLE);
					mDisTimer = new DisTimer(countdown_time, 1000);
					mDisTimer.start();
					mTvPayNow.setText(getString(R.string.go_to_pay));
				} else {
					payOutTime();
				}
			}
		}
		mTvOderId.setText(mOrderInfo.getOrder_id());
		mTvTotalPrice.setText(mOrderInfo.getTotal_price());
		// The same total fills both fields, the second with a "￥" prefix as the amount to pay.
		mTvTruePrice.setText("￥" + mOrderInfo.getTotal_price());
		invalidateSupplierInfo();

		mOrderInfo.getUser_message().setData2OrderTopayActivity(this, mLlDiv);
		//隐藏微信支付
		hideView(mRlWxpay);

	}

	/**
	 * With no network it only toasts and returns, so refreshView never runs for this load. On
	 * success the time is stored before refreshView so the countdown can use it.
	 */
	private void loadServerTime() {
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
			return;
		}
		executeHttpTask(HTP_WHAT_GET_SERVER_TIME, DealHtpUtil.getServerTime(), new QyerJsonListener<ServerTime>(ServerTime.class) {
			@Override public void onTaskPre() {
				hideContent();
				showLoading();
			}

			@Override public void onTaskResult(ServerTime serverTime) {
				hideLoading();
				showContent();
				mServerTime = serverTime.getTime();
				refreshView();
			}

			@Override public void onTaskFailed(int failedCode, String failedMsg) {
				hideLoading();
				hideContentDisable();
				hideContent();
				showFailed(failedCode, failedMsg);
				// The failed state is shown in every case; the toast only appears when the message
				// is not blank.
				if (!TextUtil.isEmptyTrim(failedMsg)) {
					showToast(failedMsg);
				}
			}
		});
	}

	/**
	 * With a live countdown, back shows the exit dialog and skips super, so the activity stays
	 * open.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowExit) {// 返回键
			showExitPayDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tvDisplayOrderDetail: //订单详情展开或者收起
				// Each toggle flips isExpand and keeps the arrow's selected state and the label
				// text in step; clicks during an animation are ignored.
				if (!isExpand && !isAnimationRunning) {
					animateOpenOrderDetail();
					isExpand = true;
					mIvArrow.setSelected(isExpand);
					mTvDisplayOrderDetail.setText(getString(R.string.close_order_detail));
				} else if (isExpand && !isAnimationRunning) {
					animateCloseOrderDetail();
					isExpand = false;
					mIvArrow.setSelected(isExpand);
					mTvDisplayOrderDetail.setText(getString(R.string.open_order_detail));
				}
				break;
			case R.id.tvPayNow://立即支付
				// Closes the price detail before starting payment.
				mPriceDetail.dismiss();
				doPay();
				break;
			case R.id.rlAlipay://支付宝
				mIvWeixinSelect.setSelected(false);
				mIvAlipaySelect.setSelected(true);
				break;
			case R.id.rlWxPay://微信
				mIvAlipaySelect.setSelected(false);
				mIvWeixinSelect.setSelected(true);
				break;
			case R.id.tvQyerComplainPhone:
				// The complaint number comes from a string resource; the supplier number comes
				// from the first supplier.
				QlTextUtil.takeCall(this, getString(R.string.qyer_complaint_phone_num));
				break;
			case R.id.tvSupplierPhone:
				QlTextUtil.takeCall(this, mOrderInfo.getSuppliers().get(0).getTel());
				break;
		}
	}

	/**
	 * Loading is shown before the hand-off and hidden later in onEventMainThread. Alipay gets the
	 * first bill's id plus mHandler for its result, WeChat gets the whole order, and if neither is
	 * selected the loading is hidden at once.
	 */
	private void doPay() {
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
			return;
		}
		showLoading();
		if (mIvAlipaySelect.isSelected()) {
			AlipayHelper.doPay(this, mOrderInfo.getBills().get(0).getBill_id(), mHandler);
		} else if (mIvWeixinSelect.isSelected()) {
			WxPayHelper.pay(this, mOrderInfo);
		} else {
			hideLoading();
		}
	}

	/**
	 * Reports a successful payment to the server. Success leads to payOk and any failure to
	 * payError with a generic message; the response is passed through unchanged and never cached.
	 */
	private void updateServerOrderStatus(String orderId) {
		executeHttpTask(HT_WHAT_UPDATE_ORDER_STATUS, OrderHttpUtil.getUpdateOrderStatus(orderId), new HttpTaskStringListener<String>() {
			@Override public void onTaskPre() {
				showLoading();
			}

			@Override public void onTaskSuccess(String data) {
				hideLoading();
				payOk();
			}

			@Override public void onTaskFailed(int failedCode) {
				hideLoading();
				payError(getResources().getString(R.string.pay_status_error_0));
			}

			@Override public void onTaskAbort() {

			}

			@Override public String onTaskResponse(String response) throws Exception {
				return response;
			}

			@Override public boolean onTaskSaveCache(String content) {
				return false;
			}

			@Override public void onTaskResponseHeader(List<Header> headers) {

			}
		});
	}

	/**
	 * Countdown that rewrites mTvPayTime on every tick and, when it runs out, times the order out
	 * if one is loaded.
	 */
	private class DisTimer extends CountDownTimer {

		public DisTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override public void onTick(long millisUntilFinished) {
			if (mTvPayTime != null) {
				mTvPayTime.setText(getString(R.string.fmt_need_to_pay_in_time, DealTimeUtil.getDifference(millisUntilFinished, 1)));
			}
		}

		@Override public void onFinish() {
			if (null != mOrderInfo) {
				payOutTime();
			}
		}
	}

	private String getAliPayTime(String server_time, String end_time) {
		String time = "";
		long ms = DealTimeUtil.getTimeToPayBalance(server_time, end_time);
		if (ms > 0) {
			time = TimeUtil.getDetailTime(ms);
		} else {
			mOrderInfo.setStatus(6);
		}
		return time;
	}

	/**
	 * The dialog is built once and reused. Confirming opens OrderDetailActivity with the current
	 * order and finishes; the cancel button, labelled to continue paying, keeps the user on this
	 * screen.
	 */
	private void showExitPayDialog() {
		if (exitPayDialog == null) {
			exitPayDialog = QaDialogUtils.getConfirmTitleDialog(this, R.string.order_pay_dialog_title, getString(R.string.order_pay_dialog_content), new QaBaseDialog.OnViewClickListener() {
				@Override public void onViewClick(QaBaseDialog dialog, View view) {
					exitPayDialog.dismiss();
					//返回到订单详情页
					OrderDetailActivity.startActivity(OrderToPayActivity.this, mOrderInfo);
					finish();
				}
			});
			exitPayDialog.setCancelText(R.string.order_pay_go_on_to_pay);
		}
		exitPayDialog.show();
	}

	/**
	 * Marks the order paid locally (status 5), opens the success screen, makes the pay button only
	 * toast, then finishes through goToDealDetail.
	 */
	private void payOk() {
		mOrderInfo.setStatus(5);
		PaySuccessActivity.startActivity(this, mOrderInfo);
		mTvPayNow.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showToast("您已经完成支付");
			}
		});
		goToDealDetail();
	}

	/**
	 * Marks the order timed out locally (status 7) and drops the exit confirmation. The pay button
	 * is switched to a toast, the timer icon is hidden and pay-info dialog type 1 is shown.
	 */
	private void payOutTime() {
		mOrderInfo.setStatus(7);
		isShowExit = false;
		mTvPayNow.setText("已超时");
		mTvPayNow.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showToast("您的订单已超时,请重新下单");
			}
		});
		mTvPayTime.setText("您的订单已超时,请重新下单");
		ViewUtil.goneView(findViewById(R.id.ivTimeIcon));
		showPayInfoDialog(1);
	}

	/**
	 * Toasts only a non-blank message, logs only in debug builds, and always ends with pay-info
	 * dialog type 3.
	 */
	private void payError(String errorMsg) {
		if (errorMsg != null && TextUtil.isNotEmpty(errorMsg.trim())) {
			showToast(errorMsg);
		}
		if (LogMgr.isDebug()) {
			LogMgr.e("payError", errorMsg);
		}
		showPayInfoDialog(3);
	}

	private void payNoStock() {
		isShowExit = false;
		if (mDisTimer != null)
			mDisTimer.cancel();
		mTvPayNow.setText("已售罄");
		mTvPayTime.setText("该产品已售罄，请您选择其他产品.");
		ViewUtil.goneView(findViewById(R.id.ivTimeIcon));
		mTvPayNow.setBackgroundColor(getResources().getColor(R.color.ql_product_type_sale_out));
		mTvPayNow.setOnClickListener(null);
	}

	/**
	 * 打开订单详情页
	 */
	private void animateOpenOrderDetail() {
		// Shrinks llPayType's height by DP_10_PX * 10 from its measured height. For example, a
		// measured height of 600 with DP_10_PX at 20 animates 600 → 400 over 300 ms. The listener
		// holds isAnimationRunning true until the end or a cancel.
		ValueAnimator mAnimator = createDropAnimator(mLlPayType, mLlPayType.getMeasuredHeight(), mLlPayType.getMeasuredHeight() - DP_10_PX * 10);
		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {
				isAnimationRunning = true;
			}

			@Override public void onAnimationEnd(Animator animation) {
				isAnimationRunning = false;
			}

			@Override public void onAnimationCancel(Animator animation) {
				isAnimationRunning = false;
			}

			@Override public void onAnimationRepeat(Animator animation) {

			}
		});
		mAnimator.start();
	}

	/**
	 * 关闭订单详情页
	 */
	private void animateCloseOrderDetail() {
		// Mirror of the open animation, growing by the same amount. Open followed by close
		// restores the height as long as the measured height matches the last animated value.
		ValueAnimator mAnimator = createDropAnimator(mLlPayType, mLlPayType.getMeasuredHeight(), mLlPayType.getMeasuredHeight() + DP_10_PX * 10);
		mAnimator.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {
				isAnimationRunning = true;
			}

			@Override public void onAnimationEnd(Animator animation) {
				isAnimationRunning = false;
			}

			@Override public void onAnimationCancel(Animator animation) {
				isAnimationRunning = false;
			}

			@Override public void onAnimationRepeat(Animator animation) {

			}
		});
		mAnimator.start();

	}

	/**
	 * Animates an int from start to end over 300 ms and writes each value into the view's layout
	 * height, so the parent re-lays out every frame.
	 */
	private ValueAnimator createDropAnimator(final View v, int start, int end) {
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override public void onAnimationUpdate(ValueAnimator valueAnimator) {
				int value = (Integer) valueAnimator.getAnimatedValue();
				ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
				layoutParams.height = value;
				v.setLayoutParams(layoutParams);
			}
		});
		return animator;
	}

	private SpannableString getPayCountDown(String time) {
		String content = getString(R.string.fmt_need_to_pay_in_time, time);
		int indexK = content.indexOf('分');
		SpannableString ss = new SpannableString(content);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.ql_deal_price_red));
		ss.setSpan(colorSpan, 2, indexK, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * Cancels the countdown after finishing, so ticks stop updating a closed screen.
	 */
	@Override public void finish() {
		super.finish();
		if (mDisTimer != null)
			mDisTimer.cancel();
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// RESULT_OK finishes this screen. A cancel that carries data reads the error type and
		// text, and a blank message of type OTHER is replaced with the generic payment error
		// before payError runs.
		if (requestCode == REQUEST_CODE_TO_PAY) {
			if (resultCode == RESULT_OK) {
				finish();
			}
			if (resultCode == RESULT_CANCELED && data != null) {
				int payErrorType = data.getIntExtra(EXTRA_KEY_PAY_ERROR_TYPE, PAY_ERROR_TYPE_OTHER);
				String payErrorInfo = data.getStringExtra(EXTRA_KEY_PAY_ERROR_INFO);
				if (payErrorType == PAY_ERROR_TYPE_OTHER && TextUtil.isEmptyTrim(payErrorInfo)) {
					payErrorInfo = getString(R.string.pay_status_error_0);
				}
				payError(payErrorInfo);
			}
		}

	}

	/**
	 * Skips dialogs once the activity is finishing, for example after payOk. The dialog is created
	 * once with its first type; later calls only pass the new type to show.
	 */
	private void showPayInfoDialog(int type) {
		if (isFinishing()) {
			return;
		}
		if (mPayDialog == null) {
			mPayDialog = new PayInfoDialog(this, this);
			mPayDialog.setDialogType(type);
		}
		mPayDialog.show(type);
	}

	/**
	 * PayInfoAction callbacks. refreshOrderInfo reloads the order through the frame, which runs
	 * invalidateContent again and, for unpaid orders, loadServerTime.
	 */
	@Override public void goToDealDetail() {
		finish();
	}

	@Override public void refreshOrderInfo() {
		executeFrameRefresh();
	}
}
