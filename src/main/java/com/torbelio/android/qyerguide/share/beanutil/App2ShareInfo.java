/*
 * Builds the share payload for promoting the app itself, filling a fresh ShareInfo differently for
 * each target channel. Text comes from string resources, and the app link from
 * ShareConst.getShareAPPUrl() is either formatted into that text or set as the URL.
 */
package com.torbelio.android.qyerguide.share.beanutil;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.share.ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.share.util.Bean2ShareInfo;
import com.torbelio.android.qyerguide.share.util.ResLoader;
import com.torbelio.android.qyerguide.share.util.ShareConst;

public class App2ShareInfo implements Bean2ShareInfo {
    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_app, ShareConst.getShareAPPUrl()));
                // Only WEIBO gets an image, a fixed resource URI; no other channel sets one.
                shareInfo.setImageUri("resource://2131231894");
                break;
            case WEIXIN:
                shareInfo.setTitle(ResLoader.getStringById(R.string.share_app_title));
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weixin_app));
                shareInfo.setUrl(ShareConst.getShareAPPUrl());
                break;
            case WEIXIN_FRIEND:
                shareInfo.setTitle(ResLoader.getStringById(R.string.share_app_title));
                shareInfo.setContent(ResLoader.getStringById(R.string.share_app_title));
                shareInfo.setUrl(ShareConst.getShareAPPUrl());
                break;
            case LINK:
                // LINK joins the app title and the link with a single space, giving plain "title
                // url" text to copy.
                shareInfo.setContent(ResLoader.getStringById(R.string.share_app_title) + " " + ShareConst.getShareAPPUrl());
                break;
            case MORE:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weixin_app, ShareConst.getShareAPPUrl()));
                break;
            default:
                break;

        }

        return shareInfo;
    }
}
