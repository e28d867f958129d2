/*
 * Maps a country's travel safety page into a ShareInfo for each channel, using the Chinese name in
 * resource strings and the page URL as the link. The constructor rewrites the country's page URL
 * in place through removeParams and then groupShareSafeLink, so getShareInfo reads the normalized
 * link. Building a second instance on the same object runs that rewrite again on the already
 * changed URL.
 */
package com.torbelio.android.qyerguide.share.beanutil;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.share.ShareInfo;
import com.torbelio.android.qyerguide.bean.travel.TravelCountry;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.share.util.Bean2ShareInfo;
import com.torbelio.android.qyerguide.share.util.ResLoader;
import com.torbelio.android.qyerguide.share.util.ShareConst;

public class TravelSafeLevelShareInfo implements Bean2ShareInfo {

    private TravelCountry travelCountry;

    public TravelSafeLevelShareInfo(TravelCountry travelCountry) {
        this.travelCountry = travelCountry;
        // Changes the passed object itself; a null country throws NullPointerException here.
        travelCountry.setPage_url(ShareConst.groupShareSafeLink(ShareConst.removeParams(travelCountry.getPage_url())));
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_travel_weibo, travelCountry.getCnname(), travelCountry.getPage_url()));
                // Only WEIBO sets an image, a fixed resource URI.
                shareInfo.setImageUri("resource://2131231894");
                break;
            case WEIXIN:
                // WEIXIN fills a separate title and content, while WEIXIN_FRIEND puts the title
                // string into its content alone.
                shareInfo.setTitle(ResLoader.getStringById(R.string.share_travel_weixin, travelCountry.getCnname()));
                shareInfo.setContent(ResLoader.getStringById(R.string.share_travel_weixin_content, travelCountry.getCnname()));
                shareInfo.setUrl(travelCountry.getPage_url());
                break;
            case WEIXIN_FRIEND:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_travel_weixin, travelCountry.getCnname()));
                shareInfo.setUrl(travelCountry.getPage_url());
                break;
            case LINK:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_travel_copy, travelCountry.getCnname(), travelCountry.getPage_url()));
                break;

            default:
                break;
        }
        return shareInfo;
    }
}
