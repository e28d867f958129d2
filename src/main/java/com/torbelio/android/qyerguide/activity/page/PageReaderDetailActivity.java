/*
 * Shows a guide's pages one per slot of a vertical pager, each inside a pull-to-refresh WebView,
 * and turns pulls or the previous/next buttons into page changes. Intent extras read in initData
 * feed the adapter built in initContentView. onPageSelect then updates mPosition and
 * mCurrentPageInfo, the history, the title and the button states. resetRefreshView finds the
 * current WebView by its "verticalViewPager"+position tag. Locked pages call onPaySchemeLoad,
 * which checks purchases locally when offline or over HTTP when online, then either unlocks the
 * page through JavaScript or opens the pay dialog that leads to order creation, while login and
 * payment broadcasts reload the current page.
 */
package com.torbelio.android.qyerguide.activity.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.androidex.http.task.HttpTask;
import com.androidex.util.AppInfoUtil;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.guide.GuideCatalogueActivity;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailMvpView;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.activity.webview.CreateJnOrderWebActivity;
import com.torbelio.android.qyerguide.adapter.page.PageReaderAdapter;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.bean.purchase.PayWebAndPurcahseInfo;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseOrderInfo;
import com.torbelio.android.qyerguide.bean.user.UserPlan;
import com.torbelio.android.qyerguide.bean.user.UserPlanBean;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.exlibrary.VerticalViewPager;
import com.torbelio.android.qyerguide.exlibrary.pulltorefresh.PullToRefreshBase;
import com.torbelio.android.qyerguide.exlibrary.pulltorefresh.PullToRefreshWebView;
import com.torbelio.android.qyerguide.httptask.PageHtpUtil;
import com.torbelio.android.qyerguide.httptask.UserHtpUtil;
import com.torbelio.android.qyerguide.manager.GuidePurchaseManager;
import com.torbelio.android.qyerguide.manager.guide.GuideManager;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.share.beanutil.App2ShareInfo;
import com.torbelio.android.qyerguide.share.beanutil.Page2ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaAddToDoDialog;
import com.torbelio.android.qyerguide.share.dialog.QaPageDialog;
import com.torbelio.android.qyerguide.share.dialog.QaPoiDialog;
import com.torbelio.android.qyerguide.share.util.Bean2ShareInfo;
import com.torbelio.android.qyerguide.share.util.ShareConst;
import com.torbelio.android.qyerguide.utils.CopyUtil;
import com.torbelio.android.qyerguide.utils.deal.WebViewUrlUtil;
import com.torbelio.android.qyerguide.view.InterceptGuideFrameLayout;
import com.torbelio.android.qyerguide.window.dialog.QaPageLoadingDialog;
import com.torbelio.android.qyerguide.window.dialog.page.PagePayDialog;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements the pager, adapter, dialog and presenter callback interfaces so that all of them call
 * back into this one activity, with mPosition as the shared index that ties their work together.
 */
public class PageReaderDetailActivity extends QyerActivity implements PoiDetailMvpView<UserPlanBean>, ViewPager.OnPageChangeListener, PageReaderAdapter.OnRefreshListener, View.OnClickListener, VerticalViewPager.OnPageScrollEndListener,
        UmengEvent, QaPageDialog.OnItemClickListener, PageReaderAdapter.PaySchemeLoadListener {


    /**
     * Request code passed when a logged-out user hits a locked page in onPaySchemeLoad.
     */
    private final int REQ_CODE_START_LGOIN = 10; // 登录请求码

    /**
     * Created lazily in createToDoListClick and reused for later opens; hideAddToDoDialog expects
     * it to exist.
     */
    private QaAddToDoDialog mAddDialog;
    /**
     * One presenter is shared by the adapter, the POI dialog and the add-to-do dialog.
     */
    private PoiDetailPresenter mPoiPresenter;

    /**
     * Root view kept from onCreate; UrlHandler adds the guide overlay to it as a second child and
     * reads its child count to avoid adding the overlay twice.
     */
    private InterceptGuideFrameLayout mInterceptGuideFrameLayout;

    private TextView mMiddleTextView;
    private VerticalViewPager verticalViewPager;
    private PageReaderAdapter mPageReaderAdapter;
    /**
     * All four toolbar buttons are routed to onClick.
     */
    private ImageView ivPrevious, ivNext, ivMenu, ivMore;
    private QaPageLoadingDialog mPageLoadingDialog;
    /**
     * Built once in showPayDialog and refreshed with invalidateView afterwards; the broadcast
     * receiver dismisses it when a payment event arrives.
     */
    private PagePayDialog mPayDialog;

    private QaPoiDialog mPoiDialog;
    private List<UserPlan> mPlanList;

    /**
     * pageInfos is the full list from the intent; mPageInfo is the page the reader was opened with
     * and only decides the menu button's target, while mCurrentPageInfo follows the selected page.
     */
    private List<PageInfo> pageInfos; // 页面总Data
    private PageInfo mPageInfo; // 当前打开得页面
    private PageInfo mCurrentPageInfo; // 当前tab显示的页面
    private GuideManager guideManager;


    /**
     * Index of the selected page, written by onPageSelect and read by resetRefreshView,
     * onPageScrollEnd and onPageFinished; mSize is the list size taken once and used only for the
     * first title.
     */
    private int mPosition;
    private int mSize;
    private String mJnName;
    private String mCoverUrl;
    /**
     * Defaults to -1 when the intent carries no guide id.
     */
    private int mJnId;

    /**
     * Created together with the share dialog in moreClick: a Page2ShareInfo for online pages, an
     * App2ShareInfo for offline ones.
     */
    private Bean2ShareInfo mPage2ShareInfo;
    private QaPageDialog mPageDialog;
    /**
     * Pager views are looked up again by resetRefreshView before use, since the pager creates and
     * drops them; mNextView and mPreviousView are stored when a pull starts so onPageScrollEnd can
     * stop their refresh animations.
     */
    private PullToRefreshBase mCurrentView;
    private PullToRefreshBase mNextView;    //下拉前的索引位置的view 不一定下拉完成
    private PullToRefreshBase mPreviousView; //上拉前的索引位置的view 不一定上拉完成
    /**
     * When true, the menu button goes back to the previous screen instead of opening a catalogue.
     */
    private boolean mIsHasMenu; // 是否有菜单按钮

    /**
     * Request ids handed to executeHttpTask for the price/purchase check and for order creation.
     */
    private final int HT_TASK_GET_INFO_CHECK_PURCHASE = 100;
    private final int HT_TASK_CREAT_DEAL = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand rather than set by id so the root can be kept as an
        // InterceptGuideFrameLayout.
        mInterceptGuideFrameLayout = (InterceptGuideFrameLayout) getLayoutInflater().inflate(
                R.layout.act_page_reader_detail, null);
        setContentView(mInterceptGuideFrameLayout);
        // Registered for the whole life of the activity and unregistered in onDestroy.
        registerReceiver();
    }

    private void registerReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.intent.qa.action.guide.login");
        mIntentFilter.addAction("page_pay_success");
        mIntentFilter.addAction("page_pay_check");
        registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * The login action and both payment actions reload the current WebView; the payment actions
     * first close an open pay dialog so the reloaded page is visible.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.qa.action.guide.login")) {
                reloadCurrentPage();
            } else if (intent.getAction().equals("page_pay_success") || intent.getAction().equals("page_pay_check")) {
                if (mPayDialog != null && mPayDialog.isShowing()) {
                    mPayDialog.dismiss();
                }
                reloadCurrentPage();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Returns the WebView inside whichever view resetRefreshView last found, or null if none has
     * been found yet.
     */
    private WebView getNowWebView() {
        if (mCurrentView != null) {
            return ((PullToRefreshWebView)mCurrentView).getRefreshableView();
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-resolves the current view before resuming it, because the pager may have created it
        // after the last lookup; only the current page's WebView is resumed or paused.
        resetRefreshView();
        if (mCurrentView != null) {
            WebView currentWebView = ((PullToRefreshWebView)mCurrentView).getRefreshableView();
            if (currentWebView != null) {
                currentWebView.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resetRefreshView();
        pauseWebView();
    }

    private void pauseWebView() {
        if (mCurrentView != null) {
            WebView currentWebView = ((PullToRefreshWebView)mCurrentView).getRefreshableView();
            if (currentWebView != null) {
                currentWebView.onPause();
            }
        }
    }

    @Override
    protected void initData() {
        // The page list extra must be present, since mSize is taken from it; a missing position
        // defaults to 0.
        pageInfos = (List<PageInfo>) getIntent().getSerializableExtra("pageInfos");
        mPageInfo = (PageInfo) getIntent().getSerializableExtra("pageInfo");
        mPosition = getIntent().getIntExtra("position", 0);
        mJnName = getIntent().getStringExtra("jnName");
        mCoverUrl = getIntent().getStringExtra("coverUrl");
        mJnId = getIntent().getIntExtra("jnId", -1);
        mIsHasMenu = getIntent().getBooleanExtra("isHasMenu", false);
        mSize = pageInfos.size();

    }

    @Override
    protected void initTitleView() {
        // Starts as a counter: mPosition 2 with mSize 10 shows "3/10"; updateTitle later replaces
        // it with the page name.
        mMiddleTextView = addTitleMiddleTextView((mPosition + 1) + "/" + mSize);
        addTitleLeftBackView();
        addTitleRightImageView(R.drawable.ic_browser_more, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The more menu is blocked for an online page without network; offline pages
                // always pass the check.
                if (!checkNetWork()) {
                    return;
                }
                UmengAgent.onEvent(PageReaderDetailActivity.this, "readClickMore", "titlebar");
                moreClick();
            }
        });
    }


    @Override
    protected void initContentView() {
        verticalViewPager = (VerticalViewPager)findViewById(R.id.verticalViewPager);
        ivPrevious = (ImageView)findViewById(R.id.ivPrevious);
        ivNext = (ImageView)findViewById(R.id.ivNext);
        ivMenu = (ImageView)findViewById(R.id.ivMenu);
        ivMore = (ImageView)findViewById(R.id.ivMore);

        ivPrevious.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivMore.setOnClickListener(this);

        // The activity is passed as both the context and the view of the presenter.
        mPoiPresenter = new PoiDetailPresenter(this, this);

        mPageReaderAdapter = new PageReaderAdapter(this, mPoiPresenter);
        // The adapter gets its URL handler and listeners before it is attached to the pager, so
        // the pages it builds already have them.
        mPageReaderAdapter.setUrlHandler(new UrlHandler());
        mPageReaderAdapter.setJnNameEn(getIntent().getStringExtra("jnEnName"));
        mPageReaderAdapter.setOnRefreshListener(this);
        mPageReaderAdapter.setToPayListener(this);

        verticalViewPager.setAdapter(mPageReaderAdapter);
        verticalViewPager.setOnPageScrollEndListener(this);
        verticalViewPager.setOnPageChangeListener(this);
        verticalViewPager.setPageMargin(0);


        guideManager = QaApplication.getGuideManager();

        // Data must be set before setCurrentItem so the pager has an item at mPosition to move to.
        mPageReaderAdapter.setData(pageInfos);
        mPageReaderAdapter.notifyDataSetChanged();
        verticalViewPager.setCurrentItem(mPosition);
        // With mPosition 0 the pager already sits on that item, so onPageSelect is called directly
        // here.
        if (mPosition == 0) {
            onPageSelect(mPosition);
        }
        // Sets the current page right away so checkNetWork and moreClick have a page before any
        // selection callback arrives.
        mCurrentPageInfo = pageInfos.get(mPosition);

    }

    /**
     * After a scroll ends, the neighbours of the new position are scrolled back to the top, with
     * indices clamped at the ends: at position 0 the "previous" tag is index 0 itself, and with 5
     * pages at position 4 the "next" tag is index 4. Then all three stored views stop their
     * refresh animation, so a page pulled to change pages does not stay in the refreshing state.
     */
    @Override
    public void onPageScrollEnd() {
        // 滚动结束后把相邻页面的内容滚回顶部
        PullToRefreshBase previousView = (PullToRefreshBase)verticalViewPager
                .findViewWithTag("verticalViewPager" + (mPosition - 1 < 0 ? 0 : (mPosition - 1)));
        if (previousView != null) {
            previousView.getRefreshableView().scrollTo(0, 0);
        }
        PullToRefreshBase nextView = (PullToRefreshBase)verticalViewPager.findViewWithTag("verticalViewPager"
                + ((mPosition + 1) > mPageReaderAdapter.getCount() - 1 ? mPageReaderAdapter.getCount() - 1
                : mPosition + 1));
        if (nextView != null) {
            nextView.getRefreshableView().scrollTo(0, 0);
        }

        if (mNextView != null) {
            mNextView.onRefreshComplete();
        }
        if (mPreviousView != null) {
            mPreviousView.onRefreshComplete();
        }
        if (mCurrentView != null) {
            mCurrentView.onRefreshComplete();
        }
    }

    /**
     * 页面切换后继续处理事件
     */
    @Override
    public void onPageSelected(int position) {
        onPageSelect(position);
    }

    /**
     * A pull down moves to the previous page, for example from 3 to 2; page 0 has no previous
     * page, so only the animation is ended.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView, int position) {
        if (!checkNetWork()) {
            //断网时,取消动画
            refreshView.onRefreshComplete();
            return;
        }
        UmengAgent.onEvent(PageReaderDetailActivity.this, "readScroll");
        // Kept so onPageScrollEnd can end this view's refresh animation once the pager settles.
        mNextView = refreshView;
        int prePosition = position - 1;
        int count = mPageReaderAdapter.getCount();
        if (prePosition < 0) {
            prePosition = 0;
        }
        if (position == 0) {
            refreshView.onRefreshComplete();
        } else {
            verticalViewPager.setCurrentItem(prePosition, true);
        }
    }

    /**
     * A pull up moves to the next page, for example from 2 to 3 of 5; on the last page, index 4,
     * only the animation is ended.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView, int position) {
        if (!checkNetWork()) {
            //断网时,取消动画
            refreshView.onRefreshComplete();
            return;
        }

        UmengAgent.onEvent(PageReaderDetailActivity.this, "readScroll");
        mPreviousView = refreshView;
        int nextPosition = position + 1;
        int count = mPageReaderAdapter.getCount();
        if (nextPosition >= count) {
            nextPosition = count - 1;
        }

        if (position == count - 1) {
            refreshView.onRefreshComplete();
        } else {
            verticalViewPager.setCurrentItem(nextPosition, true);
        }
    }

    /**
     * Runs the to-do count script only when the finished URL equals the selected page's URL with
     * "?source=app" passed through ShareConst.groupRa4Link; loads of neighbouring pages do not
     * match.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        //判断是否为当前页面
        if (ShareConst.groupRa4Link(pageInfos.get(mPosition).getUrl() + "?source=app").equals(url)) {
            if (view != null) {
                // The script counts elements with class addtolist and passes the count back to
                // UrlHandler.getToDoListSize under the JavaScript name window.handler.
                view.loadUrl("javascript:window.handler.getToDoListSize(document.getElementsByClassName('addtolist').length)");
            }
        }
    }

    /**
     * Methods called from page JavaScript; Android runs them on a WebView background thread, so UI
     * work is posted with runOnUiThread.
     */
    public class UrlHandler {
        @JavascriptInterface
        public void show(final String html) {
            LogMgr.d("html=" + html);
            if (!mCurrentPageInfo.isOffline()) {
                ((Page2ShareInfo)mPage2ShareInfo).setPageInfo(mCurrentPageInfo, html, mCoverUrl);
            }
        }

        @JavascriptInterface
        public void getToDoListSize(int count) {
            //如果to_dolist的个数大于0，且是第一次进入page阅读器，则显示蒙板
            if (count > 0) {
                // A child count below 2 means only the layout's own content is present. The outer
                // check filters repeated calls, and it is repeated inside the runnable because two
                // calls can both pass the outer check before either runnable runs.
                synchronized (PageReaderDetailActivity.class) {  //同步，解决多个getToDoListSize同时调用时屏幕上重复添加多个
                    if (mInterceptGuideFrameLayout.getChildCount() < 2) {   //解决多个getToDoListSize同时调用时只能添加镂空view与蒙板view,且只添加一次
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                View guideView = getLayoutInflater().inflate(R.layout.view_page_reader_guide, null);

                                guideView.setBackgroundColor(getResources().getColor(R.color.black_trans20));
                                ImageView ivPageGuide = (ImageView)guideView.findViewById(R.id.ivPageGuide);
                                ImageView ivClose = (ImageView)guideView.findViewById(R.id.ivClose);

                                ivPageGuide.setBackgroundResource(R.drawable.ic_page_reader_guide);
                                ivClose.setBackgroundResource(R.drawable.ic_guide_close);
                                // The close icon is marked as the view hole and interception is
                                // switched on before the overlay is added.
                                mInterceptGuideFrameLayout.setViewHole(ivClose);
                                mInterceptGuideFrameLayout.setIsIntercept(true);
                                if (mInterceptGuideFrameLayout.getChildCount() < 2) {
                                    mInterceptGuideFrameLayout.addView(guideView);
                                }
                                // Once this is saved as false, onPageSelect stops running the
                                // to-do count script for later page changes.
                                QaApplication.getCommonPrefs().saveFirstEnterPageReader(false);
                            }
                        });
                    }

                }
            }
        }
    }

    /**
     * 分享dialog点击事件
     */
    @Override
    public void onItemClick(View view) {
        // Refreshes mCurrentView so the copy and refresh actions below act on the page now shown.
        resetRefreshView();     //在分享的copy链接、refresh等操作之前调用
        if (view.getId() == R.id.ivLink) {//复制链接
            UmengAgent.onEvent(PageReaderDetailActivity.this, "readClickShare");
            // Offline pages copy the app's share URL; online pages copy a title built from the
            // guide and page names followed by the page's share link.
            CopyUtil.copy(
                    mCurrentPageInfo.isOffline() ? ShareConst.getShareAPPUrl() : ShareConst.getShareTitle(
                            mCurrentPageInfo.getJn_name(), mCurrentPageInfo.getName())
                            + ShareConst.groupShareLink(mCurrentPageInfo.getUrl()), this);
            com.androidex.util.ToastUtil.showToast(R.string.share_copy_success);
            // Analytics parameters record how the page was shared and which page it was.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("ShareWay", "复制链接");
            params.put("title", mCurrentPageInfo.getName());
            UmengAgent.onEvent(this, "readShareSuc", params);
        } else if (view.getId() == R.id.ivError) { // 意见反馈
            if (DeviceUtil.isNetworkDisable()) {
                com.androidex.util.ToastUtil.showToast(R.string.toast_common_no_network);
                return;
            }
            // Feedback extras carry the user id and name only when logged in, the page fields when
            // a current page exists, plus device model, OS version and app version. A
            // JSONException skips setAppExtInfo but the feedback screen still opens.
            JSONObject extInfo = new JSONObject();
            try {
                if (QaApplication.getUserManager().isLogin()) {
                    extInfo.put("uid", QaApplication.getUserManager().getUserId());
                    extInfo.put("username", QaApplication.getUserManager().getUserName());
                }
                if (mCurrentPageInfo != null) {
                    extInfo.put("guideId", mCurrentPageInfo.getJn_id());
                    extInfo.put("pageId", mCurrentPageInfo.getPage_id());
                    extInfo.put("guideName", mCurrentPageInfo.getJn_name());
                    extInfo.put("pageName", mCurrentPageInfo.getName());
                }
                extInfo.put("platform", Build.MODEL);
                extInfo.put("systemVersion", Build.VERSION.RELEASE);
                extInfo.put("applicationVersion", AppInfoUtil.getVersionName());
                FeedbackAPI.setAppExtInfo(extInfo);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            FeedbackAPI.openFeedbackActivity();
        } else if (view.getId() == R.id.ivRefresh) {//刷新
            UmengAgent.onEvent(PageReaderDetailActivity.this, "readClickRefresh");
            WebView nowWebView = ((PullToRefreshWebView)mCurrentView).getRefreshableView();
            // Reloads the adapter's item at the pager's current index with the same "?source=app"
            // suffix used elsewhere.
            nowWebView.loadUrl(mPageReaderAdapter.getItem(verticalViewPager.getCurrentItem()).getUrl() + "?source=app");
        } else if (view.getId() == R.id.ivFavorite) {
            // A logged-in user sends an add-favorite request; a toast shows only when the
            // response's "favorite" field is true, and a failed request shows the failure toast. A
            // logged-out user is sent to login.
            if (QaApplication.getUserManager().isLogin()) {
                final String uid = QaApplication.getUserManager().getUserId();
                HttpTask task = new HttpTask(UserHtpUtil.addUserFavorite(mCurrentPageInfo.getJn_id() + "", mCurrentPageInfo.getPage_id() + "", uid));
                task.setListener(new QyerJsonListener<String>(String.class) {
                    @Override
                    public void onTaskResult(String json) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            if (obj.getBoolean("favorite")) {
                                ToastUtil.showToast(R.string.favorite_success);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTaskFailed(int errID, String errMsg) {
                        ToastUtil.showToast(R.string.favorite_fail);
                    }
                });
                task.execute();
            } else {
                LoginActivity.startActivity(this);
            }

        } else {
            // Any other item only logs the share click here.
            UmengAgent.onEvent(PageReaderDetailActivity.this, "readClickShare");
        }
    }

    @Override
    public void onClick(View view) {
        // Every toolbar button is blocked when the current page is online and there is no network.
        if (!checkNetWork()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivPrevious:
                // Resets the adapter's media state, then puts the current view into the refreshing
                // state a pull from the top would start.
                mPageReaderAdapter.resetCurrentPageHasLoadMedio();
                UmengAgent.onEvent(PageReaderDetailActivity.this, "readClickUPDOWN");
                resetRefreshView();         //在点击上一个或者下一个之前调用
                mCurrentView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mCurrentView.setRefreshing();
                break;
            // Same steps as ivPrevious, but in the refreshing state a pull from the bottom would
            // start.
            case R.id.ivNext:
                mPageReaderAdapter.resetCurrentPageHasLoadMedio();
                UmengAgent.onEvent(PageReaderDetailActivity.this, "readClickUPDOWN");
                resetRefreshView();             //在点击上一个或者下一个之前调用
                mCurrentView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_END);
                mCurrentView.setRefreshing();
                break;
            // With a menu behind this screen it just goes back. Otherwise the page the reader was
            // opened with decides the target: offline opens the catalogue with the full page list,
            // online opens the guide's page detail by id.
            case R.id.ivMenu:
                if (mIsHasMenu) {
                    super.onBackPressed();
                } else {
                    if (mPageInfo.isOffline()) {
                        JnDownloadInfo jnDownloadInfo = new JnDownloadInfo();
                        jnDownloadInfo.setJnId(mJnId);
                        jnDownloadInfo.setNameCn(mJnName);
                        jnDownloadInfo.setNameEn(mPageInfo.getJn_enname());
                        jnDownloadInfo.setW260h390(mCoverUrl);
                        GuideCatalogueActivity.startActivity(this, jnDownloadInfo, pageInfos);
                    } else {
                        JnInfoJson jnInfo = new JnInfoJson();
                        jnInfo.setJnId(mJnId);
                        jnInfo.setNameCn(mJnName);
                        PageDetailActivity.startActivity(this, "" + mJnId, jnInfo);
                    }
                }
                UmengAgent.onEvent(this, "readClickMenu");
                break;
            case R.id.ivMore:
                UmengAgent.onEvent(PageReaderDetailActivity.this, "readClickMore", "toolbar");
                moreClick();
                break;
        }
    }

    /**
     * The dialog is built once, using the offline state of the page current at its first open, and
     * reused after that.
     */
    private void moreClick() {
        if (mPageDialog == null) {
            if (!mCurrentPageInfo.isOffline()) {
                mPage2ShareInfo = new Page2ShareInfo();
            } else {
                mPage2ShareInfo = new App2ShareInfo();
            }
            mPageDialog = new QaPageDialog(this, mPage2ShareInfo, true, !mCurrentPageInfo.isOffline(),
                    !mCurrentPageInfo.isOffline(), false);
            mPageDialog.setOnItemClickListener(PageReaderDetailActivity.this);
            mPageDialog.setUmengSuccessKey("readShareSuc");
            mPageDialog.setUmengClickKey("readClickShare");
            mPageDialog.setShareTitle(mCurrentPageInfo.getName());
        }
        // For online pages, each open resets the share info with empty html and asks the page for
        // its image through addJavascript; UrlHandler.show later supplies that image.
        if (!mCurrentPageInfo.isOffline()) {
            addJavascript();
            ((Page2ShareInfo)mPage2ShareInfo).setPageInfo(mCurrentPageInfo, "", mCoverUrl);
        }
        mPageDialog.show();
    }

    /**
     * Any exception from running the script is caught and printed, including the case where no
     * current WebView has been found.
     */
    private void addJavascript() {
        resetRefreshView();
        try {
            WebView webView = getNowWebView();
            webView.loadUrl("javascript:window.handler.show(document.getElementsByClassName('overfill')[0].getElementsByTagName('img')[0].getAttribute('src'))");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingView() {
        // Created once as non-cancelable and reused for every request.
        if (mPageLoadingDialog == null) {
            mPageLoadingDialog = new QaPageLoadingDialog(this, 0);
            mPageLoadingDialog.setCancelable(false);
        }
        mPageLoadingDialog.show();

    }

    /**
     * Must follow showLoadingView, which creates the dialog.
     */
    @Override
    public void hideLoadingView() {
        mPageLoadingDialog.dismiss();
    }

    @Override
    public void invalidatePlanList(UserPlanBean planBean) {
        mPlanList = planBean.getPlans().getTodo_list();
        mPoiDialog = new QaPoiDialog(this, mPoiPresenter);
        mPoiDialog.invalidateContent(mPlanList);
        mPoiDialog.show();
    }

    @Override
    public void hidePoiDialog() {
        mPoiDialog.dismiss();
    }

    @Override
    public String getPoiId() {
        // The POI id comes from the adapter, which knows which POI the page asked about.
        return mPageReaderAdapter.getPoiId();
    }

    @Override
    public void createToDoListClick() {
        if (mAddDialog == null) {
            mAddDialog = new QaAddToDoDialog(this, mPoiPresenter);
        }
        mAddDialog.show();

    }

    @Override
    public void hideAddToDoDialog(boolean isDone) {
        if (isDone) {
            mAddDialog.clearText();
        }
        mAddDialog.dismiss();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Called when a page hits a pay scheme. A logged-out user goes to login. Without network, the
     * purchase record stored on the device decides. With network, price and purchase data come
     * from the server. A bought page is unlocked by calling window.unLockPage in its WebView.
     */
    @Override
    public void onPaySchemeLoad(final WebView webView,final String jnId, final String pageId) {
        if (QaApplication.getUserManager().isLoginOut()) {
            LoginActivity.startLoginActivityForResult(this, REQ_CODE_START_LGOIN);
            return;
        }

        if (DeviceUtil.isNetworkDisable()) {
            // The isPayedPage lookup inside just() runs while the chain is built, on the calling
            // thread; subscribeOn and observeOn only change where the value is emitted and
            // received.
            Observable.just(GuidePurchaseManager.getInstance(this).isPayedPage(QaApplication.getUserManager().getUserId(), jnId, pageId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showLoadingView();
                        }
                    })
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean isBuy) {
                            hideLoadingView();
                            // Without network a page that is not bought cannot be purchased, so
                            // only a no-network toast is shown.
                            if (isBuy) {
                                webView.loadUrl("javascript:{window.unLockPage()}");
                            } else {
                                showToast(R.string.toast_common_no_network);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoadingView();
                            if (LogMgr.isDebug()) {
                                throwable.printStackTrace();
                            }
                        }
                    });
            return;
        } else {
            // Fetches guide and page prices together with the user's purchase state; isPayedPage
            // then decides between unlocking and showing the pay dialog.
            executeHttpTask(HT_TASK_GET_INFO_CHECK_PURCHASE, PageHtpUtil.getJnAndPagePrcie(QaApplication.getUserManager().getUserId(), jnId, pageId),
                    new QyerJsonListener<PayWebAndPurcahseInfo>(PayWebAndPurcahseInfo.class) {

                        @Override
                        public void onTaskPre() {
                            showLoadingView();
                        }

                        @Override
                        public void onTaskResult(PayWebAndPurcahseInfo result) {
                            hideLoadingView();
                            // Drops the result if the activity is closing, so no dialog is shown
                            // on a finishing screen.
                            if (isFinishing()) {
                                return;
                            }
                            if (isPayedPage(result.getPurchase(), jnId, pageId)) {
                                webView.loadUrl("javascript:{window.unLockPage()}");
                            } else {
                                showPayDialog(result);
                            }
                        }

                        @Override
                        public void onTaskFailed(int requestId, String errMsg) {
                            hideLoadingView();
                            if (TextUtil.isNotEmpty(errMsg)) {
                                showToast(errMsg);
                            }
                        }
                    });
        }
    }

    /**
     * Uses the first updateguide entry as the guide info, or an empty JnInfoJson when the list is
     * empty. The page price id is parsed as an int, so a non-numeric id throws
     * NumberFormatException.
     */
    private void showPayDialog(PayWebAndPurcahseInfo result) {
        if (result == null) {
            return;
        }
        JnInfoJson jnInfo;
        if (!CollectionUtil.isEmpty(result.getUpdateguide())) {
            jnInfo = (JnInfoJson) result.getUpdateguide().get(0);
        } else {
            jnInfo = new JnInfoJson();
        }
        if (mPayDialog == null) {
            mPayDialog = new PagePayDialog(this, jnInfo.getJnId(), Integer.parseInt(result.getPageprice().getId()), jnInfo.getPurchaseEnum(), jnInfo.getPrice(), result.getPageprice().getPrice());
            // Buy goes to order creation for a logged-in user and to login otherwise; isJnPay
            // chooses between buying the whole guide and the single page.
            mPayDialog.setBuyBtnClickListner(new PagePayDialog.BuyBtnClickListener() {
                @Override
                public void onBuyBtnClick(PagePayDialog.JnPayInfo jnPayInfo, boolean isJnPay) {
                    if (QaApplication.getUserManager().isLogin()) {
                        createDeal(jnPayInfo, isJnPay);
                    } else {
                        LoginActivity.startActivity(PageReaderDetailActivity.this);
                    }
                }
            });
        } else {
            mPayDialog.invalidateView(jnInfo.getJnId(), Integer.parseInt(result.getPageprice().getId()), jnInfo.getPurchaseEnum(), jnInfo.getPrice(), result.getPageprice().getPrice());
        }
        mPayDialog.show();
    }

    /**
     * Returns true when pageId is in the purchased page list. Otherwise only the first guide entry
     * is checked: a matching jnId with the whole guide bought is true, or else its page list
     * decides. Example: pages ["12"] with pageId "12" is true. Empty pages plus guide {jn_id "5",
     * not bought, pages ["7"]} with jnId "5" and pageId "7" is true. A null bean is false.
     */
    private boolean isPayedPage(PurchaseCheckBean purchaseCheckBean, String jnId, String pageId) {
        if (purchaseCheckBean != null) {
            List<String> pageList = purchaseCheckBean.getPage();
            if (TextUtil.isNotEmpty(pageId) && CollectionUtil.size(pageList) > 0 && pageList.contains(pageId)) {
                return true;
            }
            List<PurchaseCheckBean.JNBean> jnList = purchaseCheckBean.getJn();
            if (CollectionUtil.size(jnList) > 0) {
                PurchaseCheckBean.JNBean jnBean = jnList.get(0);
                if (jnBean.getJn_id().equals(jnId)) {
                    if (jnBean.isJn_purchased()) {
                        return true;
                    }
                    List<String> pageIdList = jnBean.getPages();
                    if (CollectionUtil.size(pageIdList) > 0) {
                        return pageIdList.contains(pageId);
                    }
                }
            }
        }
        return false;
    }

    private void reloadCurrentPage() {
        WebView nowWebView = getNowWebView();
        if (nowWebView != null) {
            String url = nowWebView.getUrl();
            // The current URL and a cookie-setting flag are stored as tags on the WebView before
            // the cookie URL, built from the user's token, replaces it.
            nowWebView.setTag(R.id.tag_webview_is_setting_cookie, true);
            nowWebView.setTag(R.id.tag_webview_page_url, url);
            String cookieUrl = WebViewUrlUtil.getCookieUrl(QaApplication.getUserManager().getUserToken());
            nowWebView.loadUrl(cookieUrl);
        }
    }

    /**
     * Creates a purchase order of type "jn" or "page"; on success it opens the order web page with
     * the returned URL, its params as a URL-encoded form body, and the guide and page ids.
     */
    private void createDeal(PagePayDialog.JnPayInfo payInfo, boolean isJnPay) {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        executeHttpTask(HT_TASK_CREAT_DEAL, PageHtpUtil.createPurchaseOrder(isJnPay ? "jn" : "page", QaApplication.getUserManager().getUserId(), payInfo.getJnId() + "", payInfo.getPageId() + ""),
                new QyerJsonListener<PurchaseOrderInfo>(PurchaseOrderInfo.class) {

                    @Override
                    public void onTaskPre() {
                        showLoadingView();
                    }

                    @Override
                    public void onTaskResult(PurchaseOrderInfo result) {
                        hideLoadingView();
                        CreateJnOrderWebActivity.startActivity(PageReaderDetailActivity.this, result.getPurchaseorder().getUrl(), getPostKeyValues(result.getPurchaseorder().getParams()), payInfo.getJnId() + "", payInfo.getPageId() + "");
                    }

                    @Override
                    public void onTaskFailed(int requestId, String errMsg) {
                        hideLoadingView();
                        if (TextUtil.isNotEmpty(errMsg)) {
                            showToast(errMsg);
                        } else {
                            showToast("创建订单失败");
                        }
                    }

                    @Override
                    public void onTaskAbort() {
                        hideLoadingView();
                    }
                });
    }

    /**
     * Turns a JSON object string into a form body: {"a":"1 2","b":"x"} gives "a=1+2&b=x", since
     * URLEncoder writes a space as "+". Pairs follow the key set's order, and the last character
     * removes the trailing "&". A null or empty input is returned unchanged.
     */
    private String getPostKeyValues(String params) {
        if (TextUtil.isEmpty(params)) {
            return params;
        }
        StringBuilder strBuilder = new StringBuilder();
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(params);
        Set<String> keys = jsonObject.keySet();
        for (String key : keys) {
            strBuilder.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(String.valueOf(jsonObject.getString(key))) + "&");
        }
        strBuilder.deleteCharAt(strBuilder.length() - 1);
        LogMgr.d("CreateOrder", "key value : " + strBuilder.toString());
        return strBuilder.toString();
    }

    /**
     * 切换到某个页面
     */
    private void onPageSelect(int position) {
        mCurrentPageInfo = pageInfos.get(position);

        mPosition = position;
        //记录到本地历史
        updateHistory(position);
        //更新标题
        updateTitle();
        resetRefreshView();
        if (mCurrentView != null) {
            WebView webView = ((PullToRefreshWebView)mCurrentView).getRefreshableView();
            if (webView != null && "file:///android_asset/html/error.html".equals(webView.getUrl())) {
                webView.loadUrl(mCurrentPageInfo.getUrl() + "?source=app");
            }
        }

        //上一页，下一页按钮变换
        if (position == 0) {
            ivPrevious.setEnabled(false);
        } else {
            ivPrevious.setEnabled(true);
            ivPrevious.setClickable(true);
        }

        if (position == mPageReaderAdapter.getCount() - 1) {
            ivNext.setEnabled(false);
        } else {
            ivNext.setEnabled(true);
            ivNext.setClickable(true);
        }

        //第一次进入page阅读器，调用js方法
        if (QaApplication.getCommonPrefs().isFirstEnterPageReader()) {
            if (mCurrentView != null) {
                WebView currentWebView = ((PullToRefreshWebView)mCurrentView).getRefreshableView();
                if (currentWebView != null) {
                    String url = "javascript:" + "window.handler.getToDoListSize(document.getElementsByClassName('addtolist').length)";
                    currentWebView.loadUrl(url);
                }
            }
        }
    }

    /**
     * 网络异常时不允许进入按钮的点击
     */
    private boolean checkNetWork() {
        if (!mCurrentPageInfo.isOffline() && DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return false;
        }
        return true;
    }

    /**
     * Finds the current page's view by tag, for example "verticalViewPager3" at position 3, the
     * same tag format onPageScrollEnd uses; the result is null if the pager has not built that
     * page yet.
     */
    public void resetRefreshView() {
        mCurrentView = (PullToRefreshBase)verticalViewPager.findViewWithTag("verticalViewPager" + mPosition);
    }

    /**
     * Replaces the initial "n/size" counter with the selected page's name.
     */
    private void updateTitle() {
        int position = mPosition;
        PageInfo item = mPageReaderAdapter.getItem(position);
        if (item != null) {
            mMiddleTextView.setText(item.getName());
        }
    }


    /**
     * Writes the position and the guide name, id and cover onto the PageInfo object held in
     * pageInfos itself, then saves it to the local reading history.
     */
    private void updateHistory(int position) {
        PageInfo curInfo = pageInfos.get(position);
        curInfo.setPosition(mPosition);
        curInfo.setJn_name(mJnName);
        curInfo.setJn_id(mJnId);
        curInfo.setJn_coverUrl(mCoverUrl);
        guideManager.saveJnLocalHistoryList(curInfo);
    }




    /**
     * The extra keys here must match those read in initData and initContentView ("jnEnName" is
     * read there). The list and page are put as Serializable, so their runtime types must
     * implement it; an analytics event logs each open.
     */
    public static void startActivity(Activity context, List<PageInfo> pageInfos, PageInfo pageInfo, String jnName, String jnEnName, String coverUrl, int jnId, int position, boolean isHasMenu) {
        LogMgr.i(PageReaderDetailActivity.class.getSimpleName(), "startActivity");
        Intent intent = new Intent();
        intent.setClass(context, PageReaderDetailActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("jnName", jnName);
        intent.putExtra("jnEnName", jnEnName);
        intent.putExtra("jnId", jnId);
        intent.putExtra("coverUrl", coverUrl);
        intent.putExtra("isHasMenu", isHasMenu);
        intent.putExtra("pageInfos", (Serializable)pageInfos);
        intent.putExtra("pageInfo", (Serializable)pageInfo);
        context.startActivity(intent);
        UmengAgent.onEvent(context, "readOpen");
    }
}
