/*
 * Extends the app's order detail page so it can be opened with only an order id. When no detail
 * URL arrives in the Intent, onCreate fetches the order. On success, the callback feeds the order
 * back through onNewIntent, then builds the content view and loads the detail page. On failure, it
 * shows the server message or a default toast.
 */
package com.torbelio.android.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoNew;
import com.torbelio.android.qyerguide.httptask.deal.OrderHttpUtil;

/**
 * 订单详情: 订单的详情网页和按状态显示的操作(支付、再次购买、退款、删除), 即应用的订单详情页.
 * 只给了订单号时先向服务器取订单, 再显示它的详情页和操作.
 */
public class OrderDetailActivity extends com.torbelio.android.qyerguide.activity.deal.OrderDetailActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A blank or missing URL counts as absent, so calling startActivity with an empty
        // orderDetailUrl triggers the fetch. The fetch starts after super.onCreate, so the page is
        // first set up from an Intent that has no order.
        if (TextUtil.isEmptyTrim(getIntent().getStringExtra("order_detail_url"))) {
            loadOrder(getIntent().getStringExtra("order_id"));
        }
    }

    private void loadOrder(String orderId) {
        executeHttpTask(1, OrderHttpUtil.getOrderInfoBuyId(orderId), new QyerJsonListener<OrderInfoNew>(OrderInfoNew.class) {
            @Override
            public void onTaskResult(OrderInfoNew order) {
                // 带着订单重新读取 Intent, 然后画出操作按钮并打开详情页
                Intent intent = new Intent(getIntent());
                // Copying the original Intent keeps order_id and the other extras while adding the
                // fetched order and its URL.
                intent.putExtra("order_info", order);
                intent.putExtra("order_detail_url", order.getOrder_detail_url());
                onNewIntent(intent);
                initContentView();
                loadUrl(order.getOrder_detail_url());
            }

            @Override
            public void onTaskFailed(int errType, String errInfo) {
                // An empty server message falls back to a fixed "order fetch failed" text.
                showToast(TextUtil.isEmpty(errInfo) ? "订单获取失败" : errInfo);
            }
        });
    }

    /**
     * @param orderDetailUrl 订单详情网页, 可为空
     */
    public static void startActivity(Activity activity, String orderId, String orderDetailUrl) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("order_detail_url", orderDetailUrl);
        activity.startActivity(intent);
    }
}
