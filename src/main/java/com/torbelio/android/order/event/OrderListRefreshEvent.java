package com.torbelio.android.order.event;

/**
 * 订单列表需要刷新(EventBus)
 */
public class OrderListRefreshEvent {
}
