package com.torbelio.android.qyerguide.activity.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaWebFrameActivity;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckInfo;
import com.torbelio.android.qyerguide.httptask.PageHtpUtil;
import com.torbelio.android.qyerguide.manager.GuidePurchaseManager;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.view.GuideLodingView;
import com.torbelio.android.qyerguide.widget.QaWebViewNativeWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建攻略订单的网页
 */
public class CreateJnOrderWebActivity extends QaWebFrameActivity {

    /**
     * The purchase check runs under this id, so onPause can abort it by the same id.
     */
    private final int HT_TASK_PURCHASE_CHECK = 100;
    private TextView mTvTitle;
    private QaWebViewNativeWidget mWebWidget;
    private FrameLayout mFlFrame;
    private String mJnId;
    private String mPageId;
    private GuideLodingView mLoadingView;
    /**
     * Skips the purchase check on the first onResume, which comes straight after onCreate; only
     * later resumes, after the user comes back to this screen, run a check.
     */
    private boolean mFirstResume = true;

    // 支付成功确认返回
    private boolean isPaySuccessConfirmed = false;
    /**
     * Sent with every link the web view loads in place through onWebViewShouldOverrideUrlLoading;
     * the first POST in onCreate does not carry it.
     */
    private Map<String, String> header;


    public static final String INTENT_ACTION_PAGE_PAY_CHECK = "page_pay_check";

    public static final String INTENT_ACTION_PAGE_PAY_SUCCESS = "page_pay_success";

    /**
     * initData reads jnId and pageId back, and onCreate reads url and params; params must be
     * non-null, because onCreate calls getBytes on it.
     */
    public static void startActivity(Activity activity, String url, String params, String jnId, String pageId) {
        Intent intent = new Intent();
        intent.setClass(activity, CreateJnOrderWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("params", params);
        intent.putExtra("jnId", jnId);
        intent.putExtra("pageId", pageId);
        activity.startActivity(intent);
    }

    @Override
    protected void initContentView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 禁止使用cache
        mWebWidget = new QaWebViewNativeWidget(this);
        mWebWidget.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        setWebWidget(mWebWidget);

        mLoadingView = QaViewUtil.getLoadingViewBig(this);
        // Starts hidden and is shown only while a purchase check is running.
        mLoadingView.hide();

        mFlFrame = new FrameLayout(this);

        // -1 is MATCH_PARENT, so the web content fills the frame, and the 80dp loading view, added
        // second, sits centered on top of it.
        mFlFrame.addView(mWebWidget.getContentView(), new FrameLayout.LayoutParams(-1, -1));
        mFlFrame.addView(mLoadingView, new FrameLayout.LayoutParams(QaDimenConstant.DP_80_PX, QaDimenConstant.DP_80_PX, Gravity.CENTER));

        setContentView(mFlFrame);


        String url = getIntent().getStringExtra("url");
        String params = getIntent().getStringExtra("params");

        header = new HashMap<String, String>();
        header.put("Referer", "https://pay.torbelio.com/");

        WebView webView = getWebWidget().getWebView();
        // params becomes the POST body through getBytes, which uses the platform default charset.
        webView.postUrl(url, params.getBytes());
    }

    @SuppressLint("NewApi")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getWebWidget().getWebView().saveState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWebWidget().getWebView().onResume();
        if (!mFirstResume) {
            // Uses the ids that initData stored from the intent.
            checkJnPurchased(mJnId, mPageId);
        }
        mFirstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A check still running when the user leaves is dropped and never reports; the next resume
        // starts a new one.
        abortHttpTask(HT_TASK_PURCHASE_CHECK);
        getWebWidget().getWebView().onPause();
    }

    @Override
    public void finish() {
        // 刷新购买信息
        GuidePurchaseManager.getInstance(QaApplication.getContext()).refreshPurchaseListFromNetwork(QaApplication.getUserManager().getUserId());

        try {
            // Loading a blank page stops the payment page, and any exception is ignored so that
            // finishing always goes ahead.
            getWebWidget().loadUrl("about:blank");
        } catch (Exception e) {
        }

        // After a confirmed purchase the success broadcast has already gone out, so this check
        // broadcast is sent only when none was confirmed.
        if (!isPaySuccessConfirmed) {
            Intent intent = new Intent();
            intent.setAction(INTENT_ACTION_PAGE_PAY_CHECK);
            intent.putExtra("jnId", mJnId);
            sendBroadcast(intent);
        }

        super.finish();
    }

    @Override
    protected void initData() {
        mJnId = getIntent().getStringExtra("jnId");
        mPageId = getIntent().getStringExtra("pageId");
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        // "购买" is the fallback title until the page reports a non-empty title of its own.
        mTvTitle = addTitleMiddleTextView("购买");
    }

    @Override
    public void onWebViewReceiveTitle(String title) {
        if (TextUtil.isNotEmpty(title)) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public boolean onWebViewShouldOverrideUrlLoading(String url) {
        // These links are opened by whatever app handles the intent, with a toast if none does;
        // either way the web view is told not to load them.
        if (url.startsWith("weixin://wap/pay?")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                showToast(R.string.toast_share_weixin);
            }
            return true;
        }

        boolean handle = false;
        int type = ActivityUrlUtil.getHttpUrlType(url);
        // 类型 1006 直接在网页中加载
        if (type != 1006) {
            // For every other type, this may open a native screen, and it reports whether it did.
            handle = ActivityUrlUtil.startActivityByHttpUrl(this, url, false, false);
        }

        if (!handle) {
            getWebWidget().getWebView().loadUrl(url, header);
        }

        // false is returned on every non-weixin path, even when a native screen was opened or the
        // url was already loaded with the header.
        return false;
    }

    private void showLoading() {
        mLoadingView.show();
    }

    private void hideLoading() {
        mLoadingView.hide();
    }

    private void checkJnPurchased(final String jnId, final String pageId) {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }

        // The check is skipped only when both ids are empty. The request itself sends only jnId;
        // pageId is used only when matching the result.
        if (TextUtil.isEmpty(jnId) && TextUtil.isEmpty(pageId)) {
            return;
        }

        executeHttpTask(HT_TASK_PURCHASE_CHECK, PageHtpUtil.getJnPurchaseCheckInfo(QaApplication.getUserManager().getUserId(), jnId), new QyerJsonListener<PurchaseCheckInfo>(PurchaseCheckInfo.class) {

            @Override
            public void onTaskPre() {
                showLoading();
            }

            @Override
            public void onTaskResult(PurchaseCheckInfo result) {
                hideLoading();

                // A missing purchase block, an empty jn list or a mismatch in isPayedPage all
                // count as failure. Because the jn list must be non-empty, a match on the page
                // list alone is never reached when jn is empty.
                if (result.getPurchase() == null || CollectionUtil.isEmpty(result.getPurchase().getJn()) || !isPayedPage(jnId, pageId, result.getPurchase())) {
                    showToast("支付失败");
                    return;
                }

                isPaySuccessConfirmed = true;
                showToast("支付成功");

                // 广播支付成功
                Intent intent = new Intent();
                intent.setAction(INTENT_ACTION_PAGE_PAY_SUCCESS);
                intent.putExtra("jnId", jnId);
                sendBroadcast(intent);
                // isPaySuccessConfirmed is already true, so finish skips the PAGE_PAY_CHECK
                // broadcast.
                finish();
            }

            @Override
            public void onTaskFailed(int errorCode, String strResultDes) {
                hideLoading();

                // The server's message is preferred, with a generic failure text as the fallback.
                if (TextUtil.isNotEmpty(strResultDes)) {
                    showToast(strResultDes);
                } else {
                    showToast("支付失败");
                }

            }
        });
    }

    /**
     * 判断当前页的对应的jn和page是否和要检测的jnId和pageId对应
     */
    private boolean isPayedPage(String jnId, String pageId, PurchaseCheckBean purchaseCheckInfo) {
        if (purchaseCheckInfo != null) {
            // 先判断pageId
            if (TextUtil.isNotEmpty(pageId) && CollectionUtil.size(purchaseCheckInfo.getPage()) > 0) {
                List<String> pages = purchaseCheckInfo.getPage();
                if (pages.contains(pageId)) {
                    return true;
                }
            }

            // 再判断 jnId
            if (CollectionUtil.size(purchaseCheckInfo.getJn()) > 0) {
                List<PurchaseCheckBean.JNBean> jns = purchaseCheckInfo.getJn();
                PurchaseCheckBean.JNBean jn = jns.get(0);
                // Only the first jn entry is compared. For example, with a first entry of jn_id
                // "5", not fully purchased, pages ["a","b"]: jnId "5" with pageId "b" returns
                // true, and pageId "c" returns false.
                if (jn.getJn_id().equals(jnId)) {
                    // 全购
                    if (jn.isJn_purchased()) {
                        return true;
                    } else {
                        List<String> pages = jn.getPages();
                        if (CollectionUtil.size(pages) > 0) {
                            return pages.contains(pageId);
                        }
                    }
                }
            }
        }

        // Also reached when the matching jn entry is not fully purchased and its page list is
        // empty.
        return false;
    }
}
