/*
 * Shows a paywall dialog for a guide page as a two-page pager that cannot be swiped. The first
 * page offers buying the whole guide, the single page, or both. The second page is reached when
 * the user says they already paid, and offers a way back and a feedback form. All three
 * constructors reduce their input to one JnPayInfo: show() checks it before displaying,
 * initContentView pushes it into PayWidget, and the feedback path reads its ids. No purchase is
 * made here; both buy buttons hand the JnPayInfo and a whole-guide flag to the listener set with
 * setBuyBtnClickListner.
 */
package com.torbelio.android.qyerguide.window.dialog.page;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.androidex.adapter.ExPagerAdapter;
import com.androidex.plugin.ExBaseWidget;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.AppInfoUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.ExViewPager;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.manager.GuidePurchaseManager;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PagePayDialog extends QaBaseDialog implements ExBaseWidget.OnWidgetViewClickListener {

    /**
     * A null jnInfo or pageInfo leaves the matching fields at their defaults: ids 0, null prices,
     * and a null purchase type.
     */
    public PagePayDialog(Context context, JnInfo jnInfo, PageInfo pageInfo) {
        super(context);
        jnPayInfo = new JnPayInfo();
        if (jnInfo != null) {
            jnPayInfo.setJnId(jnInfo.getJnId());
            jnPayInfo.setJnPurchaseType(jnInfo.getPurchaseEnum());
            jnPayInfo.setJnPrice(jnInfo.getPrice());
        }
        if (pageInfo != null) {
            jnPayInfo.setPageId(pageInfo.getPage_id());
            jnPayInfo.setPagePrice(pageInfo.getPrice());
        }
    }

    /**
     * The given object is stored by reference, so later changes made by the caller are seen by
     * show() and by the feedback handler.
     */
    public PagePayDialog(Context context, JnPayInfo jnPayInfo) {
        super(context);
        this.jnPayInfo = jnPayInfo;
    }

    public PagePayDialog(Context context, int jnId, int pageId, JnInfo.JN_PURCHASE_TYPE purchase_type, String jnPrice,
                         String pagePrice) {
        super(context);
        jnPayInfo = new JnPayInfo();
        jnPayInfo.setJnId(jnId);
        jnPayInfo.setPageId(pageId);
        jnPayInfo.setJnPurchaseType(purchase_type);
        jnPayInfo.setJnPrice(jnPrice);
        jnPayInfo.setPagePrice(pagePrice);
    }

    /**
     * Filled by ButterKnife.bind(this) in initContentView and null until then.
     */
    @BindView(R.id.viewpager) ExViewPager viewPager;

    /**
     * Read by show() and the feedback handler. The invalidateView overloads never replace it.
     */
    JnPayInfo jnPayInfo;
    PayWidget mPayWidget;
    PayProblemWidget mPayProblemWidget;
    /**
     * May be null, in which case both buy buttons do nothing.
     */
    BuyBtnClickListener buyListner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_jn_pay_dialog);
    }

    @Override
    public void show() {
        // Starts at zero, so a null or unparsable page price (new BigDecimal throws on both)
        // counts as free.
        BigDecimal price = new BigDecimal(0);
        try {
            price = new BigDecimal(jnPayInfo.getPagePrice());
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                e.printStackTrace();
            }
        }
        // Example: a COMMON guide with page price "3.50" compares greater than zero and is shown.
        // With "0" or null the dialog is not shown and the call returns silently. WHOLE_BOOK is
        // shown whatever the page price.
        if (jnPayInfo.getJnPurchaseType() == JnInfo.JN_PURCHASE_TYPE.WHOLE_BOOK || price.compareTo(new BigDecimal(0)) > 0) {
            super.show();
            // Each show starts on the purchase page, even if the dialog was last left on the
            // already-paid page. mPayWidget is only created in initContentView, so this line
            // depends on that having run by the time super.show() returns.
            mPayWidget.viewPager.setCurrentItem(0);
        }
    }

    @Override
    protected void initContentView() {
        // Must come before the viewPager calls below, because the field is null until bound.
        ButterKnife.bind(this);
        // With swiping off, pages change only through setCurrentItem, from the already-paid button
        // and the back button.
        viewPager.setScrollEnabled(false);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        List<View> pageViews = new ArrayList<>();
        // The add order below puts the pay page at index 0 and the problem page at index 1;
        // onHasPayedClick and onWidgetViewClick rely on those indexes. PayWidget gets the pager so
        // it can switch pages itself.
        mPayWidget = new PayWidget(getOwnerActivity(), viewPager);
        mPayWidget.invalidateView(jnPayInfo);
        mPayProblemWidget = new PayProblemWidget(getOwnerActivity());
        mPayProblemWidget.setOnWidgetViewClickListener(this);
        pageViews.add(mPayWidget.getContentView());
        pageViews.add(mPayProblemWidget.getContentView());
        pagerAdapter.setData(pageViews);
        pagerAdapter.notifyDataSetChanged();
    }


    @OnClick(R.id.ivClose) public void onCloseBtnClick() {
        dismiss();
    }

    /**
     * Builds a fresh JnPayInfo and only redraws PayWidget. The dialog's jnPayInfo stays unchanged,
     * so show() still checks the old page price and feedback still sends the old ids. Before
     * initContentView has run, mPayWidget is null and the update is dropped.
     */
    public void invalidateView(JnInfo jnInfo, PageInfo pageInfo) {
        JnPayInfo payInfo = new JnPayInfo();
        if (jnInfo != null) {
            payInfo.setJnId(jnInfo.getJnId());
            payInfo.setJnPurchaseType(jnInfo.getPurchaseEnum());
            payInfo.setJnPrice(jnInfo.getPrice());
        }
        if (pageInfo != null) {
            payInfo.setPageId(pageInfo.getPage_id());
            payInfo.setPagePrice(pageInfo.getPrice());
        }

        if (mPayWidget != null) {
            mPayWidget.invalidateView(payInfo);
        }
    }

    /**
     * Same as the overload above but built from raw values, with the same limits on jnPayInfo and
     * mPayWidget.
     */
    public void invalidateView(int jnId, int pageId, JnInfo.JN_PURCHASE_TYPE purchase_type, String jnPrice,
                               String pagePrice) {
        JnPayInfo payInfo = new JnPayInfo();
        payInfo.setJnId(jnId);
        payInfo.setPageId(pageId);
        payInfo.setJnPurchaseType(purchase_type);
        payInfo.setJnPrice(jnPrice);
        payInfo.setPagePrice(pagePrice);

        if (mPayWidget != null) {
            mPayWidget.invalidateView(payInfo);
        }
    }

    class PayWidget extends ExLayoutWidget {
        @BindView(R.id.tvTitle) QaTextView tvTitle;
        @BindView(R.id.tvReadWholeBookBtn) QaTextView tvReadWholeBook;
        @BindView(R.id.tvHasPayed) QaTextView tvHasPayed;
        @BindView(R.id.tvReadThisPage) QaTextView tvReadThisPage;
        @BindView(R.id.vBottomLine) View vBuyPageBottomLine;
        @BindView(R.id.vSplit) View vSplit;
        ViewPager viewPager;
        /**
         * True when the main button buys the whole guide. invalidateView sets it and onBuyBtnClick
         * passes it on to the listener.
         */
        boolean isBuyJn;
        JnPayInfo jnPayInfo;

        public PayWidget(Activity ownerActivity, ViewPager viewPager) {
            super(ownerActivity);
            this.viewPager = viewPager;
        }

        @Override
        protected View onCreateView(Activity activity, Object... extraParams) {
            View view = ViewUtil.inflateLayout(R.layout.view_jn_pay);
            ButterKnife.bind(this, view);
            return view;
        }

        /**
         * Slides to the problem page with animation, then asks GuidePurchaseManager to reload the
         * purchase list from the network for the current user id.
         */
        @OnClick(R.id.tvHasPayed) public void onHasPayedClick() {
            if (viewPager != null) {
                viewPager.setCurrentItem(1, true);
            }
            GuidePurchaseManager.getInstance(PagePayDialog.this.getContext()).refreshPurchaseListFromNetwork(QaApplication
                    .getUserManager().getUserId());
        }

        @OnClick(R.id.tvReadWholeBookBtn) public void onBuyBtnClick() {
            if (buyListner != null) {
                buyListner.onBuyBtnClick(jnPayInfo, isBuyJn);
            }
        }

        /**
         * Always reports a single-page purchase, whatever isBuyJn holds.
         */
        @OnClick(R.id.tvReadThisPage) public void onReadThisPageClick() {
            if (buyListner != null) {
                buyListner.onBuyBtnClick(jnPayInfo, false);
            }
        }

        /**
         * The purchase type must not be null, because switching on a null enum throws
         * NullPointerException. WHOLE_BOOK and COMMON label the main button with the guide price
         * and set isBuyJn to true; COMMON also shows the single-page row priced from pagePrice.
         * Any other type hides that row, turns the main button into a single-page purchase at the
         * page price, and sets isBuyJn to false.
         */
        private void invalidateView(JnPayInfo jnPayInfo) {
            this.jnPayInfo = jnPayInfo;
            switch (jnPayInfo.getJnPurchaseType()) {
                case WHOLE_BOOK:// 全购买
                    ViewUtil.goneView(vBuyPageBottomLine);
                    ViewUtil.goneView(tvReadThisPage);
                    ViewUtil.goneView(vSplit);
                    tvTitle.setText(QaApplication.getExResources().getString(R.string.jn_has_to_pay));
                    tvReadWholeBook.setText(QaApplication.getExResources().getString(R.string.read_whole_book,
                            jnPayInfo.getJnPrice()));
                    isBuyJn = true;
                    break;
                case COMMON:// 通购买
                    ViewUtil.showView(vBuyPageBottomLine);
                    ViewUtil.showView(tvReadThisPage);
                    ViewUtil.showView(vSplit);
                    tvTitle.setText(QaApplication.getExResources().getString(R.string.page_has_to_pay));
                    tvReadWholeBook.setText(QaApplication.getExResources().getString(R.string.read_whole_book,
                            jnPayInfo.getJnPrice()));
                    isBuyJn = true;
                    if (jnPayInfo != null) {
                        tvReadThisPage.setText(QaApplication.getExResources().getString(R.string.read_this_one_2,
                                jnPayInfo.getPagePrice()));
                    } else {
                        ViewUtil.goneView(tvReadThisPage);
                    }
                    break;
                default:// 单购
                    ViewUtil.goneView(vBuyPageBottomLine);
                    ViewUtil.goneView(tvReadThisPage);
                    ViewUtil.goneView(vSplit);
                    tvTitle.setText(QaApplication.getExResources().getString(R.string.page_has_to_pay));
                    if (jnPayInfo != null) {
                        isBuyJn = false;
                        tvReadWholeBook.setText(QaApplication.getExResources().getString(R.string.read_this_one,
                                jnPayInfo.getPagePrice()));
                    }
                    break;
            }

        }

    }

    /**
     * The second pager page. Both clickable views are forwarded through
     * callbackWidgetViewClickListener to the dialog, so their handling lives in onWidgetViewClick,
     * keyed by view id.
     */
    class PayProblemWidget extends ExLayoutWidget {

        public PayProblemWidget(Activity ownerActivity) {
            super(ownerActivity);
        }

        @Override
        protected View onCreateView(Activity activity, Object... extraParams) {
            View view = ViewUtil.inflateLayout(R.layout.view_jn_has_payed);
            view.findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackWidgetViewClickListener(v);
                }
            });
            view.findViewById(R.id.rlFeedBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackWidgetViewClickListener(v);
                }
            });

            return view;
        }

    }

    /**
     * The items are the page views themselves, set as a list in initContentView; this returns the
     * view stored at that position.
     */
    class ViewPagerAdapter extends ExPagerAdapter<View> {

        @Override
        protected View getItem(ViewGroup container, int position) {
            return (View) getItem(position);
        }
    }


    public void setBuyBtnClickListner(BuyBtnClickListener buyListner) {
        this.buyListner = buyListner;
    }


    /**
     * Receives the pay info plus true for a whole-guide purchase or false for a single page.
     */
    public interface BuyBtnClickListener {
        void onBuyBtnClick(JnPayInfo jnPayInfo, boolean isBuyJn);

    }

    @Override
    public void onWidgetViewClick(View widget) {
        // Only the two problem-page ids are handled; any other id is ignored.
        switch (widget.getId()) {
            case R.id.ivBack:
                mPayWidget.viewPager.setCurrentItem(0);
                break;
            case R.id.rlFeedBack:
                // With no network a toast is shown instead, and the feedback screen is not opened.
                if (DeviceUtil.isNetworkDisable()) {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                    return;
                }
                // Extra info sent with the feedback: user id and name only when logged in, the
                // guide and page ids from the dialog's own jnPayInfo, then device model, OS
                // release and app version name. If a put throws JSONException, the info is not set
                // but the feedback screen still opens.
                JSONObject extInfoObject = new JSONObject();
                try {
                    if (QaApplication.getUserManager().isLogin()) {
                        extInfoObject.put("uid", QaApplication.getUserManager().getUserId());
                        extInfoObject.put("username", QaApplication.getUserManager().getUserName());
                    }
                    if (jnPayInfo != null) {
                        extInfoObject.put("guideId", jnPayInfo.getJnId());
                        extInfoObject.put("pageId", jnPayInfo.getPageId());
                    }
                    extInfoObject.put("platform", Build.MODEL);
                    extInfoObject.put("systemVersion", Build.VERSION.RELEASE);
                    extInfoObject.put("applicationVersion", AppInfoUtil.getVersionName());
                    FeedbackAPI.setAppExtInfo(extInfoObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FeedbackAPI.openFeedbackActivity();
                break;
        }
    }

    /**
     * A plain holder for what the pay page needs. Prices stay strings: show() parses pagePrice
     * with BigDecimal, and both prices are put into button labels as given.
     */
    public static class JnPayInfo {

        private int jnId;
        private int pageId;
        private JnInfo.JN_PURCHASE_TYPE jnPurchaseType;
        private String jnPrice;
        private String pagePrice;


        public int getJnId() {
            return jnId;
        }

        public void setJnId(int jnId) {
            this.jnId = jnId;
        }

        public int getPageId() {
            return pageId;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }

        public JnInfo.JN_PURCHASE_TYPE getJnPurchaseType() {
            return jnPurchaseType;
        }

        public void setJnPurchaseType(JnInfo.JN_PURCHASE_TYPE jnPurchaseType) {
            this.jnPurchaseType = jnPurchaseType;
        }

        public String getJnPrice() {
            return jnPrice;
        }

        public void setJnPrice(String jnPrice) {
            this.jnPrice = jnPrice;
        }

        public String getPagePrice() {
            return pagePrice;
        }

        public void setPagePrice(String pagePrice) {
            this.pagePrice = pagePrice;
        }
    }

}
