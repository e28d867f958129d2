/*
 * Contract for order beans that render themselves as a display block.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

/**
 * 订单属性块转化字典
 */
public interface PropertyToDictonary {
    public OrderToPayUserMsgModule getPropertyDictonary();
    public boolean isHaveData();
}
