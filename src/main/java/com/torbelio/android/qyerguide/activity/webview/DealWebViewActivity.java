/*
 * Shows a promotional deal page in an embedded browser widget and appends query parameters to each
 * URL it loads. The launch extras url, title and fixedTitle are read in initData, and onCreate
 * loads the configured URL once the layout is set. Link clicks inside the page are first offered
 * to ActivityUrlUtil to open a native screen; otherwise the link is loaded in place through
 * configUrl. A share button is added to the title bar for deal URLs, and sharing uses the last
 * deal URL kept in mShareUrl. The back key walks the web history before it closes the screen.
 */
package com.torbelio.android.qyerguide.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaWebFrameActivity;
import com.torbelio.android.qyerguide.bean.share.BaseShare;
import com.torbelio.android.qyerguide.httptask.HttpApi;
import com.torbelio.android.qyerguide.share.beanutil.DealShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.widget.QaWebViewBrowserWidget;

/**
 * 用户展示促销Deal页面
 * <p>
 * 一、参数：<br>
 * 1.url：要显示页面URL <br>
 * 2.title: 要显示的标题
 *
 */
@Deprecated
public class DealWebViewActivity extends QaWebFrameActivity implements QaDimenConstant, HttpApi, View.OnClickListener {

    /**
     * When true, titles reported by the web view never replace the title passed at launch.
     */
    private boolean mFixedTitle;
    private ImageView mIvBack;
    private ImageView mIvForward;
    private ImageView mIvRefresh;
    private ImageView mIvOutSideBrowser;
    private TextView mTvTitle;
    private ImageView mShareView;

    private String mUrl;
    /**
     * Starts as the raw launch URL and is replaced by each later deal URL that setShare sees, so
     * shares never carry the fields that configUrl adds.
     */
    private String mShareUrl;

    public static void startActivity(Activity activity, String url) {
        // Passes an empty title and fixedTitle false, so the title bar follows the page's own
        // title.
        startActivity(activity, url, "", false);
    }

    /**
     * 启动促销Deal页面
     */
    private static void startActivity(Activity activity, String url, String title, boolean fixedTitle) {
        Intent intent = new Intent(activity, DealWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("fixedTitle", fixedTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        // filterNull runs before configUrl, which calls indexOf on the string directly.
        mShareUrl = TextUtil.filterNull(getIntent().getStringExtra("url"));
        mUrl = configUrl(mShareUrl);

        mFixedTitle = getIntent().getBooleanExtra("fixedTitle", false);
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        mTvTitle = addTitleMiddleTextView(TextUtil.filterNull(getIntent().getStringExtra("title")));
        mTvTitle.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.qa_title_bar_height) / 2, 0);
    }

    public void setShare(String url) {
        if (url.indexOf("/z/deal/") > 0) {
            this.mShareUrl = url;
            if (this.mShareView == null) {
                this.mShareView = this.addTitleRightImageView(R.drawable.ic_share_white, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onShareClick();
                    }
                });
            }
        } else {
            hideImageView(mShareView);
        }
    }

    @Override
    protected void initContentView() {
        if (getExDecorView().isHardwareAccelerated()) {
            LogMgr.v("WebBrowserActivity1", "view in hardware");
        }

        QaWebViewBrowserWidget webWidget = new QaWebViewBrowserWidget(this);
        setWebWidget(webWidget);
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.llRoot);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        // The web content goes in at index 0 with weight 1, so it fills the space left by the
        // other children of llRoot.
        rootLayout.addView(webWidget.getContentView(), 0, layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_web_browser);

        // mUrl must already hold the configured URL from initData at this point.
        loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onWebViewReceiveTitle(String title) {
        if (!mFixedTitle) {
            mTvTitle.setText(title);
        }
    }

    @Override
    public boolean onWebViewShouldOverrideUrlLoading(String url) {
        if (LogMgr.isDebug()) {
            LogMgr.d(simpleTag(), "onWebViewShouldOverrideUrlLoading url  = " + url);
        }
        boolean handle = false;

        // The method always returns true, so the web view never loads a link by itself. The link
        // either opens a native screen or is reloaded through configUrl, which means every in-page
        // navigation gains the added parameters.
        handle = ActivityUrlUtil.startActivityByHttpUrl(this, url, false, false);
        if (!handle) {
            setShare(url);
            loadUrl(configUrl(url));
        }

        return true;
    }

    @Override
    public void onWebViewPageFinished(String url, boolean isTimeOut) {
        super.onWebViewPageFinished(url, isTimeOut);
        // Runs setShare again after each load, which covers pages reached without passing through
        // the override, such as history navigation.
        setShare(url);

        // Each history button is checked for null first, then enabled or disabled to match the
        // widget's back and forward state.
        if (mIvBack != null && getWebWidget().canGoBack()) {
            mIvBack.setEnabled(true);
            mIvBack.setClickable(true);
        } else if (mIvBack != null) {
            mIvBack.setEnabled(false);
        }

        if (mIvForward != null && getWebWidget().canForward()) {
            mIvForward.setEnabled(true);
        } else if (mIvForward != null) {
            mIvForward.setEnabled(false);
        }
    }

    private void onShareClick() {
        BaseShare baseShare = new BaseShare();
        baseShare.setTitle(mTvTitle.getText().toString());
        // Only the client parameter is added here, so the tracking fields are kept out of the
        // shared link.
        baseShare.setUrl(ActivityUrlUtil.addParamToUrlString(mShareUrl, "client_id", "qyer_guide_app_android"));
        QaShareDialog.showShareDialog(this, new DealShareInfo(baseShare), true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, and onGoBackClick decides whether to step back in
        // history or finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onGoBackClick(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //配置地址
    private String configUrl(String url) {
        // The two payment URL patterns are returned unchanged, with no parameters added.
        if (url.indexOf("wappaygw.alipay.com/service/rest.htm") >= 0) {
            return url;
        }

        if (url.indexOf("weixin://wap/pay?") >= 0) {
            return url;
        }
        // Every other URL gets source, client_id and the app version. User and device ids are
        // added only when the host equals the site domain or ends with a dot followed by it, so a
        // host that merely ends in the same letters without the dot is excluded.
        url = ActivityUrlUtil.addParamToUrlString(url, "source", "app");
        url = ActivityUrlUtil.addParamToUrlString(url, "client_id", "qyer_guide_app_android");
        // 用户和设备标识只带给本站页面
        String host = Uri.parse(url).getHost();
        if (host != null && (host.equals("torbelio.com") || host.endsWith(".torbelio.com"))) {
            url = ActivityUrlUtil.addParamToUrlString(url, "track_user_id", QaApplication.getUserManager().getUser().getUid());
            url = ActivityUrlUtil.addParamToUrlString(url, "track_deviceid", DEVICE_IMEI);
        }
        url = ActivityUrlUtil.addParamToUrlString(url, "track_app_version", APP_VERSION_NAME);

        return url;
    }

    private void onGoBackClick(boolean isFinishActivity) {
        if (getWebWidget().canGoBack()) {
            // When the cookie status is none, the widget steps back directly. Otherwise it steps
            // back only when the history list has more than one entry, and a list of size 1 or
            // null finishes the activity.
            if (getWebWidget().isCookieStatusNone()) {
                getWebWidget().goBack();
            } else {
                WebBackForwardList list = getWebWidget().copyBackForwardList();
                if (list != null && list.getSize() > 1) {
                    getWebWidget().goBack();
                } else {
                    if (isFinishActivity) {
                        finish();
                    }
                }
            }
        } else {
            // There is no history to go back to, so the screen closes, but only when the caller
            // asks for it.
            if (isFinishActivity) {
                finish();
            }
        }
    }
}
