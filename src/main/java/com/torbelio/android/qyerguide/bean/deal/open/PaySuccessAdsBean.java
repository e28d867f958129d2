/*
 * Wraps the pay_callback ad payload and exposes the first banner, plus the first two deal items as
 * the left and right slots.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.CollectionUtil;

import java.util.ArrayList;

public class PaySuccessAdsBean {
    private PayCallbackAds pay_callback;

    public PayCallbackAds getPay_callback() {
        return pay_callback;
    }

    public void setPay_callback(PayCallbackAds pay_callback) {
        this.pay_callback = pay_callback;
    }

    /**
     * Each helper dereferences getPay_callback(), so pay_callback must be set first. When the list
     * has fewer items than a slot needs, that slot returns null.
     */
    public ImgAdBean getBanner(){
        if(CollectionUtil.size(getPay_callback().getBanner())<1){
            return null;
        }
        return getPay_callback().getBanner().get(0);
    }

    public ArrayList<DealItem> getDual_col_list(){
        return getPay_callback().getDual_col_list();
    }

    public DealItem getLeftDeal(){
        return (CollectionUtil.size(getDual_col_list())>0) ? getDual_col_list().get(0):null;
    }

    public DealItem getRightDeal(){
        return (CollectionUtil.size(getDual_col_list())>1) ?getDual_col_list().get(1):null;
    }
}
