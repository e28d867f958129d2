/*
 * Cover page of a guide, showing its image, names, description and author line. For whole-book
 * guides it also shows a pay-to-read button that leads to a purchase order. newInstance stores the
 * arguments, initData copies them into fields, and initContentView fills the views and calls
 * configPayView. Purchase state can also arrive later as a sticky EventBus event, which reruns
 * configPayView. A pay click opens the dialog, and the dialog's buy button checks login before
 * createDeal requests an order and opens its web page with the parameters from getPostKeyValues.
 */
package com.torbelio.android.qyerguide.activity.page;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVFragment;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.activity.webview.CreateJnOrderWebActivity;
import com.torbelio.android.qyerguide.bean.page.Abstract;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseOrderInfo;
import com.torbelio.android.qyerguide.httptask.PageHtpUtil;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.view.QaBoldTextView;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.view.VerticalListView;
import com.torbelio.android.qyerguide.window.dialog.page.PagePayDialog;

import java.net.URLEncoder;
import java.util.Iterator;

import de.greenrobot.event.EventBus;

public class GuideCoverFragment extends QaHttpFrameVFragment<Object> implements
        View.OnClickListener {

    /**
     * Request id passed to executeHttpTask for the order-creation call.
     */
    private final static int HT_CREATE_DEAL = 2;

    private FrescoImage mAivSnapShot;
    private QaTextView mTvMore;
    private QaTextView mTvEnName;
    private QaBoldTextView mTvName;
    private QaTextView mTvDesc;
    private QaTextView mQtvAuthor;

    private FrameLayout mFlPayToRead;
    private QaTextView mTvPayToRead;

    private PagePayDialog mPayDialog;

    private JnInfo mJnInfo;
    private Abstract mAbstract;
    private PurchaseCheckBean mPurchaseInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration also delivers the last PurchaseCheckBean posted before this fragment
        // existed; onDestroy unregisters it.
        EventBus.getDefault()
                .registerSticky(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentContentView(R.layout.view_snapshot);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * A posted purchase state replaces the one from the arguments and re-evaluates the button
     * label and the dialog.
     */
    public void onEventMainThread(PurchaseCheckBean purchaseInfo) {
        mPurchaseInfo = purchaseInfo;
        configPayView();
    }

    @Override
    protected void initData() {
        mAbstract = getArguments().getParcelable("abstract");
        mJnInfo = getArguments().getParcelable("jnInfo");
        // May be null; configPayView then keeps the default button label.
        mPurchaseInfo = getArguments().getParcelable("purchase_info");
    }

    @Override
    protected void initContentView() {
        mAivSnapShot = (FrescoImage) findViewById(R.id.aivSnapshot);
        mTvEnName = (QaTextView) findViewById(R.id.tvEnName);
        mTvName = (QaBoldTextView) findViewById(R.id.tvName);
        mTvDesc = (QaTextView) findViewById(R.id.tvDesc);
        mTvMore = (QaTextView) findViewById(R.id.tvMore);
        mQtvAuthor = (QaTextView) findViewById(R.id.qtvAuthor);

        mFlPayToRead = (FrameLayout) findViewById(R.id.flPayToRead);
        mTvPayToRead = (QaTextView) findViewById(R.id.tvPayToRead);

        mFlPayToRead.setOnClickListener(this);
        mTvMore.setOnClickListener(this);

        // Without both the abstract and the guide info, no view text is set and configPayView is
        // not called here.
        if (mAbstract != null && mJnInfo != null) {
            mAivSnapShot.setImageURI(mAbstract.getImage());
            mTvEnName.setText(mJnInfo.getNameEn());
            mTvName.setText(mJnInfo.getNameCn());
            mTvDesc.setText(mAbstract.getDesc());
            mQtvAuthor.setText(mJnInfo.getCover_info());

            configPayView();
        }

        // Two or more lines of English name drop the size to 24sp; one line or none keeps 40sp.
        if (mTvEnName.getLineCount() >= 2) {
            mTvEnName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        } else {
            mTvEnName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        }
    }

    private void configPayView() {
        // Only whole-book guides show the pay button and get a purchase state and a pay dialog. For
        // other types mPayDialog stays null. mJnInfo must be non-null here.
        if (mJnInfo.getPurchaseEnum() == JnInfo.JN_PURCHASE_TYPE.WHOLE_BOOK) {
            mFlPayToRead.setVisibility(View.VISIBLE);
            if (mPurchaseInfo != null && !CollectionUtil.isEmpty(mPurchaseInfo.getJn())) {
                PurchaseCheckBean.JNBean jnBean = (PurchaseCheckBean.JNBean) mPurchaseInfo.getJn()
                        .get(0);
                // Checks only the first jn entry, comparing its id to the guide id as a string;
                // jnId 123 matches "123" only if purchased is also true.
                if (jnBean.getJn_id()
                        .equals("" + mJnInfo.getJnId()) && jnBean.isJn_purchased()) {
                    // 已经购买,设置按钮为‘已购买’
                    mTvPayToRead.setText("已购买");
                }
            }

            // Each call builds a new dialog, replacing any earlier one.
            mPayDialog = new PagePayDialog(getActivity(), mJnInfo, null);
            mPayDialog.setBuyBtnClickListner(new PagePayDialog.BuyBtnClickListener() {

                @Override
                public void onBuyBtnClick(PagePayDialog.JnPayInfo payInfo, boolean isWholeBook) {
                    // When logged out, only the login screen opens and no order is made, so the
                    // user must press buy again afterwards.
                    mPayDialog.dismiss();
                    if (QaApplication.getUserManager()
                            .isLogin()) {
                        createDeal(payInfo);
                    } else {
                        LoginActivity.startActivity(getActivity());
                    }

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Scrolls the activity's vertical list to item 1, with animation.
            case R.id.tvMore:
                ((VerticalListView) getActivity().findViewById(R.id.verticalListView))
                        .setCurrentItem(1, true);
                break;
            case R.id.flPayToRead:
                // Acts only while the label still reads the unpaid text, so after the purchased
                // label is set, clicks do nothing.
                if ("付费阅读".equals(mTvPayToRead.getText()
                        .toString())) {
                    onPayToReadClick();
                }
                break;
        }
    }

    private void onPayToReadClick() {
        // Stays null for guides that are not whole-book, so the click then does nothing.
        if (mPayDialog != null) {
            mPayDialog.show();
        }
    }

    private void createDeal(final PagePayDialog.JnPayInfo payInfo) {
        // Offline shows a toast and sends no request.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        // Sends the type "jn", the user id, and the guide id and page id as strings.
        executeHttpTask(HT_CREATE_DEAL, PageHtpUtil.createPurchaseOrder("jn",
                        QaApplication.getUserManager()
                                .getUserId(), payInfo.getJnId() + "",
                payInfo.getPageId() + ""),
                new QyerJsonListener<PurchaseOrderInfo>(PurchaseOrderInfo.class) {
                    @Override
                    public void onTaskPre() {
                        showLoading();
                    }

                    @Override
                    public void onTaskResult(PurchaseOrderInfo result) {
                        hideLoading();
                        // Opens the order page with the order URL and its JSON params turned into
                        // a key=value form string, passing the guide id and an empty last
                        // argument.
                        CreateJnOrderWebActivity.startActivity(getActivity(), result.getPurchaseorder()
                                .getUrl(), getPostKeyValues(result.getPurchaseorder()
                                .getParams()), mJnInfo.getJnId() + "", "");
                    }

                    @Override
                    public void onTaskFailed(int errCode, String errMsg) {
                        hideLoading();
                        // Shows the server's message when there is one, otherwise a generic
                        // order-failure text.
                        if (TextUtil.isNotEmpty(errMsg)) {
                            showToast(errMsg);
                        } else {
                            showToast("创建订单失败");
                        }
                    }

                    @Override
                    public void onTaskAbort() {
                        // Abort hides the loading view too, so it does not stay on screen.
                        hideLoading();
                    }
                });
    }

    /**
     * Turns a flat JSON object into "k1=v1&k2=v2", in key-set iteration order; e.g.
     * {"a":"1","b":"2"} gives "a=1&b=2". Names and values are URL-encoded. Null or empty input
     * is returned unchanged.
     */
    private String getPostKeyValues(String s) {
        if (TextUtil.isEmpty(s)) {
            return s;
        }
        StringBuilder stringBuilder = new StringBuilder();
        JSONObject jsonObject = JSON.parseObject(s);
        Iterator<String> iterator = jsonObject.keySet()
                .iterator();
        while (iterator.hasNext()) {
            String name = iterator.next();

            // String.valueOf turns a null value into "null" before encoding.
            stringBuilder.append(URLEncoder.encode(name) + "=" + URLEncoder.encode(String.valueOf(jsonObject.getString(name))) + "&");
        }
        // drop the trailing "&"
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    // 创建
    public static GuideCoverFragment newInstance(FragmentActivity context, Abstract abstractInfo,
                                                 JnInfo jnInfo, PurchaseCheckBean purchaseInfo) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("jnInfo", jnInfo);
        bundle.putParcelable("abstract", abstractInfo);
        bundle.putParcelable("purchase_info", purchaseInfo);
        // Fragment.instantiate creates the fragment and attaches the bundle as its arguments, so
        // initData can read them back after recreation.
        return (GuideCoverFragment) Fragment.instantiate(context, GuideCoverFragment.class.getName(), bundle);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... args) {
        // This fragment makes no frame request of its own, so these hooks return null and false.
        return null;
    }

    @Override
    protected boolean invalidateContent(Object content) {
        return false;
    }
}
