/*
 * Supplies this app's reactions to payment, order-detail and deal-detail events raised by the
 * order module through PayResultCallback. Payment outcomes decide which detail screen opens before
 * the paying activity finishes, deal sharing and consult buttons are routed to the share dialog,
 * the dialer or a URL-opening helper, and several hooks are left empty. The constructor registers
 * the instance on the default EventBus, which is what lets handleUmengEvent receive
 * OrderUmentEvent posts and forward them to UmengAgent.
 */
package com.torbelio.android.qyerguide.config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.joy.share.ShareItem;
import com.torbelio.android.hotel.activity.order.HotelOrderDetailActivity;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.order.OnCollectListener;
import com.torbelio.android.order.PayResultCallback;
import com.torbelio.android.order.activity.OrderDetailActivity;
import com.torbelio.android.order.bean.OrderInfoNew;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.android.order.event.OrderListRefreshEvent;
import com.torbelio.android.order.event.OrderUmentEvent;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.UserOrderActivity;
import com.torbelio.android.qyerguide.share.beanutil.DealShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.payment.event.QYPayEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayCallback extends PayResultCallback {

    public OrderPayCallback() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void paySuccess(Activity activity, String orderId, boolean isHotel, QYPayEvent qyPayEvent) {
        // Only hotel payments post the list refresh and open the hotel order detail; other orders
        // just finish the paying activity.
        if (isHotel) EventBus.getDefault().post(new OrderListRefreshEvent());

        if (isHotel) {
            HotelOrderDetailActivity.startActivity(activity, orderId);
        }
        activity.finish();
    }

    @Override
    public void payStart(Activity activity, OrderInfoNew orderInfo, boolean isHotel, QYPayEvent qyPayEvent) {

    }

    @Override
    public void payCancel(Activity activity, String orderId, boolean isHotel) {
        // mCallerActivity is inherited and compared with UserOrderActivity's simple name: when the
        // payment was started from that screen, cancelling only finishes this activity; from
        // anywhere else the matching hotel or general order detail opens first.
        if (!UserOrderActivity.class.getSimpleName().equals(mCallerActivity)) {
            if (isHotel) {
                HotelOrderDetailActivity.startActivity(activity, orderId);
            } else {
                OrderDetailActivity.startActivity(activity, orderId, "");
            }
        }
        activity.finish();
    }

    @Override
    public boolean onWebViewShouldOverrideUrlLoading(Activity activity, String url) {
        // The result is whatever ActivityUrlUtil.startActivityByHttpUrl reports, so that helper
        // decides whether the web view keeps loading the URL itself.
        return ActivityUrlUtil.startActivityByHttpUrl(activity, url);
    }

    @Override
    public void onActivityResultAction(Activity activity, DealDetail dealDetail) {

    }

    @Override
    public void onDealDetailShareAction(Activity activity, ShareItem.DEFAULT shareTag, DealDetail dealDetail) {
        QaShareDialog.showShareDialog(activity, new DealShareInfo(dealDetail));
    }

    @Override
    public void onDealDetailScreenShotAction(Activity activity, String orderId, String url) {

    }

    @Override
    public void onHandleCollect(Activity activity, DealDetail dealDetail, View v, OnCollectListener collectListener) {

    }

    @Override
    public void onConsultClick(Activity activity, Dialog dialog, DealDetail dealDetail, View v) {
        // Views other than the phone and service buttons fall through and do nothing.
        switch (v.getId()) {
            case R.id.order_consult_phone:
                // Only the first phone entry's call value is dialed, so the deal must list at
                // least one number; ACTION_DIAL opens the dialer prefilled and needs no call
                // permission.
                Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dealDetail.getThe_phone_num().get(0).getCall()));
                intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intentCall);
                break;
            case R.id.order_consult_service:
                ActivityUrlUtil.startActivityByHttpUrl(activity, dealDetail.getSupplier().getShow_service_url());
                break;
        }
    }

    /**
     * POSTING mode runs this on whichever thread posted the event, synchronously with the post.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleUmengEvent(OrderUmentEvent event) {
        LogMgr.w(event.getActivity().getClass().getName() + " ----->key : " + event.getKey() + "------> info :" + event.getInfo());
        // Empty info picks the two-argument onEvent; otherwise info is passed as the third
        // argument.
        if (TextUtil.isEmpty(event.getInfo())) {
            UmengAgent.onEvent(event.getActivity(), event.getKey());
        } else {
            UmengAgent.onEvent(event.getActivity(), event.getKey(), event.getInfo());
        }
    }

    @Override
    public void onOrderDetailBiuAction(Activity activity, OrderInfoNew orderInfoNew) {

    }

    @Override
    public void onOrderDetailShareAction(Activity activity, ShareItem shareTag, OrderInfoNew orderInfoNew) {

    }

}
