/*
 * Groups the three ad lists shown after payment: banner images, deal items and category entries.
 * PaySuccessAdsBean reads them through its own helpers.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import java.util.ArrayList;

public  class PayCallbackAds {
    /**
     * 横条广告
     */
    private ArrayList<ImgAdBean> banner;
    /**
     * 特价团广告
     */
    private ArrayList<DealItem> dual_col_list;
    /**
     * 分类
     */
    private ArrayList<PaySuccessAdCateInfo> tri_col_promo;


    /**
     * None of the lists is set up here, so each getter returns null until its setter has run.
     */
    public ArrayList<PaySuccessAdCateInfo> getTri_col_promo() {
        return tri_col_promo;
    }

    public void setTri_col_promo(ArrayList<PaySuccessAdCateInfo> tri_col_promo) {
        this.tri_col_promo = tri_col_promo;
    }

    public ArrayList<ImgAdBean> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<ImgAdBean> banner) {
        this.banner = banner;
    }

    public ArrayList<DealItem> getDual_col_list() {
        return dual_col_list;
    }

    public void setDual_col_list(ArrayList<DealItem> dual_col_list) {
        this.dual_col_list = dual_col_list;
    }
}
