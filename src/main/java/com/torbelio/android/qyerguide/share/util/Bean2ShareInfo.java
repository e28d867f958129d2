package com.torbelio.android.qyerguide.share.util;

import com.torbelio.android.qyerguide.bean.share.ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;

/**
 * 实现此接口的bean可根据ShareType提供新浪、微信等不同平台的分享内容。
 */
public interface Bean2ShareInfo {

    /**
     * 根据分享平台获取分享所需的文字、图片
     */
    ShareInfo getShareInfo(QaShareDialog.ShareType shareType);
}
