/*
 * Defines the actions the order module hands back to the host app: payment start, success and
 * cancel; URL handling; sharing and screenshots; collecting and consulting; and order-detail
 * actions. Each instance registers itself in OrderService from its constructor, so constructing a
 * subclass is all the wiring needed. A later instance replaces an earlier one.
 */
package com.torbelio.android.order;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.joy.share.ShareItem;
import com.torbelio.android.order.bean.OrderInfoNew;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.payment.event.QYPayEvent;

/**
 * 订单模块交给宿主应用处理的动作(支付结果、分享、收藏、咨询、链接跳转).
 * 创建的实例即成为模块当前的回调(OrderService.getPayResultCallback).
 */
public abstract class PayResultCallback {

    /** 打开支付页的页面(类名) */
    public String mCallerActivity;

    /**
     * Registration runs before the subclass constructor body, so for a moment the static field
     * points at an object that is not fully built. The static field also keeps the callback, and
     * whatever it refers to, reachable.
     */
    protected PayResultCallback() {
        OrderService.sPayResultCallback = this;
    }

    public abstract void paySuccess(Activity activity, String orderId, boolean isHotel, QYPayEvent qyPayEvent);

    public abstract void payStart(Activity activity, OrderInfoNew orderInfo, boolean isHotel, QYPayEvent qyPayEvent);

    public abstract void payCancel(Activity activity, String orderId, boolean isHotel);

    /** 模块内网页/链接的跳转, 宿主打开了页面时返回 true */
    public abstract boolean onWebViewShouldOverrideUrlLoading(Activity activity, String url);

    public abstract void onActivityResultAction(Activity activity, DealDetail dealDetail);

    public abstract void onDealDetailShareAction(Activity activity, ShareItem.DEFAULT shareTag, DealDetail dealDetail);

    public abstract void onDealDetailScreenShotAction(Activity activity, String orderId, String url);

    /**
     * The host reports the final collected state through collectListener.
     */
    public abstract void onHandleCollect(Activity activity, DealDetail dealDetail, View v, OnCollectListener collectListener);

    public abstract void onConsultClick(Activity activity, Dialog dialog, DealDetail dealDetail, View v);

    public abstract void onOrderDetailBiuAction(Activity activity, OrderInfoNew orderInfoNew);

    public abstract void onOrderDetailShareAction(Activity activity, ShareItem shareTag, OrderInfoNew orderInfoNew);
}
