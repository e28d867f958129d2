/*
 * Shows one catalog's pages as an expandable list inside a vertical pager and sends each tap to
 * the reader, a pay dialog or login. initData reads the fragment arguments, groups the catalog's
 * pages into mData through recursive getData calls, and builds the adapter. initContentView
 * attaches the adapter and handles taps on childless groups the same way as child taps. Purchase
 * state comes from the arguments and later from sticky EventBus events, and isPayedPage reads it
 * to decide whether a paid page may open. startPageReader flattens every catalog into mAllData for
 * the reader, while createDeal posts a purchase order and opens the returned payment page.
 */
package com.torbelio.android.qyerguide.activity.page;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidex.adapter.OnItemChildViewClickListener;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.joy.utils.CollectionUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVFragment;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.activity.webview.CreateJnOrderWebActivity;
import com.torbelio.android.qyerguide.adapter.page.GuideTagAdapter;
import com.torbelio.android.qyerguide.bean.page.PageDetail;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseOrderInfo;
import com.torbelio.android.qyerguide.exlibrary.util.ViewUtil;
import com.torbelio.android.qyerguide.httptask.PageHtpUtil;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.view.ObservableScrollViewCallbacks;
import com.torbelio.android.qyerguide.view.QaExpandableListView;
import com.torbelio.android.qyerguide.view.VerticalListView;
import com.torbelio.android.qyerguide.window.dialog.page.PagePayDialog;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GuideExpandTagFragment extends QaHttpFrameVFragment<PurchaseCheckBean> implements ViewPager.OnPageChangeListener {
    private GuideTagAdapter              mAdapter;
    private QaExpandableListView         mExpandableListView;
    /**
     * Page list of this fragment's own catalog, taken from mPageDetail; getData walks it by index.
     */
    private List<PageInfo>               mCurrentData;
    /**
     * Grouped entries given to the adapter; an entry whose page list is set stands for a run of
     * pages sharing one name prefix.
     */
    private List<PageInfo>               mData;
    private PageDetail                   mPageDetail;
    private JnInfo                       mJnInfo;
    /**
     * Index of the tapped page within mAllData, or -1 when it is not found there.
     */
    private int                          mCurrentPosition = -1;
    private int                          mLastGroupPosition =-1;
    /**
     * Flat list of the jn pages from all catalogs, rebuilt on each startPageReader call and handed
     * to the reader.
     */
    private List<PageInfo>               mAllData;
    private List<PageDetail>             mAllPage;
    private PurchaseCheckBean            mPurchaseInfo;
    private PagePayDialog                mPayDialog;
    /**
     * Task id passed to executeHttpTask for the purchase order request.
     */
    private static final int HT_CREATE_DEAL        = 2;
    /**
     * Sticky registration also delivers a PurchaseCheckBean that was posted before this fragment
     * registered; it is paired with unregister in onDestroy.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().registerSticky(this);
    }
@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mExpandableListView = ViewUtil.getExpandListView(getActivity(), R.id.elv);
        setFragmentContentView(mExpandableListView);
        // The vertical pager is looked up through the activity, so the first view with this id in
        // the activity's hierarchy is used for touch interception and page-change callbacks; the
        // cast fails if that view is not a VerticalListView.
        mExpandableListView.setTouchInterceptionViewGroup((ViewGroup) getActivity().findViewById(R.id.verticalListView));
        ((VerticalListView) getActivity().findViewById(R.id.verticalListView)).setOnPageChangeListener(this);
        // Scroll callbacks are forwarded only when the host activity implements
        // ObservableScrollViewCallbacks.
        if (getActivity() instanceof ObservableScrollViewCallbacks) {
            mExpandableListView.setScrollViewCallbacks((ObservableScrollViewCallbacks) getActivity());
        }
    }
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replacing mPurchaseInfo also changes what isPayedPage reports; the adapter is refreshed only
     * once initData has created it.
     */
    public void onEventMainThread(PurchaseCheckBean vo) {
        mPurchaseInfo = vo;
        if(mAdapter!=null){
            mAdapter.setPurchaseInfo(mPurchaseInfo);
            mAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void initData() {
        mCurrentData = new ArrayList<PageInfo>();
        mData = new ArrayList<PageInfo>();
        // These keys must match the ones written by newInstance.
        mPageDetail = getArguments().getParcelable("pageDetail");
        mAllPage =  getArguments().getParcelableArrayList("allPage");
        mJnInfo = getArguments().getParcelable("jnInfo");
        mPurchaseInfo = getArguments().getParcelable("purchaseInfo");
        mCurrentData = mPageDetail.getPagelist();
        // A null or empty page list skips grouping, which leaves mData and the list empty.
        if(mCurrentData!=null&&mCurrentData.size()!=0)
            getData(mCurrentData.get(0),0);
        mAdapter = new GuideTagAdapter(mPurchaseInfo);
        mAdapter.setData(mData);
        mAdapter.setOnItemChildViewClickListener(new OnItemChildViewClickListener() {
            @Override
            public void onChildViewClick(int groupPosition,int childPosition, View v) {
                // Checks run in this order: network first; then free pages (price equal to zero
                // under compareTo, so 0.00 also counts as free) and purchased pages open the
                // reader; otherwise a logged-in user gets the pay dialog and anyone else goes to
                // login.
                if(DeviceUtil.isNetworkDisable()){
                    ToastUtil.showToast(R.string.toast_common_no_network);
                    return;
                }

                PageInfo pageInfo = mAdapter.getChild(groupPosition,childPosition);
                if(pageInfo!=null) {
                    if (pageInfo.getDecimalPrice().compareTo(new BigDecimal(0)) == 0) {
                        startPageReader(pageInfo);
                    }else{
                        if(isPayedPage(pageInfo.getJn_id(),pageInfo.getPage_id())){
                            startPageReader(pageInfo);
                        }else{
                            if (QaApplication.getUserManager().isLogin()) {
                                // invalidateDialog has to run first so that mPayDialog exists and
                                // shows this page.
                                invalidateDialog(mJnInfo, pageInfo);
                                mPayDialog.show();
                            } else {
                                LoginActivity.startActivity(getActivity());
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onPageSelected(int position) {
        if(mExpandableListView!=null)
            mExpandableListView.setFirst();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void initContentView() {
        mExpandableListView.setBackgroundResource(R.color.white_normal);
        mExpandableListView.setAdapter(mAdapter);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Only groups without children act as a page themselves; groups with children just
                // expand or collapse.
                if (mAdapter.getChildrenCount(groupPosition) == 0){
                    if(DeviceUtil.isNetworkDisable()){
                        ToastUtil.showToast(R.string.toast_common_no_network);
                    }else {
                        PageInfo pageInfo = (PageInfo) mAdapter.getGroup(groupPosition);
                        if (pageInfo != null) {
                            if (pageInfo.getDecimalPrice().compareTo(new BigDecimal(0)) == 0) {
                                startPageReader(pageInfo);
                            }else{
                                if(isPayedPage(pageInfo.getJn_id(),pageInfo.getPage_id())){
                                    startPageReader(pageInfo);
                                }else{
                                    if (QaApplication.getUserManager().isLogin()) {
                                        invalidateDialog(mJnInfo, pageInfo);
                                        mPayDialog.show();
                                    } else {
                                        LoginActivity.startActivity(getActivity());
                                    }
                                }
                            }
                        }
                    }
                    // Returning false leaves the click unconsumed, so ExpandableListView still
                    // applies its default expand or collapse handling.
                    return false;
                }else{
                    return false;
                }
            }

        });
    }

    /**
     * Each top-level catalog contributes either its children's pages, when it has children, or its
     * own page list, never both. mJnInfo must be non-null by the final call, because its cover is
     * read there.
     */
    public void startPageReader(PageInfo pageInfo) {
        if (mAllData == null)
            mAllData = new ArrayList<>();
        else
            mAllData.clear();
        mCurrentPosition = -1;
        for (PageDetail pageDetail : mAllPage) {
            if (pageDetail.getChildren() != null && pageDetail.getChildren().size() > 0) {
                for (PageDetail pageDetail1 : pageDetail.getChildren()) {
                    if (pageDetail1.getPagelist() != null && pageDetail1.getPagelist().size() > 0) {
                        for (PageInfo item : pageDetail1.getPagelist()) {
                            if (mJnInfo != null) {
                                item.setJn_name(mJnInfo.getNameCn());
                                item.setJn_id(mJnInfo.getJnId());
                            }
                            // The setters change the PageInfo objects held in mAllPage. Pages from
                            // child catalogs get the top-level catalog id, so the lookup below
                            // matches against top-level ids.
                            item.setCatalogId(pageDetail.getId());
                            if (item.getIs_jnpage() == 1)
                                mAllData.add(item);
                        }
                    }
                }
            } else {
                if (CollectionUtil.isNotEmpty(pageDetail.getPagelist())) {
                    for (PageInfo item : pageDetail.getPagelist()) {
                        if (mJnInfo != null) {
                            item.setJn_name(mJnInfo.getNameCn());
                            item.setJn_id(mJnInfo.getJnId());
                        }
                        item.setCatalogId(pageDetail.getId());
                        if (item.getIs_jnpage() == 1)
                            mAllData.add(item);
                    }
                }
            }
        }
        for (int i = 0; i < mAllData.size(); i++) {
            PageInfo lastPageInfo = mAllData.get(i);
            // A match needs both the tapped page id and this fragment's catalog id. For example,
            // page 7 listed under catalogs 3 and 5 and opened from catalog 5 gives the index of
            // the catalog-5 entry. With no match, -1 is passed to the reader.
            if (lastPageInfo.getPage_id() == pageInfo.getPage_id() && lastPageInfo.getCatalogId() == mPageDetail.getId()) {
                if (mCurrentPosition == -1) {
                    mCurrentPosition = i;
                }
                break;
            }
        }
        PageReaderDetailActivity.startActivity(getActivity(), mAllData, pageInfo, pageInfo.getJn_name(), pageInfo.getJn_enname(), mJnInfo.getCover260390(), pageInfo.getJn_id(), mCurrentPosition,true);
    }

    // Groups consecutive pages whose names share the same prefix before "｜" under one entry.
    private void getData(PageInfo info, int index) {
        // Each call advances one index and recurses, so call depth grows with the number of pages.
        if (index >= mCurrentData.size())
            return;
        String[] names = info.getName().split("｜");
        // Example with "A｜1", "A｜2", "B": "A｜1" has the same prefix as the next page and mData is
        // empty, so it becomes an entry whose list is [A｜1]. "A｜2" is followed by a name without a
        // bar, matches the last entry's prefix "A" and is appended, giving [A｜1, A｜2]. "B" is
        // added alone.
        if (names.length > 1) {
            int nextIndex = index + 1;
            if (nextIndex >= mCurrentData.size()) {
                // The last page joins the last entry when that entry has the same prefix.
                PageInfo lastPageInfo = mData.size() != 0 ? mData.get(mData.size() - 1) : null;
                // Prefixes are compared after trimming, with ASCII "|" removed from the current
                // page's prefix, so "A |｜x" matches a last entry named "A｜y".
                if (lastPageInfo != null && lastPageInfo.getName().split("｜")[0].replace("｜", "").trim().equals(names[0].replace("|", "").trim())) {
                    List<PageInfo> pageInfoList = lastPageInfo.getPageInfoList();
                    // A last entry without a group becomes the first member of its own new group,
                    // so it is listed next to the page being added.
                    if (pageInfoList == null) {
                        pageInfoList = new ArrayList<>();
                        pageInfoList.add(lastPageInfo);
                    }
                    // Pages appended to a group are not checked for is_jnpage.
                    pageInfoList.add(info);
                    lastPageInfo.setPageInfoList(pageInfoList);
                } else if (info.getIs_jnpage() == 1)
                    mData.add(info);
            } else {
                PageInfo currentInfo = mCurrentData.get(nextIndex);
                String[] currentName = currentInfo.getName().split("｜");
                if (currentName.length > 1) {
                    // When the prefix matches the next page, this page either joins the last
                    // entry's group or starts a group containing itself, which the next call can
                    // then join.
                    if (names[0].replace("｜", "").trim().equals(currentName[0].replace("|", "").trim())) {
                        if (mData.size() != 0) {
                            PageInfo lastPageInfo = mData.get(mData.size()-1);
                            List<PageInfo> pageInfoList = lastPageInfo.getPageInfoList();
                            // Here a missing list starts empty, without the last entry in it.
                            if (pageInfoList == null)
                                pageInfoList = new ArrayList<>();
                            String[] lastPageInfoName = lastPageInfo.getName().split("｜");
                            if(lastPageInfoName[0].replace("｜", "").trim().equals(names[0].replace("|", "").trim())){
                                pageInfoList.add(info);
                                lastPageInfo.setPageInfoList(pageInfoList);
                            }else {
                                List<PageInfo> infoList = info.getPageInfoList();
                                if (infoList == null)
                                    infoList = new ArrayList<>();
                                infoList.add(info);
                                info.setPageInfoList(infoList);
                                if (info.getIs_jnpage() == 1)
                                    mData.add(info);
                            }
                        } else {
                            List<PageInfo> infoList = info.getPageInfoList();
                            if (infoList == null)
                                infoList = new ArrayList<>();
                            infoList.add(info);
                            info.setPageInfoList(infoList);
                            if (info.getIs_jnpage() == 1)
                                mData.add(info);
                        }
                        getData(currentInfo, nextIndex);
                    } else {
                        // When the prefix differs from the next page, this page joins the last
                        // entry only if their prefixes match; otherwise it becomes a new entry
                        // when it is a jn page.
                        if (mData.size() != 0) {
                            PageInfo lastPageInfo = mData.get(mData.size() - 1);
                            List<PageInfo> pageInfoList = lastPageInfo.getPageInfoList();
                            if (pageInfoList == null) {
                                pageInfoList = new ArrayList<>();
                                pageInfoList.add(lastPageInfo);
                            }
                            String[] lastPageInfoName = lastPageInfo.getName().split("｜");
                            if (lastPageInfoName[0].replace("｜", "").trim().equals(names[0].replace("|", "").trim())) {
                                pageInfoList.add(info);
                                lastPageInfo.setPageInfoList(pageInfoList);
                            } else {
                                if (info.getIs_jnpage() == 1)
                                    mData.add(info);
                            }

                        } else {
                            if (info.getIs_jnpage() == 1)
                                mData.add(info);
                        }
                        getData(mCurrentData.get(nextIndex), nextIndex);
                    }
                } else {
                    // The next name has no bar, so this page can only join the last group or stand
                    // alone.
                    if (mData.size() != 0) {
                        PageInfo lastPageInfo = mData.get(mData.size() - 1);
                        List<PageInfo> pageInfoList = lastPageInfo.getPageInfoList();
                        if (pageInfoList == null) {
                            pageInfoList = new ArrayList<>();
                        }
                        String[] lastPageInfoName = lastPageInfo.getName().split("｜");
                        if (lastPageInfoName[0].replace("｜", "").trim().equals(names[0].replace("|", "").trim())) {
                            pageInfoList.add(info);
                            lastPageInfo.setPageInfoList(pageInfoList);
                        } else {
                            if (info.getIs_jnpage() == 1)
                                mData.add(info);
                        }

                    } else {
                        if (info.getIs_jnpage() == 1)
                            mData.add(info);
                    }
                    getData(mCurrentData.get(nextIndex), nextIndex);
                }
            }
        } else {
            // Names without the bar are never grouped; they become their own entry when is_jnpage
            // is 1.
            if (info.getIs_jnpage() == 1)
                mData.add(info);
            int nextIndex = index + 1;
            if (nextIndex < mCurrentData.size())
                getData(mCurrentData.get(nextIndex), nextIndex);
        }
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object[] params) {
        return null;
    }

    @Override
    protected boolean invalidateContent(PurchaseCheckBean o) {
        return false;
    }
    /**
     * Returns true if the page id, as a string, is in the purchased page list, or if the first jn
     * entry has this jn id and is either fully purchased or lists the page. Only the first element
     * of getJn() is checked, and null purchase info gives false. Example: jnId 12, pageId 40 with
     * pages ["40"] gives true.
     */
    private boolean isPayedPage(int jnId,int pageId){
        if(mPurchaseInfo!=null){
            if(com.androidex.util.CollectionUtil.size(mPurchaseInfo.getPage())>0){
                boolean isPayed = mPurchaseInfo.getPage().contains(""+pageId);
                if(isPayed)
                    return true;
            }
            if (com.androidex.util.CollectionUtil.size(mPurchaseInfo.getJn())>0) {
                PurchaseCheckBean.JNBean jnBean = (PurchaseCheckBean.JNBean) mPurchaseInfo.getJn().get(0);
                if (jnBean.getJn_id().equals(""+jnId)){
                    if(jnBean.isJn_purchased()){
                        return true;
                    }else{
                        List pages = jnBean.getPages();
                        if(com.androidex.util.CollectionUtil.size(pages)>0){
                            return pages.contains(""+pageId);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The dialog is created once; later calls only refresh it with the new guide and page through
     * invalidateView, so the buy listener set here stays attached.
     */
    private PagePayDialog invalidateDialog(JnInfo jnInfo, PageInfo info) {
        if (null == mPayDialog) {
            mPayDialog = new PagePayDialog(getActivity(), jnInfo,info);
            mPayDialog.setBuyBtnClickListner(new PagePayDialog.BuyBtnClickListener() {
                @Override
                public void onBuyBtnClick(PagePayDialog.JnPayInfo jnPayInfo, boolean isJn) {
                    mPayDialog.dismiss();
                    if (QaApplication.getUserManager().isLogin()) {
                        createDeal(jnPayInfo, isJn);
                    } else {
                        LoginActivity.startActivity(getActivity());
                    }
                }
            });
        } else {
            mPayDialog.invalidateView(jnInfo,info);
        }
        return mPayDialog;
    }
    /**
     * The order type is "jn" for the whole guide and "page" otherwise, and the ids are sent as
     * strings. The loading indicator is shown before the request and hidden on result, failure and
     * abort. On success, the order url and its params, converted by getPostKeyValues, open
     * CreateJnOrderWebActivity.
     */
    private void createDeal(final PagePayDialog.JnPayInfo jnPayInfo,boolean isJn) {
        if(DeviceUtil.isNetworkDisable()){
            showToast(R.string.toast_common_no_network);
        }else {
            executeHttpTask(HT_CREATE_DEAL, PageHtpUtil.createPurchaseOrder(isJn ? "jn" : "page", QaApplication.getUserManager().getUserId(), "" + jnPayInfo.getJnId(), "" + jnPayInfo.getPageId()), new QyerJsonListener<PurchaseOrderInfo>(PurchaseOrderInfo.class) {
                @Override
                public void onTaskPre() {
                    showLoading();
                }

                @Override
                public void onTaskResult(PurchaseOrderInfo purchaseOrderInfo) {
                    hideLoading();
                    CreateJnOrderWebActivity.startActivity(getActivity(),purchaseOrderInfo.getPurchaseorder().getUrl(),getPostKeyValues(purchaseOrderInfo.getPurchaseorder().getParams()),jnPayInfo.getJnId() + "",jnPayInfo.getPageId() + "");
                }

                @Override
                public void onTaskFailed(int httpCode, String msg) {
                    hideLoading();
                    if(TextUtil.isNotEmpty(msg)){
                        showToast(msg);
                    }else {
                        // A fixed message is used when the server returns none.
                        showToast("创建订单失败");
                    }
                }

                @Override
                public void onTaskAbort() {
                    hideLoading();
                }
            });
        }
    }
    /**
     * Turns a JSON object string into key=value pairs joined by "&". For example {"a":"1","b":"x"}
     * gives "a=1&b=x", in the parsed object's key order. Names and values are URL-encoded. Null or
     * empty input is returned unchanged.
     */
    private String getPostKeyValues(String params){
        if(TextUtil.isEmpty(params)){
            return params;
        }
        StringBuilder sb = new StringBuilder();
        JSONObject jsStr = JSON.parseObject(params);
        for(String key:jsStr.keySet()){
            // getString yields null for a null value, which String.valueOf turns into the text
            // "null"; the one-argument URLEncoder.encode uses the platform default charset.
            sb.append(URLEncoder.encode(key)+"="+URLEncoder.encode(String.valueOf(jsStr.getString(key)))+"&");
        }
        // Drops the trailing "&"; an object with no keys gives an empty string.
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        LogMgr.d("CreateOrder", "key value : " + sb.toString());
        return sb.toString();

    }

    /**
     * Stores the arguments under the keys initData reads. pageDetails must be an ArrayList at
     * runtime, or the cast throws. Fragment.instantiate builds the fragment with its no-argument
     * constructor and attaches the bundle.
     */
    public static GuideExpandTagFragment newInstance(FragmentActivity activity, List<PageDetail> pageDetails,
                                                     PageDetail pageDetail, JnInfo jnInfo, PurchaseCheckBean vo) {
        Bundle args = new Bundle();
        args.putParcelable("pageDetail", pageDetail);
        args.putParcelable("jnInfo", jnInfo);
        args.putParcelableArrayList("allPage", (ArrayList<? extends Parcelable>) pageDetails);
        args.putParcelable("purchaseInfo", vo);
        return (GuideExpandTagFragment) Fragment.instantiate(activity, GuideExpandTagFragment.class.getName(), args);
    }
}
