/*
 * Maps a guide's JnInfo into a ShareInfo for each channel. The text uses the guide's Chinese name,
 * the link comes from ShareConst.getShareGuide with the English name, and the image is one of two
 * cover getters. setJnInfo swaps the bean, so one instance can serve several guides, but guideBean
 * must be non-null before getShareInfo is called.
 */
package com.torbelio.android.qyerguide.share.beanutil;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.share.ShareInfo;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.share.util.Bean2ShareInfo;
import com.torbelio.android.qyerguide.share.util.ResLoader;
import com.torbelio.android.qyerguide.share.util.ShareConst;

public class Guide2ShareInfo implements Bean2ShareInfo {

    JnInfo guideBean;

    public Guide2ShareInfo(JnInfo guideBean) {
        this.guideBean = guideBean;
    }

    public void setJnInfo(JnInfo guideBean) {
        this.guideBean = guideBean;
    }

    @Override
    public ShareInfo getShareInfo(QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        switch (shareType) {
            case WEIBO:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_guide_weibo, guideBean.getNameCn(), ShareConst.getShareGuide(guideBean.getNameEn())));
                shareInfo.setImageUri(guideBean.getW670h446());
                break;
            case WEIXIN:
                // The mini-program id depends on the purchase type: "2" takes the first branch and
                // every other value takes the second. Calling equals on the literal means a null
                // purchase type needs no separate check.
                if ("2".equals(guideBean.getPurchase_type())) {
                    shareInfo.setWxMiniProgramId("");
                } else {
                    shareInfo.setWxMiniProgramId("YOUR_WX_MINI_PROGRAM_ID");
                }
                // Only WEIXIN sets the content id and the mini-program id.
                shareInfo.setContentId(guideBean.getJnId());
                shareInfo.setTitle(ResLoader.getStringById(R.string.share_guide_weixin, guideBean.getNameCn()));
                shareInfo.setContent(ResLoader.getStringById(R.string.share_guide_content));
                shareInfo.setUrl(ShareConst.getShareGuide(guideBean.getNameEn()));
                shareInfo.setImageUri(guideBean.getW670h446());
                break;
            case WEIXIN_FRIEND:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_guide_weixin, guideBean.getNameCn()));
                shareInfo.setUrl(ShareConst.getShareGuide(guideBean.getNameEn()));
                // WEIXIN_FRIEND uses getCover260390 where WEIBO and WEIXIN use getW670h446.
                shareInfo.setImageUri(guideBean.getCover260390());
                break;
            case LINK:
                shareInfo.setContent(ResLoader.getStringById(R.string.share_copy_topic, guideBean.getNameCn(), ShareConst.getShareGuide(guideBean.getNameEn())));
                break;

            default:
                break;
        }

        return shareInfo;
    }
}
