/*
 * Shows the guide pages of one chapter in a list under a tab header, and sends each tap either to
 * reading or to purchase. The arguments from newInstance supply the chapter, every chapter of the
 * guide, the guide info and the purchase records. initData builds the adapter and the header, and
 * the header's first-tab callback fills the list. A tap on a free or already bought page opens it:
 * guide pages open in the reader with every guide page of the guide as context, and other pages
 * open in a browser. A tap on an unbought page opens a pay dialog, which creates an order over
 * HTTP and hands off to an order web page.
 */
package com.torbelio.android.qyerguide.activity.page;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVFragment;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.activity.webview.CreateJnOrderWebActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.adapter.page.PageListAdapter;
import com.torbelio.android.qyerguide.bean.page.PageDetail;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseOrderInfo;
import com.torbelio.android.qyerguide.exlibrary.util.ViewUtil;
import com.torbelio.android.qyerguide.httptask.PageHtpUtil;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.ObservableScrollViewCallbacks;
import com.torbelio.android.qyerguide.view.QaListView;
import com.torbelio.android.qyerguide.window.dialog.page.PagePayDialog;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageListFragment extends QaHttpFrameVFragment<Object> implements PageTabHeaderWidget.OnPageTabClickListener, QaDimenConstant {
    /**
     * Task id for the order request; onPause aborts the task by this id, so a pending order does
     * not complete after the fragment leaves the foreground.
     */
    private static final int HT_CREATE_DEAL = 2;
    private PageDetail mPageDetail;
    private JnInfo mJnInfo;
    private ListView mListView;
    private PageTabHeaderWidget mPageTabWidget;
    private List<PageDetail> mAllPage;//JnCommunity中的pages
    private List<PageInfo> mCurrentData;//当前列表的数据
    private PageListAdapter mAdapter;
    /**
     * Pay dialog built once on first use and redrawn for later pages by invalidateDialog.
     */
    private PagePayDialog mPayDialog;
    private List<PageInfo> mAllData;//所有大章中的指南页
    /**
     * Index of the tapped page within mAllData; it is reset to -1 on every reader launch and stays
     * -1 when no match is found.
     */
    private int mCurrentPosition = -1;
    private PurchaseCheckBean mPurchaseInfo;//订单集合

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration also delivers the last PurchaseCheckBean already posted; onDestroy
        // removes the registration.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The "intercept" argument selects a list that passes touch interception to the activity's
        // vertical list and, when the activity implements the callbacks, reports scrolling to it.
        boolean isIntercept = getArguments().getBoolean("intercept");
        if (isIntercept) {
            mListView = ViewUtil.getQaListView(getActivity(), R.id.lv);
            ((QaListView) mListView).setTouchInterceptionViewGroup((ViewGroup) getActivity().findViewById(R.id.verticalListView));
            if (getActivity() instanceof ObservableScrollViewCallbacks) {
                ((QaListView) mListView).setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
            }
        } else {
            mListView = ViewUtil.getCleanListView(getActivity(), R.id.lv);
        }
        mPageTabWidget = new PageTabHeaderWidget(getActivity());
        RelativeLayout rootView = new RelativeLayout(getActivity());
        View headerView = mPageTabWidget.getContentView();
        // The header needs an id so the list's BELOW rule can refer to it; the list then fills the
        // space under the tabs.
        headerView.setId(R.id.hsv);
        rootView.addView(headerView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id.hsv);
        rootView.addView(mListView, lp);
        setFragmentContentView(rootView);
    }

    @Override
    public void onPause() {
        super.onPause();
        abortHttpTask(HT_CREATE_DEAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PurchaseCheckBean event) {
        // Stores the newest purchase records and, once the adapter exists, passes them to it and
        // redraws, so the paid state of each row updates.
        mPurchaseInfo = event;
        if (null != mAdapter) {
            mAdapter.setPurchaseInfo(mPurchaseInfo);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        mCurrentData = new ArrayList<>();
        mPageDetail = getArguments().getParcelable("pageDetail");
        mAllPage = getArguments().getParcelableArrayList("allPage");
        mJnInfo = getArguments().getParcelable("jnInfo");
        mPurchaseInfo = getArguments().getParcelable("purchaseInfo");
        // The adapter and the listener must exist before invalidateContent runs, because that call
        // at once reports the first tab to onPageTabClick, which fills this adapter;
        // mPageTabWidget comes from onActivityCreated.
        mAdapter = new PageListAdapter(mPurchaseInfo);
        mPageTabWidget.setOnPageTabClickListener(this);
        mPageTabWidget.invalidateContent(mPageDetail);
    }

    @Override
    public void onPageTabClick(List<PageInfo> data) {
        // Replaces the list contents with the page list of the tapped tab; the first tab holds
        // every page of the chapter.
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initContentView() {
        // Relies on mAdapter created in initData.
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View view) {
                // The network check comes first, so neither the reader nor the payment flow starts
                // offline.
                if (DeviceUtil.isNetworkDisable()) {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                    return;
                }
                PageInfo mPageInfo = (PageInfo) mAdapter.getData().get(position);
                if (null != mPageInfo) {
                    // compareTo treats 0 and 0.00 as equal, unlike equals, so a zero price at any
                    // scale counts as free and opens without a purchase check.
                    if (mPageInfo.getDecimalPrice().compareTo(new BigDecimal(0)) == 0) {
                        openPage(mPageInfo);
                    } else {
                        // A paid page opens only if the purchase records cover the page or its
                        // guide; otherwise the shared pay dialog is redrawn for this page and
                        // shown.
                        boolean isPayed = isPayedPage(mPageInfo.getJn_id(), mPageInfo.getPage_id());
                        if (isPayed) {
                            openPage(mPageInfo);
                        } else {
                            PagePayDialog payDialog = invalidateDialog(mJnInfo, mPageInfo);
                            payDialog.show();
                        }
                    }
                }
            }
        });
    }

    private void openPage(PageInfo mPageInfo) {
        // An is_jnpage of 1 marks a guide page read in the app reader; any other value is an
        // external link opened in the browser.
        if (mPageInfo.getIs_jnpage() == 1) {
            startPageReader(mPageInfo);
        } else {//外链
            // When the URL helper returns type 3, "?source=app2" is appended before the link
            // opens.
            if (ActivityUrlUtil.getHttpUrlType(mPageInfo.getUrl()) == 3) {
                WebBrowserActivity.startActivityFixTitle(getActivity(), mPageInfo.getUrl() + "?source=app2");
            } else {
                WebBrowserActivity.startActivityFixTitle(getActivity(), mPageInfo.getUrl());
            }
        }
    }

    /**
     * 是否已购买
     */
    private boolean isPayedPage(int jnId, int pageId) {
        // Ids are compared as strings, so pageId 42 is looked up as "42". A page counts as bought
        // if it is in the directly bought pages, or if the first guide entry matches jnId and
        // either the whole guide is bought or that entry's page list holds the id. Only index 0 of
        // the guide list is examined.
        if (null != mPurchaseInfo) {
            if (CollectionUtil.size(mPurchaseInfo.getPage()) > 0) {
                if (mPurchaseInfo.getPage().contains("" + pageId)) {
                    return true;
                }
            }
            if (CollectionUtil.size(mPurchaseInfo.getJn()) > 0) {
                PurchaseCheckBean.JNBean jnBean = (PurchaseCheckBean.JNBean) mPurchaseInfo.getJn().get(0);
                if (jnBean.getJn_id().equals("" + jnId)) {
                    if (jnBean.isJn_purchased()) {
                        return true;
                    } else {
                        List<String> pages = jnBean.getPages();
                        if (CollectionUtil.size(pages) > 0) {
                            return pages.contains("" + pageId);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 开启指南阅读页
     */
    public void startPageReader(PageInfo mPageInfo) {
        if (null == mAllData) {
            mAllData = new ArrayList<>();
        }
        mAllData.clear();
        mCurrentPosition = -1;
        // Flattens the guide. A chapter with sub-chapters gives the pages of each sub-chapter;
        // otherwise it gives its own page list, which is iterated without a null check. Every page
        // gets the top-level chapter's id as its catalog id and, when guide info exists, the guide
        // name and id. Only guide pages are then kept, in chapter order, for the reader to page
        // through.
        for (PageDetail i : mAllPage) {
            //获取所有大章
            if (null != i.getChildren() && i.getChildren().size() > 0) {
                for (PageDetail j : i.getChildren()) {
                    if (null != j.getPagelist() && j.getPagelist().size() > 0) {
                        for (PageInfo k : j.getPagelist()) {
                            //一定要设置
                            if (null != mJnInfo) {
                                k.setJn_name(mJnInfo.getNameCn());
                                k.setJn_id(mJnInfo.getJnId());
                            }
                            k.setCatalogId(i.getId());
                            //只加入指南页，外链不加入
                            if (k.getIs_jnpage() == 1) {
                                mAllData.add(k);
                            }
                        }
                    }
                }
            } else {
                for (PageInfo k : i.getPagelist()) {
                    //一定要设置
                    if (null != mJnInfo) {
                        k.setJn_name(mJnInfo.getNameCn());
                        k.setJn_id(mJnInfo.getJnId());
                    }
                    k.setCatalogId(i.getId());
                    //只加入指南页，外链不加入
                    if (k.getIs_jnpage() == 1) {
                        mAllData.add(k);
                    }
                }
            }
        }
        for (int i = 0; i < mAllData.size(); i++) {
            PageInfo tempPageInfo = mAllData.get(i);
            // A page id can occur in more than one chapter, so a match also needs the catalog id
            // of this fragment's chapter. For example, page 7 in chapters 1 and 3 matches at its
            // chapter-3 slot when this fragment shows chapter 3.
            if (tempPageInfo.getPage_id() == mPageInfo.getPage_id() && tempPageInfo.getCatalogId() == mPageDetail.getId()) {
                if (mCurrentPosition == -1) {
                    mCurrentPosition = i;
                }
                break;
            }
        }

        // The cover comes from the guide info when present, else from the page itself.
        PageReaderDetailActivity.startActivity(getActivity(), mAllData, mPageInfo, mPageInfo.getJn_name(), mPageInfo.getJn_enname(),
                null != mJnInfo ? mJnInfo.getCover260390() : mPageInfo.getJn_coverUrl(), mPageInfo.getJn_id(), mCurrentPosition, true);
    }

    /**
     * Reuses one dialog: the first call creates it and attaches the buy handler, and later calls
     * redraw it for the given guide and page. The handler closes the dialog, then creates an order
     * if the user is logged in, or opens login without making an order.
     */
    private PagePayDialog invalidateDialog(JnInfo mJnInfo, PageInfo mPageInfo) {
        if (null == mPayDialog) {
            mPayDialog = new PagePayDialog(getActivity(), mJnInfo, mPageInfo);
            mPayDialog.setBuyBtnClickListner(new PagePayDialog.BuyBtnClickListener() {
                @Override
                public void onBuyBtnClick(PagePayDialog.JnPayInfo mJnPayInfo, boolean isFromJnPage) {
                    mPayDialog.dismiss();
                    if (QaApplication.getUserManager().isLogin()) {
                        createDeal(mJnPayInfo, isFromJnPage);
                    } else {
                        LoginActivity.startActivity(getActivity());
                    }
                }
            });
        } else {
            mPayDialog.invalidateView(mJnInfo, mPageInfo);
        }
        return mPayDialog;
    }

    /**
     * 创建订单
     */
    private void createDeal(PagePayDialog.JnPayInfo jnPayInfo, boolean isJnPage) {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        // The order type is "jn" when the guide is bought and "page" for one page; ids are sent as
        // strings. A result opens the order web page with the server's URL, and the server's
        // params are turned into form-encoded pairs.
        executeHttpTask(HT_CREATE_DEAL, PageHtpUtil.createPurchaseOrder(isJnPage ? "jn" : "page", QaApplication.getUserManager().getUserId(),
                        jnPayInfo.getJnId() + "", jnPayInfo.getPageId() + ""),
                new QyerJsonListener<PurchaseOrderInfo>(PurchaseOrderInfo.class) {

                    @Override
                    public void onTaskPre() {
                        showLoading();
                    }

                    @Override
                    public void onTaskResult(PurchaseOrderInfo result) {
                        hideLoading();
                        CreateJnOrderWebActivity.startActivity(getActivity(), result.getPurchaseorder().getUrl(),
                                getPostKeyValues(result.getPurchaseorder().getParams()), jnPayInfo.getJnId() + "", jnPayInfo.getPageId() + "");
                    }

                    @Override
                    public void onTaskFailed(int code, String msg) {
                        hideLoading();
                        // Shows the server's message when there is one, else a generic failure
                        // text.
                        if (TextUtil.isNotEmpty(msg)) {
                            showToast(msg);
                        } else {
                            showToast("创建订单失败");
                        }
                    }

                    @Override
                    public void onTaskAbort() {
                        hideLoading();
                    }
                });
    }

    /**
     * Turns a JSON object string into form-encoded pairs: {"a":"1","b":"x y"} gives "a=1&b=x+y",
     * in the key order of the parsed object. Null or empty input is returned unchanged, and a null
     * value becomes the text "null".
     */
    private String getPostKeyValues(String params) {
        if (TextUtil.isEmpty(params)) {
            return params;
        }
        StringBuilder sb = new StringBuilder();
        JSONObject jsonObj = JSON.parseObject(params);
        Iterator<String> it = jsonObj.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = jsonObj.getString(key);
            sb.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(String.valueOf(value)) + "&");
        }
        // Drops the "&" added after the last pair; an empty object yields "".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        LogMgr.d("CreateOrder", "key value : " + sb.toString());
        return sb.toString();
    }

    /**
     * @param pageDetail    当前大章， 包含子章，或者只有个pagelist
     * @param intercept     是否需要事件拦截（是否需要拦截触摸事件）
     * @param allPage       夹带子章pagelist的大章
     * @param jnInfo        对应的指南信息
     */
    public static PageListFragment newInstance(FragmentActivity theActivity, List<PageDetail> allPage, PageDetail pageDetail,
                                               JnInfo jnInfo, boolean intercept, PurchaseCheckBean mPurchaseInfo) {
        // allPage must be an ArrayList, since it is cast for the bundle; these keys are the ones
        // initData and onActivityCreated read back.
        Bundle args = new Bundle();
        args.putParcelable("pageDetail", pageDetail);
        args.putParcelable("jnInfo", jnInfo);
        args.putBoolean("intercept", intercept);
        args.putParcelableArrayList("allPage", (ArrayList<? extends Parcelable>) allPage);
        args.putParcelable("purchaseInfo", mPurchaseInfo);
        return (PageListFragment) instantiate(theActivity, PageListFragment.class.getName(), args);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... args) {
        // Returns null, and invalidateContent returns false; the only request this fragment makes
        // goes through executeHttpTask in createDeal.
        return null;
    }

    @Override
    protected boolean invalidateContent(Object reponseObj) {
        return false;
    }

}
