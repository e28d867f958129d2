/*
 * Shows one deal: a web widget renders the deal's page, and a footer widget shows a booking button
 * whose label depends on the deal's state. onCreate starts a request built from the deal id,
 * source-screen name and push URL read in initData. invalidateContent stores the returned
 * DealDetail and server time, and then refreshView loads the page URL, fills the footer and
 * prepares two list dialogs, one for order options and one for phone numbers. Footer clicks come
 * back through callbackOnOrderBuyBtnClick. It sends a logged-out user to login and otherwise acts
 * on the button's current label. When the footer's callback fires, the whole detail request runs
 * again.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidex.plugin.ExBaseWidget;
import com.androidex.util.CollectionUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.order.OrderService;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.qyerguide.activity.deal.submit.SubmitOrderActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.bean.deal.open.DealDetail;
import com.torbelio.android.qyerguide.httptask.DealHtpUtil;
import com.torbelio.android.qyerguide.share.beanutil.DealShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.utils.QaIntentUtil;
import com.torbelio.android.qyerguide.utils.deal.QlTextUtil;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.widget.QaWebViewBaseWidget;
import com.torbelio.android.qyerguide.window.dialog.deal.DealDetailOrderListDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 划算详情-web
 */
@Deprecated
public class DealDetailActivity extends QaHttpFrameVActivity<DealDetail> {

    private static final String EXTRA_STRING_DEAL_ID       = "EXTRA_STRING_DEAL_ID";
    private static final String EXTRA_STRING_DEAL_URL      = "EXTRA_STRING_DEAL_URL";
    private static final String EXTRA_STRING_DEAL_PUSH_URL = "EXTRA_STRING_DEAL_PUSH_URL";
    private static final String EXTRA_STRING_FROM_ACTIVITY_NAME = "fromActivityName";

    /**
     * Server time string from the last response. It is passed to the footer so its sale-window
     * checks use server time rather than the device clock.
     */
    private String                mServerTime    = "";
    private String                mDealId        = "";
    private DealDetailWebWidget   mWebWidget;
    private LinearLayout          mLlWebDiv;
    /**
     * Page URL. It starts as the intent extra and is replaced by the response's app_url whenever
     * that is non-empty.
     */
    private String                detailUrl      = "";
    private String                pushUrl        = "";
    private DealDetailFooterWidget mFooterWdiget;
    private LinearLayout          mllFooterDiv;

    private DealDetail mDealDetail; //当前划算

    private String mFromActivityName;

    private static final int HT_GET_SERVER_TIME  = 20738;
    private static final int HT_ADD_DEAL_FAVORITE  = HT_GET_SERVER_TIME + 1;
    private static final int REQUEST_CODE_LOGIN = 1;

    private                  DealDetailOrderListDialog mOrderDialog; //抢购的列表
    private                  DealDetailOrderListDialog mContactTelDialog; //电话列表
    private ImageView         shareBtn;
    /**
     * Set by refreshView when the response's tel field yields at least one number. It decides
     * whether the contact button opens the phone dialog or shows a toast.
     */
    private boolean           hasTel;

    /**
     * @param id 划算ID
     */
    public static void startActivity(Activity activity, String id, String url) {
        // Launching goes through OrderService.start with the id and URL; no extras for this
        // activity are set here.
        OrderService.start(activity, id, url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QaApplication.checkMemoryAndClearCache();
        setContentView(R.layout.act_deal_detail);

        // Starts the detail request at once; the views are filled later from invalidateContent.
        executeFrameRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebWidget.onDestory();
    }

    @Override
    protected void initData() {
        // The deal id is read through QaIntentUtil with EXTRA_STRING_DEAL_ID as the key. The URL,
        // push URL and source name are plain string extras and are null when absent.
        mDealId = QaIntentUtil.getIdFromAppSearchIntent(getIntent(), EXTRA_STRING_DEAL_ID);
        detailUrl = getIntent().getStringExtra(EXTRA_STRING_DEAL_URL);
        pushUrl = getIntent().getStringExtra(EXTRA_STRING_DEAL_PUSH_URL);
        mFromActivityName = getIntent().getStringExtra(EXTRA_STRING_FROM_ACTIVITY_NAME);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.deal_detail);
        shareBtn = addTitleRightImageView(R.drawable.ic_share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        // INVISIBLE rather than GONE, so the title bar keeps the button's space. The button
        // becomes visible once the web page finishes loading.
        shareBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initContentView() {
        mOrderDialog = new DealDetailOrderListDialog(this);
        // Both dialogs are the same class. refreshView fills the first with order options and the
        // second with phone numbers.
        mContactTelDialog = new DealDetailOrderListDialog(this);
        initContentViews();
    }

    private void initContentViews() {
        mWebWidget = new DealDetailWebWidget(this);
        mWebWidget.setOnContactViewClickListener(new DealDetailWebWidget.OnContactViewClickListener() {
            @Override
            public void onContactViewClick(String phoneNumber) {
                // Phone numbers tapped inside the web page are dialed through QlTextUtil.takeCall.
                QlTextUtil.takeCall(DealDetailActivity.this, phoneNumber);
            }
        });
        mWebWidget.setScrollChangeListener(new DealDetailWebWidget.OnScrollChangeListener() {
            @Override
            public void changeTitle(View v) {
            }
        });
        mWebWidget.setWebViewListener(new QaWebViewBaseWidget.WebViewListener() {
            @Override
            public void onWebViewReceivedError(int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onWebViewProgressChanged(int progress) {

            }

            @Override
            public void onWebViewPageStarted(String url, Bitmap favicon) {

            }

            @Override
            public void onWebViewPageFinished(String url, boolean isError) {
                // Sharing is offered after any finished page load, error or not; showShareDialog
                // still does nothing until the deal has loaded.
                shareBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onWebViewHtmlSource(String url) {

            }

            @Override
            public void onWebViewReceiveTitle(String title) {
            }

            @Override
            public boolean onWebViewShouldOverrideUrlLoading(String url) {
                // Returning false leaves every URL to the web view's normal loading.
                return false;
            }

        });
        mLlWebDiv = (LinearLayout) findViewById(R.id.llWebDiv);
        mLlWebDiv.addView(mWebWidget.getContentView());

        mFooterWdiget = new DealDetailFooterWidget(this);
        mFooterWdiget.setOnWidgetViewClickListener(new ExBaseWidget.OnWidgetViewClickListener() {
            @Override
            public void onWidgetViewClick(View view) {
                callbackOnOrderBuyBtnClick(view);
            }
        });
        mllFooterDiv = (LinearLayout) findViewById(R.id.dealdetail_bottom_bar);
        mllFooterDiv.addView(mFooterWdiget.getContentView());
        LogMgr.e("detailUrl==" + detailUrl);
        // The footer stays hidden until refreshView has a deal to show in it.
        mllFooterDiv.setVisibility(View.GONE);


    }

    private void callbackOnOrderBuyBtnClick(View v) {

        // The footer sets this button's text, and the text decides the action. The order-now label
        // opens order submission for mDealId, and both the online and phone booking labels open
        // the order dialog. Any other label, such as over or early-notify, does nothing.
        if (v.getId() == R.id.order_type) {
            // A logged-out user is sent to login for a result with REQUEST_CODE_LOGIN;
            // onActivityResult only forwards to super.
            if (!QaApplication.getUserManager().isLogin()) {
                startLoginActivity();
            } else {
                //判断下划算是立即抢购还是预约
                QaTextView ordertype_text = (QaTextView) v;
                if (!TextUtils.isEmpty(ordertype_text.getText().toString())) {
                    //立即抢购的状态
                    if (ordertype_text.getText().toString().equals(getString(R.string.deal_detail_order_now))) {
                        SubmitOrderActivity.startActivity(DealDetailActivity.this, mDealId);
                    }
                    //在线预定的状态
                    if (ordertype_text.getText().toString().equals(getString(R.string.deal_detail_order_online))) {
                        mOrderDialog.show();
                    }
                    //电话预定的状态
                    if (ordertype_text.getText().toString().equals(getString(R.string.deal_detail_order_byphone))) {
                        mOrderDialog.show();
                    }
                }
            }
        } else if (v.getId() == R.id.concact_mall) {
            // hasTel reflects the last refreshView and is false before any data arrives.
            if(hasTel){
            mContactTelDialog.show();
            }else{
                ToastUtil.showToast("该商家联系电话为空，请点击页面电话进行联系");
            }
        }
    }


    private void startLoginActivity() {
        LoginActivity.startLoginActivityForResult(DealDetailActivity.this, REQUEST_CODE_LOGIN);
    }

    /** 刷新数据 */
    private void refreshView() {
        LogMgr.e("getApp_url:" + mDealDetail.getApp_url());
        // With an intent URL, app_url overrides it when present. The page then reloads with a
        // #consult anchor if the widget has a cookie set, loads plainly if the user is logged in,
        // and otherwise is not loaded. For example, a URL ending in /deal becomes /deal#consult,
        // while one already containing #consult is left as is. Without an intent URL, app_url is
        // loaded directly when non-empty.
        if (!TextUtil.isEmpty(detailUrl)) {
            if (!TextUtils.isEmpty(mDealDetail.getApp_url())) {
                detailUrl = mDealDetail.getApp_url();
            }
            if (mWebWidget.hasSetCookie()) {
                mWebWidget.reLoadWebviewUrl(detailUrl.contains("#consult") ? detailUrl : detailUrl + "#consult");
                showLoading();
            } else if (QaApplication.getUserManager().isLogin()) {
                mWebWidget.invalidate(detailUrl);
                showLoading();
            }
        } else if (TextUtil.isEmpty(detailUrl) && !TextUtils.isEmpty(mDealDetail.getApp_url())) {
            detailUrl = mDealDetail.getApp_url();
            mWebWidget.invalidate(mDealDetail.getApp_url());
            showLoading();
        }

        mllFooterDiv.setVisibility(View.VISIBLE);
        // The callback reruns the detail request, which leads back into invalidateContent and this
        // method with fresh data.
        mFooterWdiget.invalidate(mDealDetail, mServerTime, new OverCallback() {
            @Override
            public void onFinish() {
                executeFrameRefresh();
            }
        });

        // Order options are set only for booktype 0, and otherwise the dialog keeps its previous
        // data. order_type 1 is the case the footer labels as phone booking.
        if(mDealDetail.getBooktype() == 0){
            mOrderDialog.setData(mDealDetail.getOrder_type() == 1, mDealDetail.getDiscount_code(), mDealDetail.getOrder_info(), mDealDetail.getOrder_info_txt());
        }

        List<String> listPhone = new ArrayList<String>();
        if (TextUtil.filterNull(mDealDetail.getTel()) != null && mDealDetail.getTel().length() > 0) {
            // tel is split on commas, so "a,b" gives two entries. The same list is passed to the
            // phone dialog as both its labels and its values.
            String[] phones = mDealDetail.getTel().split(",");
            for (String phone : phones) {
                listPhone.add(phone);
            }
        }

        if (!CollectionUtil.isEmpty(listPhone) && listPhone.size() > 0) {
            hasTel=true;
            mContactTelDialog.setData(true, "", listPhone, listPhone);
        }else{
            hasTel=false;
        }
    }

    @Override
    protected void hideLoading() {
        super.hideLoading();
    }

    private void showShareDialog() {
        if (mDealDetail != null) {
            QaShareDialog.showShareDialog(this, new DealShareInfo(mDealDetail));
        }
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... obj) {
        return new HttpFrameParams(DealHtpUtil.getDealDetailById(mDealId, mFromActivityName, pushUrl), DealDetail.class);
    }

    @Override
    protected boolean invalidateContent(DealDetail bean) {
        this.mDealDetail = bean;
        // A null bean still overwrites mDealDetail. Returning false lets the base frame treat the
        // load as failed.
        if (bean != null) {
            mServerTime = bean.getServer_time();
            refreshView();
        }
        return bean != null;
    }

    /**
     * Lets the footer ask the activity to reload; refreshView implements it with
     * executeFrameRefresh.
     */
    public interface OverCallback {
        void onFinish();
    }
}
