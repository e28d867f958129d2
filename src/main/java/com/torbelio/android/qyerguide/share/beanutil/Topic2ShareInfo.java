/*
 * Maps a community Topic into a ShareInfo for each channel, with the link built by
 * ShareConst.getShareTopic from the topic id. The topic's first image, if it has one, is set
 * before the switch, so every channel carries it.
 */
package com.torbelio.android.qyerguide.share.beanutil;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.share.ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.share.util.Bean2ShareInfo;
import com.torbelio.android.qyerguide.share.util.ResLoader;
import com.torbelio.android.qyerguide.share.util.ShareConst;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;

public class Topic2ShareInfo implements Bean2ShareInfo {
    private Topic mTopic;

    public Topic2ShareInfo(Topic topic) {
        this.mTopic = topic;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        // Null when the image list is null or empty, so later steps test this one value instead of
        // the list.
        ImageItem imageItem = (mTopic.imageItems == null || mTopic.imageItems.size() == 0) ? null : mTopic.imageItems.get(0);
        if (imageItem != null) {
            shareInfo.setImageUri(mTopic.imageItems.get(0).originImageUrl);
        }
        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_topic, mTopic.name, ShareConst.getShareTopic(mTopic.id)));
                // Only WEIBO falls back to a fixed resource image when the topic has no image.
                if (imageItem == null) {
                    shareInfo.setImageUri("resource://2131231894");
                }
                break;
            case WEIXIN:
                shareInfo.setTitle(ResLoader.getStringById(R.string.share_weixin_topic, mTopic.name));
                // WEIXIN uses the topic description as its content, while WEIXIN_FRIEND puts the
                // formatted name into its content.
                shareInfo.setContent(mTopic.desc);
                shareInfo.setUrl(ShareConst.getShareTopic(mTopic.id));
                break;
            case WEIXIN_FRIEND:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_weixin_topic, mTopic.name));
                shareInfo.setUrl(ShareConst.getShareTopic(mTopic.id));
                break;
            case LINK:
                // LINK copies only the link, without the topic name.
                shareInfo.setContent(ShareConst.getShareTopic(mTopic.id));
                break;

            default:
                break;
        }

        return shareInfo;
    }
}
