/*
 * Shows one country's travel-safety web page in an X5 WebView and lets the user share it. The
 * static startActivity builds an intent with the country's page URL, title and flags. initData and
 * initTitleView read those extras back to set the title and decide whether the share button shows.
 * Link taps go through onOverrideUrl, which either opens a native screen or loads the URL in
 * place. The back key and the title back button walk page history before closing, and share-dialog
 * clicks copy, reload or open the page outside the app.
 */
package com.torbelio.android.qyerguide.activity.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.androidex.util.ActivityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.hotel.activity.base.QaWebX5Activity;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.travel.TravelCountry;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.share.beanutil.TravelSafeLevelShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaPageDialog;
import com.torbelio.android.qyerguide.share.util.ResLoader;
import com.torbelio.android.qyerguide.share.util.ShareConst;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.CopyUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.tencent.smtt.sdk.WebView;

/**
 * 动态webview
 */
public class TravelSafeLevelWebActivity extends QaWebX5Activity implements QaDimenConstant, QaPageDialog.OnItemClickListener, UmengEvent {
    /**
     * When true, every title the page reports replaces the title-bar text; otherwise the title set
     * in initTitleView stays.
     */
    private boolean mFixedTitle;
    private QaPageDialog mPageDialog;
    /**
     * Comes from the launching intent and feeds both the share info and the copy text, so those
     * actions need it to be non-null.
     */
    private TravelCountry mTravelCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
            try {
                // Replaces the current page with a blank one before closing; any exception is
                // swallowed so super.finish still runs.
                getPresenter().load("about:blank");
            } catch (Exception e) {
            }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
        // Both extras fall back when absent: fixedTitle becomes false and travelCountry becomes
        // null.
        mFixedTitle = getIntent().getBooleanExtra("fixedTitle", false);
        mTravelCountry = (TravelCountry) getIntent().getSerializableExtra("travelCountry");
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        setTitle(TextUtil.filterNull(getTitleText()));
        // share defaults to false, so an intent built without it gets no more button and therefore
        // no share dialog.
        if (!getIntent().getBooleanExtra("share", false)) {
            disableTitleMore();
        }
        // With the close button hidden, title back and the back key are the only exits, and both
        // go through history first.
        ViewUtil.goneView(getUIDelegate().getTitleCloseBtn());
    }

    @Override
    public void onTitleBackClick(View view) {
        finish();
    }

    @Override
    public void onTitleMoreClick(View view) {
        onShareClick();
    }

    @Override
    protected void initContentView() {
        super.initContentView();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mFixedTitle) {
            setTitle(title);
        }
    }

    @Override
    public boolean onOverrideUrl(WebView view, String url) {
        if (LogMgr.isDebug()) {
            LogMgr.d("onWebViewShouldOverrideUrlLoading url  = " + url);
        }
        // Returning true while offline keeps the WebView from navigating at all, and the toast is
        // the only result.
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return true;
        }
        boolean overrideUrl = false;
        // A native screen is tried only when the presenter reports isHostFinishing and the URL
        // type is not 1006; in every other case overrideUrl stays false.
        if (getPresenter().isHostFinishing() && ActivityUrlUtil.getHttpUrlType(url) != 1006) {
            overrideUrl = ActivityUrlUtil.startActivityByHttpUrl(this, url, false, false);
        }
        // Load the url in place unless a native page handled it
        if (!overrideUrl) {
            // The source-app parameter is added first and groupRa4Link is applied to that result;
            // returning true means the WebView never loads the raw URL itself.
            getPresenter().load(ShareConst.groupRa4Link(ActivityUrlUtil.addSourceApp(url)));
        }
        return true;
    }

    private void onShareClick() {
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }
        // No share dialog is built while no page URL is loaded.
        if (TextUtil.isEmpty(getUrl())) {
            return;
        }

        // A fresh dialog is built on each click, and this activity receives its item clicks
        // through onItemClick.
        mPageDialog = new QaPageDialog(this, new TravelSafeLevelShareInfo(mTravelCountry), false, true, false, true);
        mPageDialog.setShareTitle(getTitleText());
        mPageDialog.setUmengSuccessKey("webviewShareSuc");
        mPageDialog.setUmengClickKey("webviewClickShare");
        mPageDialog.setOnItemClickListener(this);
        mPageDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps back through page history first; the activity closes only when no
        // history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onGoBackClick(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The finish flag lets a caller step back without closing when history is empty; onKeyDown
     * always passes true.
     */
    private void onGoBackClick(boolean finish) {
        if (getPresenter().canGoBack()) {
            getPresenter().goBack();
        } else {
            if (finish) {
                finish();
            }
        }
    }

    @Override
    public void onItemClick(View view) {
        if (view.getId() == R.id.ivLink) {
            // The copy text fills the string resource with the country's Chinese name and the
            // current URL.
            CopyUtil.copy(ResLoader.getStringById(R.string.share_travel_copy, mTravelCountry.getCnname(), getUrl()), this);
            ToastUtil.showToast(R.string.share_copy_success);
        } else if (view.getId() == R.id.ivRefresh) {
            getPresenter().reload();
        } else if (view.getId() == R.id.ivBrowser) {
            // Opens the URL returned by ShareConst.removeParams in another app rather than in this
            // WebView.
            ActivityUtil.startUriActivity(this, ShareConst.removeParams(getUrl()), true);
        }
    }

    public static void startActivity(Activity activity, TravelCountry travelCountry) {
        // Passes an empty title with fixed title off and sharing on, so the title bar starts empty
        // and stays that way.
        startActivity(activity, travelCountry, "", false, true);
    }

    public static void startActivityFixTitle(Activity activity, TravelCountry travelCountry) {
        // Same as startActivity except that the page's own title replaces the empty one as it
        // arrives.
        startActivity(activity, travelCountry, "", true, true);
    }

    public static void startActivity(Activity activity, TravelCountry travelCountry, String title, boolean fixedTitle, boolean isShowShare) {
        Intent intent = new Intent(activity, TravelSafeLevelWebActivity.class);
        // travelCountry must be non-null because its page URL is read here; the title is stored
        // under both KEY_TITLE and title.
        intent.putExtra("KEY_URL", travelCountry.getPage_url());
        intent.putExtra("KEY_TITLE", title);
        intent.putExtra("travelCountry", travelCountry);
        intent.putExtra("title", title);
        intent.putExtra("fixedTitle", fixedTitle);
        intent.putExtra("share", isShowShare);
        activity.startActivity(intent);
        UmengAgent.onEvent(activity, "webviewOpen");
    }

}
