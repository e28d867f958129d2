/*
 * Shows a guide's pages in a swipeable pager. onCreate registers two broadcast receivers and then
 * starts the frame request, whose parameters come from the jnId extra of the launching intent.
 * invalidateContent uses the parsed response to build the adapter, the title bar and the tab
 * indicator. Login, logout and payment broadcasts re-run a purchase check under task id 100; its
 * result goes to the adapter and is posted as a sticky EventBus event. A share dialog holds a
 * download action wired to a GuidePresenter, whose progress callbacks update the dialog's download
 * icon and text.
 */
package com.torbelio.android.qyerguide.activity.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.pageindicator.TabStripIndicator;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVFragmentActivity;
import com.torbelio.android.qyerguide.adapter.page.PageListFragmentPageAdapter;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.bean.page.PageDetail;
import com.torbelio.android.qyerguide.bean.page.PageDetailBean;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckInfo;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.PageHtpUtil;
import com.torbelio.android.qyerguide.manager.guide.GuidePresenter;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.share.beanutil.Guide2ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaGuideDialog;
import com.torbelio.android.qyerguide.view.GuideJnActionView;
import com.torbelio.android.qyerguide.view.ObservableScrollViewCallbacks;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.view.ScrollState;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Acts as the presenter's download listener and as a scroll callback target; onDownMotionEvent,
 * onUpOrCancelMotionEvent and onScrollChanged do nothing here.
 */
public class PageDetailActivity extends QaHttpFrameVFragmentActivity<PageDetailBean> implements GuidePresenter.OnJnActionListener, UmengEvent, ObservableScrollViewCallbacks
{
    private ViewPager                   mViewPager;
    private PageListFragmentPageAdapter mAdapter;
    private TabStripIndicator           mTsiIndicator;
    private RelativeLayout              mRlIndicator;
    private String                      mJnId;                 // 移动版引笼id
    private String                      mPageSize;             // page_size参数,用来控制获取指定页数宝典的分页数
    /**
     * Starts as the intent's guide info and is replaced by the first entry of the response's
     * update list when that list is non-empty.
     */
    private JnInfoJson                     mJnInfo;               // 宝典详情
    private TextView                    mMiddleTextView;
    private Guide2ShareInfo             mGuide2ShareInfo;
    private QaGuideDialog               mGuideDialog;
    private ImageView                   mBackView;
    private GuidePresenter              mGuidePresenter;

    private ImageView                   mJnDownloading;
    private QaTextView                  mTextDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both receivers are unregistered in onDestroy, so any receiver added here needs a
        // matching unregister there.
        registerUserLoginReceiver();
        registerPayCheckReceiver();
        setContentView(R.layout.act_pager_detail);
        executeFrameRefresh();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Task 100 is the purchase check, so pausing cancels it and its result never reaches the
        // adapter while the screen is in the background.
        if (isHttpTaskRunning(100))
        {
            abortHttpTask(100);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(mUserLoginReceiver);
        unregisterReceiver(mPaySuccessReceiver);
    }

    private BroadcastReceiver mUserLoginReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context arg0, Intent arg1)
        {
            // Login state is read again at broadcast time, so a logout broadcast takes the branch
            // that posts an empty PurchaseCheckBean.
            refreshPurchaseCheckInfo(QaApplication.getUserManager().isLogin());
        }
    };

    /**
     * Returns at once when the network is off. When logged in, it requests purchase info for the
     * current guide under task 100, passes the result to the adapter and posts it sticky so that
     * subscribers registering later still receive it. When logged out, it posts an empty
     * PurchaseCheckBean so subscribers see a blank purchase state.
     */
    public void refreshPurchaseCheckInfo(boolean isLogin)
    {
        if (DeviceUtil.isNetworkDisable())
        {
            return;
        }

        if (isLogin)
        {
            // The int guide id is turned into the string the request expects by appending an empty
            // string, e.g. 42 becomes "42".
            executeHttpTask(100, PageHtpUtil.getJnPurchaseCheckInfo(QaApplication.getUserManager().getUserId(), mJnInfo.getJnId() + ""), new QyerJsonListener<PurchaseCheckInfo>(PurchaseCheckInfo.class)
            {

                @Override
                public void onTaskPre()
                {
                }

                @Override
                public void onTaskResult(PurchaseCheckInfo result)
                {

                    mAdapter.setPurchaseInfo(result.getPurchase());
                    EventBus.getDefault().postSticky(result.getPurchase());
                }

                @Override
                public void onTaskFailed(int errType, String errMsg)
                {
                    // A failure with an empty message gives no feedback at all.
                    if (TextUtil.isNotEmpty(errMsg))
                    {
                        PageDetailActivity.this.showToast(errMsg);
                    }

                }
            });

        } else
        {
            EventBus.getDefault().postSticky(new PurchaseCheckBean());
        }
    }

    private BroadcastReceiver mPaySuccessReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context arg0, Intent arg1)
        {
            refreshPurchaseCheckInfo(QaApplication.getUserManager().isLogin());

        }
    };

    @Override
    protected void initData()
    {
        // The adapter is created here only when the jnInfo extra is present, with null purchase
        // info and per-item refresh turned off; invalidateContent later replaces it with one built
        // from the response.
        mJnId = getIntent().getStringExtra("jnId");
        mJnInfo = getIntent().getParcelableExtra("jnInfo");
        if (mJnInfo != null)
        {
            mAdapter = new PageListFragmentPageAdapter(this, mJnInfo, null);
            mAdapter.setFragmentItemDataSetChangedEnable(false);
        }
    }

    @Override
    protected void initTitleView()
    {
        // The title is hidden until content arrives; showFailed and invalidateContent show it
        // again.
        ViewUtil.goneView(getTitleView());
        mBackView = addTitleLeftBackView();
    }

    @Override
    protected void initContentView()
    {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTsiIndicator = (TabStripIndicator) findViewById(R.id.indicator);
        mRlIndicator = (RelativeLayout) findViewById(R.id.rlIndicator);
        // Only page selection is acted on, and only to log the horizontal-read analytics event.
        mTsiIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                UmengAgent.onEvent(PageDetailActivity.this, "readScrollHor");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        });
        // The share info and dialog are built from the intent's guide info; invalidateContent
        // updates the share info once the response is in.
        mGuide2ShareInfo = new Guide2ShareInfo(mJnInfo);
        mGuideDialog = new QaGuideDialog(this, mGuide2ShareInfo);
        GuideJnActionView actionView = mGuideDialog.getActionView();
        mJnDownloading = mGuideDialog.getJnDownloading();
        mTextDownload = mGuideDialog.getTextDownload();
        mGuidePresenter = new GuidePresenter(actionView.getContext(), actionView);
        actionView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no download record the presenter starts a download. A record that is
                // downloading does nothing, a downloaded one shows a toast, and a record in
                // neither state starts the download again. Whatever the case, the dialog is
                // dismissed afterwards.
                if(mJnInfo!=null){
                    int jnid = mJnInfo.getJnId();
                    JnDownloadInfo jdi = QaApplication.getGuideManager().getJnDownloadInfoById(jnid);
                    if(jdi==null){
                        UmengAgent.onEvent(PageDetailActivity.this, "menuClickDownload");
                        mGuidePresenter.onActionClick();
                    }else{
                        if(jdi.isDownloading()){

                        }else{
                            if(jdi.isDownloaded()){
                                ToastUtil.showToast(R.string.toast_page_detail);
                            }else{
                                UmengAgent.onEvent(PageDetailActivity.this, "menuClickDownload");
                                mGuidePresenter.onActionClick();
                            }
                        }
                    }
                }

                mGuideDialog.dismiss();
            }
        });
        // Registering this activity routes onJnProgressUpdate and onJnDownloadCompleted here.
        mGuidePresenter.setOnJnActionListener(this);
    }

    private void registerPayCheckReceiver()
    {
        IntentFilter filter2 = new IntentFilter();
        // A payment success and a payment check both lead to the same purchase refresh.
        filter2.addAction("page_pay_success");
        filter2.addAction("page_pay_check");
        registerReceiver(mPaySuccessReceiver, filter2);
    }

    private void registerUserLoginReceiver()
    {
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("android.intent.qa.action.guide.login");
        filter2.addAction("android.intent.qa.action.guide.login.out");
        registerReceiver(mUserLoginReceiver, filter2);
    }

    @Override
    protected void showFailed(int errType, String errMsg)
    {
        super.showFailed(errType, errMsg);
        // The title view holds the back button added in initTitleView, so showing it again on
        // failure makes that button visible.
        ViewUtil.showView(getTitleView());
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params)
    {
        // The request combines the user id, the guide id from the intent and mPageSize.
        return new HttpFrameParams(PageHtpUtil.getPageDetailAndJnInfo(QaApplication.getUserManager().getUserId(), mJnId, mPageSize), PageDetailBean.class);
    }

    @Override
    protected boolean invalidateContent(PageDetailBean result)
    {
        List<PageDetail> pageDetailList = result.getPagedetail();
        // Exactly one page hides the indicator row; zero pages, several pages or a null list show
        // it.
        if (pageDetailList != null && pageDetailList.size() == 1)
        {// 单页宝典隐藏indicator
            ViewUtil.goneView(mRlIndicator);

        } else
        {// 多页宝典显示indicator
            ViewUtil.showView(mRlIndicator);
        }
        List<JnInfoJson> jninfo = result.getUpdateguide();
        // A null or empty update list keeps the guide info that came with the intent.
        if (jninfo != null && jninfo.size() != 0)
        {
            mJnInfo = jninfo.get(0);
        }

        mGuide2ShareInfo.setJnInfo(mJnInfo);
        // The adapter is rebuilt with the response's purchase info, and per-item refresh is
        // enabled this time.
        mAdapter = new PageListFragmentPageAdapter(this, mJnInfo,result.getPurchase());
        mAdapter.setFragmentItemDataSetChangedEnable(true);
        // Missing guide info or a missing page list shows a toast, finishes the screen after 2000
        // ms through a Handler, and reports the content as invalid.
        if (mJnInfo == null || pageDetailList == null)
        {
            ToastUtil.showToast(R.string.toast_guide_null);
            new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    finish();
                }
            }.sendEmptyMessageDelayed(0, 2000L);
            return false;
        }
        // Setting the offscreen limit to the page count keeps every page alive; for example, 5
        // pages keep all 5 instantiated.
        mViewPager.setOffscreenPageLimit(pageDetailList.size());
        mViewPager.setAdapter(mAdapter);
        mAdapter.setData(pageDetailList);
        // An empty page list gets the same toast and delayed finish as a null list, but only after
        // the adapter has been attached.
        if (pageDetailList!=null&&pageDetailList.size() == 0)
        {
            ToastUtil.showToast(R.string.toast_guide_null);
            new Handler()
            {
                @Override
                public void handleMessage(Message msg)
                {
                    finish();
                }
            }.sendEmptyMessageDelayed(0, 2000L);

            return false;
        }

        // When the first page carries display_abstract, the title turns white with red icons and a
        // freshly inflated indicator moves into the title, while the layout's indicator row is
        // hidden. Otherwise the title shows the guide name plus a suffix and the layout's own
        // strip is bound to the pager.
        if (pageDetailList.get(0).getDisplay_abstract() != null)
        {
            setTitleViewBackground(R.color.white_normal);
            mRlIndicator.setBackgroundResource(R.color.white_normal);
            mBackView.setImageResource(R.drawable.ic_back_red);
            View indicatorView = View.inflate(this, R.layout.view_page_indicator, null);
            TabStripIndicator mTsi = (TabStripIndicator) indicatorView.findViewById(R.id.indicator);
            mTsi.setViewPager(mViewPager);
            View view = new View(this);
            // Adds a 2-pixel divider placed below the title view in the decor view.
            RelativeLayout.LayoutParams rlpLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
            rlpLayoutParams.addRule(RelativeLayout.BELOW, R.id.ex_decor_view_title);
            getExDecorView().addView(view, rlpLayoutParams);
            view.setBackgroundResource(R.color.black_trans15);

            // A single page shows the guide name in black instead of a tab strip.
            if (pageDetailList.size() == 1)
            {
                mMiddleTextView = addTitleMiddleTextView(mJnInfo.getNameCn());
                mMiddleTextView.setTextColor(getResources().getColor(R.color.black));
            } else
            {
                addTitleMiddleView(indicatorView);
            }
            ViewUtil.goneView(mRlIndicator);
            addTitleRightImageView(R.drawable.ic_more_red, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onShareClick();
                }
            });
        } else
        {
            if (mJnInfo != null)
            {
                mMiddleTextView = addTitleMiddleTextView(mJnInfo.getNameCn() + getResources().getString(R.string.allguide));
            } else
            {
                mMiddleTextView = addTitleMiddleTextView("");
            }
            // notifyDataSetChanged makes the strip redraw its tabs for the adapter that was just
            // set.
            mTsiIndicator.setViewPager(mViewPager);
            mTsiIndicator.notifyDataSetChanged();
            addTitleRightImageView(R.drawable.ic_browser_more, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onShareClick();
                }
            });

        }
        // The presenter syncs the action view with this guide, then the dialog's download text is
        // set from the manager's record.
        mGuidePresenter.invalidateJnState(mJnInfo);
        invalidateDownloadState();

        ViewUtil.showView(getTitleView());
        // 刷新数据
        mAdapter.notifyDataSetChanged();

        if (mJnInfo == null)
        {
            mGuideDialog.hideView();
        }
        return result == null ? false : true;
    }


    /**
     * 设置下载引笼状态
     */
    private void invalidateDownloadState(){
        // When there is no record, or the record is neither downloading nor downloaded, the text
        // keeps its current value.
        if(mJnInfo!=null){
            int jnid = mJnInfo.getJnId();
            JnDownloadInfo  jdi = QaApplication.getGuideManager().getJnDownloadInfoById(jnid);
            if(jdi!=null){
                if (jdi.isDownloading())
                {
                    mTextDownload.setText(R.string.guide_down_ing);
                }else if(jdi.isDownloaded()){
                    mTextDownload.setText(R.string.havedownload);
                }
            }
        }
    }

    /**
     * 分享点击
     */
    private void onShareClick()
    {
        mGuideDialog.show();
    }

    public static void startActivity(Activity activity, String jnId, JnInfoJson jnInfo)
    {
        Intent intent = new Intent();
        intent.setClass(activity, PageDetailActivity.class);
        intent.putExtra("jnId", jnId);
        // The cast selects the Parcelable overload of putExtra, matching the getParcelableExtra
        // read in initData.
        intent.putExtra("jnInfo", (Parcelable) jnInfo);
        activity.startActivity(intent);
    }

    @Override
    public void onDownMotionEvent()
    {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState)
    {

    }

    @Override
    public void onJnProgressUpdate(int pro, boolean isNewDown)
    {
        // Progress of zero or more shows the loading icon with the downloading text, and a
        // negative value hides the icon.
        if (pro >= 0)
        {
            //显示动画
            if(mJnDownloading!=null){
                mJnDownloading.setImageResource(R.drawable.ic_guide_loading);
            }
            mTextDownload.setText(R.string.guide_down_ing);
            ViewUtil.showView(mJnDownloading);
        } else
        {
            //隐藏动画
            ViewUtil.hideView(mJnDownloading);
        }
    }

    @Override
    public void onJnDownloadCompleted()
    {
        // Only the text changes here; the loading icon stays as the last progress call left it.
        mTextDownload.setText(R.string.havedownload);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
    {
    }
}
