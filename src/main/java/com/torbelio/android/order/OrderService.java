/*
 * Opens the deal detail page with the deal id, the optional URL and the caller's name in the
 * Intent. It also exposes the host's pay callback, which PayResultCallback's constructor stores in
 * a shared static field.
 */
package com.torbelio.android.order;

import android.app.Activity;
import android.content.Intent;

import com.torbelio.android.qyerguide.activity.deal.DealDetailActivity;

/**
 * 订单模块入口
 */
public class OrderService {

    /**
     * Package-private so that PayResultCallback can set it. It holds whichever callback was
     * created last.
     */
    static PayResultCallback sPayResultCallback;

    /** 宿主注册的回调(最近创建的 PayResultCallback), 未注册时为 null */
    public static PayResultCallback getPayResultCallback() {
        return sPayResultCallback;
    }

    /**
     * 打开折扣详情页
     *
     * @param id  折扣ID
     * @param url 详情网页地址, 可为空(详情页取接口返回的地址)
     */
    public static void start(Activity activity, String id, String url) {
        Intent intent = new Intent(activity, DealDetailActivity.class);
        intent.putExtra("EXTRA_STRING_DEAL_ID", id);
        intent.putExtra("EXTRA_STRING_DEAL_URL", url);
        // The caller's simple class name tells the detail page which screen opened it.
        intent.putExtra("fromActivityName", activity.getClass().getSimpleName());
        activity.startActivity(intent);
    }
}
