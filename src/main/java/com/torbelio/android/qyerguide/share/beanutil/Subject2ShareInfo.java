/*
 * Maps a subject's BaseShare into a ShareInfo for each channel. The constructor rewrites the
 * bean's URL in place through removeParams and then groupShareLink, so the caller's bean changes
 * and every channel uses that normalized link. WEIXIN and WEIXIN_FRIEND produce identical
 * payloads.
 */
package com.torbelio.android.qyerguide.share.beanutil;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.share.BaseShare;
import com.torbelio.android.qyerguide.bean.share.ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.share.util.Bean2ShareInfo;
import com.torbelio.android.qyerguide.share.util.ResLoader;
import com.torbelio.android.qyerguide.share.util.ShareConst;

public class Subject2ShareInfo implements Bean2ShareInfo {
    BaseShare specialBean;

    /**
     * Changes the passed bean itself; a null bean throws NullPointerException here.
     */
    public Subject2ShareInfo(BaseShare specialBean) {
        this.specialBean = specialBean;
        specialBean.setUrl(ShareConst.groupShareLink(ShareConst.removeParams(specialBean.getUrl())));
    }


    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_subject_weibo, specialBean.getTitle(), specialBean.getUrl()));
                shareInfo.setImageUri(specialBean.getPhotoUrl());
                // Only WEIBO falls back to a fixed resource image when the photo URL is null or
                // empty; the other channels keep whatever the bean holds.
                if (TextUtil.isEmpty(shareInfo.getImageUri())) {
                    shareInfo.setImageUri("resource://2131231894");
                }
                break;
            case WEIXIN:
                shareInfo.setTitle(specialBean.getTitle());
                shareInfo.setContent(specialBean.getTitle());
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
