/*
 * Turns a deal, or the first goods entry of an order, into a BaseShare holding url, title and
 * photo, then maps that bean into a ShareInfo for each channel. Each constructor normalizes its
 * own source: two pass the source URL through getBaseUrl, and one builds the link from the head
 * info id. getShareInfo reads only specialBean, so the constructor used must have filled it.
 */
package com.torbelio.android.qyerguide.share.beanutil;

import android.net.Uri;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.DealDetail;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoGoods;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoNew;
import com.torbelio.android.qyerguide.bean.share.BaseShare;
import com.torbelio.android.qyerguide.bean.share.ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.share.util.Bean2ShareInfo;
import com.torbelio.android.qyerguide.share.util.ResLoader;
import com.torbelio.android.qyerguide.share.util.ShareConst;

public class DealShareInfo implements Bean2ShareInfo {
    BaseShare specialBean;

    public DealShareInfo(BaseShare specialBean) {
        this.specialBean = specialBean;
    }

    /**
     * Passes the deal's link through getBaseUrl before storing it; the title and picture are
     * copied unchanged.
     */
    public DealShareInfo(DealDetail dealDetail) {
        specialBean = new BaseShare();
        specialBean.setUrl(getBaseUrl(dealDetail.getQyer_url()));
        specialBean.setTitle(dealDetail.getTitle());
        specialBean.setPhotoUrl(dealDetail.getPic());
    }

    /**
     * Builds the link from a fixed deal path plus the head info id, so id 123 gives
     * ".../deal/123"; getHead_info() must return non-null.
     */
    public DealShareInfo(com.torbelio.android.order.bean.deal.DealDetail dealDetail) {
        specialBean = new BaseShare();
        specialBean.setUrl("https://z.travelguide.example/deal/" + dealDetail.getHead_info().getId());
        specialBean.setTitle(dealDetail.getHead_info().getTitle());
        specialBean.setPhotoUrl(dealDetail.getHead_info().getPic());
    }


    /**
     * Reads only the first goods entry, so the goods list must be non-empty. No photo URL is set
     * here, unlike the other two source constructors.
     */
    public DealShareInfo(OrderInfoNew orderInfoNew) {
        specialBean = new BaseShare();
        specialBean.setUrl(getBaseUrl(((OrderInfoGoods) orderInfoNew.getGoods().get(0)).getDetail_url()));
        specialBean.setTitle(((OrderInfoGoods) orderInfoNew.getGoods().get(0)).getLastminute_title());
    }

    private String getBaseUrl(String url) {
        Uri uri = Uri.parse(url);
        String baseUrl = ShareConst.groupShareLink("http://" + uri.getHost() + ShareConst.removeParams(uri.getPath()) + "?client_id=YOUR_CLIENT_ID");
        return baseUrl;
    }


    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_deal_weibo, specialBean.getTitle(), specialBean.getUrl()));
                shareInfo.setImageUri(specialBean.getPhotoUrl());
                break;
            case WEIXIN:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_deal_title));
                shareInfo.setTitle(specialBean.getTitle());
                shareInfo.setUrl(specialBean.getUrl());
                shareInfo.setImageUri(specialBean.getPhotoUrl());
                break;
            case WEIXIN_FRIEND:
                shareInfo.setTitle(specialBean.getTitle());
                shareInfo.setContent(specialBean.getTitle());
                shareInfo.setUrl(specialBean.getUrl());
                shareInfo.setImageUri(specialBean.getPhotoUrl());
                break;
            // MORE and LINK share one plain-text form, "title url".
            case MORE:
            case LINK:
                shareInfo.setContent(specialBean.getTitle() + " " + specialBean.getUrl());
                break;

            default:
                break;
        }
        return shareInfo;
    }
}
