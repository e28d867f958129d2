package com.torbelio.android.order.adapter.holder;

/**
 * 折扣详情各区块的点击动作
 */
public interface DealHolderClickActions {

    /** 点击供应商店铺入口 */
    void onSupplierEntryClick();
}
