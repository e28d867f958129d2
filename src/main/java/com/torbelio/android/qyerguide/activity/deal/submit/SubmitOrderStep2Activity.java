/*
 * Runs the second step of placing an order: it takes a SubmitOrderInfo from the starting intent,
 * shows the product summary, a contact form and the field modules the server returns, keeps a
 * payable price that weighs the app discount against a coupon, then posts the order. The server's
 * OrderProductFields drives invalidateContent, which picks the coupon, sets the contact widget for
 * the login state and fills the module container. On submit the order goes to the payment screen.
 * If the buyer was not logged in, the account returned with the order is saved first and a notice
 * dialog is shown before moving on.
 */
package com.torbelio.android.qyerguide.activity.deal.submit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.qyerguide.activity.deal.OrderToPayActivity;
import com.torbelio.android.qyerguide.activity.deal.submit.module.OrderInfoModuleHandler;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.bean.deal.open.CouponInfo;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoNew;
import com.torbelio.android.qyerguide.bean.deal.open.OrderProductFields;
import com.torbelio.android.qyerguide.bean.deal.open.SubmitOrderInfo;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.exlibrary.util.ViewUtil;
import com.torbelio.android.qyerguide.httptask.DealHtpUtil;
import com.torbelio.android.qyerguide.httptask.deal.OrderHttpUtil;
import com.torbelio.android.qyerguide.manager.user.User;
import com.torbelio.android.qyerguide.manager.user.UserJsonBean;
import com.torbelio.android.qyerguide.utils.QaDialogBaseUtil;
import com.torbelio.android.qyerguide.utils.deal.MoneyUtil;
import com.torbelio.android.qyerguide.utils.deal.PriceReplaceHtml;
import com.torbelio.android.qyerguide.utils.deal.RaUtils;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;
import com.torbelio.android.qyerguide.window.dialog.deal.QaWarmTipsDialog;

/**
 * <p>
 * 描述：填写信息
 */
public class SubmitOrderStep2Activity extends QaHttpFrameVActivity<OrderProductFields> implements UmengEvent {

    private final int REQUEST_FOR_LOGIN = 1000;
    private static final int REQ_OPEN_AVAILABLE_COUPON_LIST = 1;
    private static final int HT_TASK_SUBMIT_ORDER = 2;

    /**
     * Holds the buyer's contact details and, when not logged in, the verify code; its values are
     * copied into mSubmitOrder just before submit.
     */
    private ContactInfoWidget mContactWidget;

    /**
     * Agreement tick box; it starts selected, and submit is refused while it is cleared.
     */
    private ImageView mivAgreeIns;

    private QaTextView mTvNeedPayPrice;
    private QaTextView mTvAppDiscount;
    private QaTextView mTvAppDiscountLable;

    private LinearLayout mLlCateDiv;

    private PriceDetailWidget mPriceDetail;

    private QaTextProgressDialog mQaTextProgressDialog;

    private SubmitOrderInfo mSubmitOrder;

    /**
     * Coupon taken for this order, or null; it is set only when its amount does not push the
     * payable total below zero.
     */
    private CouponInfo mSelectedCoupon;
    private boolean isWifiOneDay = false;
    /**
     * Coupon amount in effect; zero means no coupon, and getNeedPayPrice subtracts it from the
     * total.
     */
    private double couponPrice = 0;

    /**
     * Builds the server-defined field modules, checks them before submit and gets every activity
     * result, so it must exist before onActivityResult can be called.
     */
    private OrderInfoModuleHandler mModuleHandler;

    /**
     * Kept as a field so invalidateContent can move focus onto it once the logged-in contact data
     * is filled.
     */
    QaTextView mTvProductTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_submit_order_step2);
        // Loads the product fields from the server; the reply ends up in invalidateContent.
        executeFrameRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the module handler without checking the request code, so the
        // modules decide which results belong to them.
        mModuleHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        // The starting intent must carry this extra; without it the next line throws, because the
        // object is used without a null check.
        mSubmitOrder = (SubmitOrderInfo) getIntent().getSerializableExtra("submit_order");
        isWifiOneDay = getIntent().getBooleanExtra("is_wifi_one_day", false);
        mSubmitOrder.setIsWifiSingleDay(isWifiOneDay);
        // mSubmitOrder and mModuleHandler are set here and read by the other setup hooks and by
        // the fetch, so this has to run before them.
        mModuleHandler = new OrderInfoModuleHandler(this, mSubmitOrder);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack("填写信息");
    }

    @Override
    protected void initContentView() {
        mContactWidget = new ContactInfoWidget(this, mSubmitOrder);
        ((FrameLayout) findViewById(R.id.flContactInfoContainer)).addView(mContactWidget.getContentView());
        mLlCateDiv = (LinearLayout) findViewById(R.id.llCateDiv);
        initProductInfo();
        initOtherView();
    }

    @Override
    protected void showContentDisable() {
    }

    @Override
    protected void hideContentDisable() {
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // Sends the current payable price with the request; on the first fetch no coupon is
        // applied yet, so couponPrice is zero in that figure.
        return new HttpFrameParams(OrderHttpUtil.getProductFields(mSubmitOrder.getCid(), getNeedPayPrice()),
                OrderProductFields.class);
    }

    @Override
    protected boolean invalidateContent(OrderProductFields bean) {
        // Picks the coupon from the server reply, then sets the contact widget for the login
        // state, then builds the modules; the views from initContentView must already exist.
        CouponInfo availableCoupon = bean.getCoupon_info();

        // A nonzero app discount makes the coupon be dropped, since the two cannot be combined;
        // the coupon count is still passed either way.
        if (mSubmitOrder.getLastminute().getDisAppCountPrice() != 0) {
            // 有降价优惠 和优惠券是互斥的，所以不用优惠券了。
            refreshSelectedCouponInfo(null, availableCoupon != null ? availableCoupon.getCount() : 0);
        } else {
            refreshSelectedCouponInfo(availableCoupon, availableCoupon != null ? availableCoupon.getCount() : 0);
        }

        if (QaApplication.getUserManager().isLogin()) {
            mContactWidget.showStoreContact();
            mContactWidget.hideVerify();
            // Fills the stored contact only when the form is empty, so details the user has
            // already typed are kept on a later refresh.
            if (mContactWidget.getContactInfo().isEmpty()) {
                mContactWidget.initContactInfo(bean.getContact_info());
            }
            mTvProductTitle.setFocusable(true);
            mTvProductTitle.setFocusableInTouchMode(true);
            mTvProductTitle.requestFocus();
        } else {
            // A guest gets the verify code entry in place of the stored contact option.
            mContactWidget.hideStoreContact();
            mContactWidget.showVerify();
        }

        mModuleHandler.initContainer(mLlCateDiv, bean.getProduct_fields());
        // Returning true accepts the reply as content for the frame.
        return true;
    }

    /**
     * Fills the product header from mSubmitOrder's lastminute data; the departure row is hidden
     * when there is no departure time.
     */
    private void initProductInfo() {
        mTvProductTitle = (QaTextView) findViewById(R.id.tv_p_title);
        ((QaTextView) findViewById(R.id.tv_p_title)).setText(mSubmitOrder.getLastminute().getTitle());
        ((QaTextView) findViewById(R.id.tv_p_money)).setText(PriceReplaceHtml.getPriceSpaned(mSubmitOrder
                .getLastminute()
                .getLastminutePrice()));
        ((QaTextView) findViewById(R.id.tvProductType)).setText(mSubmitOrder.getLastminute().getProductType());
        ((QaTextView) findViewById(R.id.tvTotalPrice)).setText("￥" + mSubmitOrder.getPrice());

        QaTextView tvBuyNum = (QaTextView) findViewById(R.id.tvBuyNum);
        String departTime = mSubmitOrder.getLastminute().getDepartTime();
        QaTextView tvDepartureTime = (QaTextView) findViewById(R.id.tvDepartureTime);
        if (TextUtil.isEmpty(departTime)) {
            ViewUtil.goneView(findViewById(R.id.tvDepartureTimeLabel));
            ViewUtil.goneView(tvDepartureTime);
        } else {
            tvDepartureTime.setText(departTime);
        }

        // Normal products show an adult count; the single-day wifi case shows the borrow and
        // return date/time rows and a plain quantity.
        if (!isWifiOneDay) {
            tvBuyNum.setText("成人 x " + mSubmitOrder.getNum());
        } else {
            QaTextView tvWifiBorrowTimeLable = (QaTextView) findViewById(R.id.tvWifiBorrowTimeLable);
            QaTextView tvWifiBorrowTime = (QaTextView) findViewById(R.id.tvWifiBorrowTime);
            QaTextView tvWifiReturnTimeLable = (QaTextView) findViewById(R.id.tvWifiReturnTimeLable);
            QaTextView tvWifiReturnTime = (QaTextView) findViewById(R.id.tvWifiReturnTime);
            ViewUtil.showView(tvWifiBorrowTimeLable);
            ViewUtil.showView(tvWifiBorrowTime);
            ViewUtil.showView(tvWifiReturnTimeLable);
            ViewUtil.showView(tvWifiReturnTime);

            tvWifiBorrowTime.setText(mSubmitOrder.getDatetime_startdate() + "  " + mSubmitOrder.getDatetime_starttime()
                    + "");
            tvWifiReturnTime.setText(mSubmitOrder.getDatetime_enddate() + "  " + mSubmitOrder.getDatetime_endtime()
                    + "");
            tvBuyNum.setText("数量 x " + mSubmitOrder.getNum());
        }

    }

    private void initOtherView() {
        mivAgreeIns = (ImageView) findViewById(R.id.ivAgreeInstuction);
        // Selected by default, so the order can be submitted without tapping the agreement row.
        mivAgreeIns.setSelected(true);

        findViewById(R.id.rl_pay_instructions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mivAgreeIns.setSelected(!mivAgreeIns.isSelected());
            }
        });

        findViewById(R.id.tv_title_instructions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 opens the clause page and 2 the contract page, both for this lastminute
                // id.
                startPayDescription(1);
            }
        });

        findViewById(R.id.tv_instructions_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayDescription(2);
            }
        });

        mTvNeedPayPrice = (QaTextView) findViewById(R.id.tv_money);

        findViewById(R.id.tvPriceDetail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the price detail panel; show is given mSubmitOrder so it reflects the
                // current coupon and discount values.
                if (ViewUtil.isInvisibale(mPriceDetail.getContentView())) {
                    mPriceDetail.show(mSubmitOrder);
                } else {
                    mPriceDetail.dismiss();
                }
            }
        });

        findViewById(R.id.tvSubmitOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the price detail panel before validating and posting the order.
                mPriceDetail.dismiss();
                submitOrder();
            }
        });

        mTvAppDiscountLable = (QaTextView) findViewById(R.id.tvAppDiscountLabel);
        mTvAppDiscount = (QaTextView) findViewById(R.id.tvAppDiscount);
        // With an app discount the row shows the per-unit amount times the quantity, e.g. 10 and
        // quantity 2 give "-￥10 x 2"; otherwise both label and value are hidden.
        if (mSubmitOrder.getLastminute().getDisAppCountPrice() != 0) {// 如果有降价优惠
            mTvAppDiscount.setText("-￥" + MoneyUtil.formatPrice(mSubmitOrder.getLastminute().getDisAppCountPrice()) +
                    " x " + mSubmitOrder.getNum());
        } else {
            ViewUtil.goneView(mTvAppDiscountLable);
            ViewUtil.goneView(mTvAppDiscount);
        }

        mPriceDetail = new PriceDetailWidget(this);
        ((FrameLayout) findViewById(R.id.flDiv)).addView(mPriceDetail.getContentView());
        // The price detail panel starts hidden; the detail button toggles it.
        ViewUtil.goneView(mPriceDetail.getContentView());
    }


    /**
     * Applies a coupon or clears it, writes coupon id and price into mSubmitOrder, and refreshes
     * the payable price. A null coupon or empty amount clears it. If the amount is larger than the
     * order price (price "100", coupon "120" gives -20) the coupon is dropped with a toast of its
     * rule name. The order price and amount must parse as numbers, or parseDouble throws.
     */
    private void refreshSelectedCouponInfo(CouponInfo couponInfo, int count) {
        if (couponInfo == null || TextUtil.isEmpty(couponInfo.getAmount())) {
            mSelectedCoupon = null;
            couponPrice = 0;
        } else {
            couponPrice = Double.parseDouble(couponInfo.getAmount());
            double totalPrice = Double.parseDouble(mSubmitOrder.getPrice());
            double payPrice = totalPrice - couponPrice;
            if (payPrice < 0) {
                couponPrice = 0;
                mSelectedCoupon = null;
                ToastUtil.showToast(couponInfo.getRule_name() + "，请查看该优惠券的详细使用规则");
            } else {
                mSelectedCoupon = couponInfo;
            }
        }

        // Zero coupon price means an empty coupon id and zero price in the order, and the discount
        // row shows the app discount again.
        if (couponPrice == 0) {
            mSubmitOrder.setCoupon_id("");
            mSubmitOrder.setCoupon_price(0);
            if (mSubmitOrder.getLastminute().getDisAppCountPrice() != 0) {// 如果有降价优惠
                mTvAppDiscount.setText("-￥" + MoneyUtil.formatPrice(mSubmitOrder.getLastminute().getDisAppCountPrice()) +
                        " x " + mSubmitOrder.getNum());
            }
        } else {
            mSubmitOrder.setCoupon_id(mSelectedCoupon.getId());
            mSubmitOrder.setCoupon_price(couponPrice);
            if (mSubmitOrder.getLastminute().getDisAppCountPrice() != 0) {// 如果有降价优惠
                // A coupon and the app discount cannot be combined, so the discount row is shown
                // as zero.
                mTvAppDiscount.setText("-￥" + 0);// app降价和优惠券是互斥使用的，肯定会等于0
            }
        }

        mTvNeedPayPrice.setText(getNeedPayPrice());
    }

    /**
     * Payable amount is the order price minus the app discount times the quantity minus the
     * coupon; price "300", discount 10, quantity 2 and no coupon give 280. With both a discount
     * and a coupon the discount is ignored: price 300 and coupon 50 give 250.
     */
    private String getNeedPayPrice() {
        double total = Double.parseDouble(mSubmitOrder.getPrice()) - mSubmitOrder.getLastminute().getDisAppCountPrice()
                * mSubmitOrder.getNum() - couponPrice;
        if (mSubmitOrder.getLastminute().getDisAppCountPrice() != 0 && couponPrice != 0) {
            total = Double.parseDouble(mSubmitOrder.getPrice()) - couponPrice;
        }
        return MoneyUtil.formatPrice(total);
    }

    /**
     * Refuses when the agreement is unticked or the contact form fails its own check; only then
     * are the contact data and the store-contact choice copied into the order.
     */
    private boolean checkAndUpdateContact2SubmitOrder() {
        if (!mivAgreeIns.isSelected()) {
            showToast(R.string.toast_pay_check_ok);
            return false;
        }
        if (!mContactWidget.checkContactInfos()) {
            return false;
        }

        mSubmitOrder.setUserInfo(mContactWidget.getContactInfo());
        mSubmitOrder.setIsUpdateContact(mContactWidget.isStroreContactSeleted());
        return true;
    }

    /**
     * Checks run in order, network, then agreement and contact, then the modules, so the first
     * failure alone is reported. The payable price is stored in the order before the request is
     * built.
     */
    private void submitOrder() {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        if (!checkAndUpdateContact2SubmitOrder()) {
            return;
        }

        if (!mModuleHandler.checkModuleEmpty()) {
            return;
        }

        mSubmitOrder.setNeedPayPrice(getNeedPayPrice());
        executeHttpTask(
                HT_TASK_SUBMIT_ORDER,
                DealHtpUtil.getSubmitOrder(mSubmitOrder, mContactWidget.getNationCode(), mContactWidget
                        .getVerifyCode(), mModuleHandler),
                new QyerJsonListener<OrderInfoNew>(OrderInfoNew.class) {

                    @Override
                    public void onTaskPre() {
                        // Skips the progress dialog when the activity is already closing, because
                        // showing a dialog then is not possible.
                        if (isFinishing()) {
                            return;
                        }
                        initProgressDialog();
                        mQaTextProgressDialog.show();
                    }

                    @Override
                    public void onTaskResult(OrderInfoNew result) {
                        cancelDialog();
                        ToastUtil.showToast("提交成功");
                        // A guest order gets an account back; it must be saved first, and payment
                        // is only reached through the dialog's dismiss. If saving fails the user
                        // stays here after the error toast.
                        if (!QaApplication.getUserManager().isLogin()) {
                            if (loginUser(result.getLoginuserinfo(), result.getAccess_token())) {
                                showDialogAndJumpToPay(result, result.getLoginuserinfo());
                            }
                        } else {
                            // Goes to payment with the new order id, then returns a result code to
                            // the caller and closes.
                            OrderToPayActivity.startActivity(SubmitOrderStep2Activity.this, mSubmitOrder, result
                                    .getId());
                            setResult(225566);
                            finish();
                        }
                    }

                    @Override
                    public void onTaskFailed(int errorType, String httpErrorMsg) {
                        cancelDialog();
                        // Uses the server's message when it has any non-blank text, else a generic
                        // failure text.
                        if (TextUtil.isEmptyTrim(httpErrorMsg)) {
                            ToastUtil.showToast(R.string.toast_submit_order_failed);
                        } else {
                            ToastUtil.showToast(httpErrorMsg);
                        }
                    }
                });
    }

    /**
     * Saves the account returned with a guest order. It needs a user bean, a user id and an access
     * token, or it shows an error and returns false. On success it stores the user, records the
     * new user id with RaUtils and broadcasts the login action.
     */
    private boolean loginUser(UserJsonBean userBean, String accessToken) {
        if (userBean == null || TextUtil.isEmpty(userBean.getUser_id()) || TextUtil.isEmpty(accessToken)) {
            ToastUtil.showToast("提交信息出错，请重新操作");
            return false;
        }
        userBean.setAccess_token(accessToken);
        User user = userBean.newUserInstance();
        QaApplication.getUserManager().saveUser(user);
        RaUtils.getmRa().storeRaUserId(QaApplication.getUserManager().getUserId());
        sendBroadcast(new Intent("android.intent.qa.action.guide.login"));
        return true;
    }

    private void showDialogAndJumpToPay(final OrderInfoNew result, UserJsonBean userBean) {
        // Chooses the new-user or existing-user text, both with the phone number from the
        // submitted contact.
        QaWarmTipsDialog dialog = QaDialogBaseUtil.getWarmTipsDialog(this, userBean.isnewautouser() ? getString(
                R.string.new_user_login, mSubmitOrder.getUserInfo().getPhone()) : getString(R.string.old_user_login,
                mSubmitOrder.getUserInfo().getPhone()));
        // Navigation is tied to dismiss, so however the dialog closes the flow still moves on to
        // payment.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                OrderToPayActivity.startActivity(SubmitOrderStep2Activity.this, mSubmitOrder, result.getId());
                setResult(225566);
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Creates the dialog once and reuses it; it cannot be cancelled, so the user cannot leave
     * while the request runs.
     */
    private void initProgressDialog() {
        if (mQaTextProgressDialog == null) {
            mQaTextProgressDialog = new QaTextProgressDialog(this);
            mQaTextProgressDialog.setContentText(R.string.order_logining);
            mQaTextProgressDialog.setCancelable(false);
        }
    }

    /**
     * Does nothing while finishing, and only cancels a dialog that exists and is showing.
     */
    private void cancelDialog() {
        if (isFinishing()) {
            return;
        }
        if (mQaTextProgressDialog != null && mQaTextProgressDialog.isShowing()) {
            mQaTextProgressDialog.cancel();
        }
    }

    private void startPayDescription(int code) {
        String url;
        String title;
        // Any code other than 1 falls through to the contract page.
        if (code == 1) {
            url = String.format("http://m.travelguide.example/z/clause?lid=%s&source=app", mSubmitOrder
                    .getLastminute()
                    .getId());
            title = getString(R.string.qyer_rule2);
        } else {
            url = String.format("http://m.travelguide.example/z/contract?lid=%s&source=app", mSubmitOrder
                    .getLastminute()
                    .getId());
            title = getString(R.string.qyer_net_rule2);
        }
        WebBrowserActivity.startActivity(this, url, title, false, false);
    }

    /**
     * Opens the form for a normal product; the wifi flag is false.
     */
    public static void startActivity(Activity activity, SubmitOrderInfo submitOrder) {
        startActivity(activity, submitOrder, false);
    }

    public static void startActivityForWifiOneDay(Activity activity, SubmitOrderInfo submitOrder) {
        startActivity(activity, submitOrder, true);
    }

    /**
     * Puts the order and the wifi flag under the keys initData reads back, and starts the screen
     * for a result with request code 1122.
     */
    public static void startActivity(Activity activity, SubmitOrderInfo submitOrder, boolean isWifiOneDay) {
        Intent intent = new Intent();
        intent.setClass(activity, SubmitOrderStep2Activity.class);
        intent.putExtra("submit_order", submitOrder);
        intent.putExtra("is_wifi_one_day", isWifiOneDay);
        activity.startActivityForResult(intent, 1122);
    }
}
