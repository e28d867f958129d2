/*
 * Builds share data for a single guide page. setPageInfo must be called first: it stores the page
 * and its page cover, derives a 670_446 variant of the cover URL and, when the cover is cached on
 * disk, records the cached file path. getShareInfo then sets the shared fields (content id, name,
 * normalized URL, title) and per-channel content and images; for free pages on WEIXIN it also
 * rewrites the link into a mini-program webview path. Without a page it returns an empty
 * ShareInfo.
 */
package com.torbelio.android.qyerguide.share.beanutil;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.bean.share.ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.share.util.Bean2ShareInfo;
import com.torbelio.android.qyerguide.share.util.ResLoader;
import com.torbelio.android.qyerguide.share.util.ShareConst;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Page2ShareInfo implements Bean2ShareInfo {

    private PageInfo pageInfo;
    /**
     * Starts empty and is replaced only by a local cache path, so it stays empty whenever the
     * cover is not cached.
     */
    private String mCoverUrl                = "";
    private String mCoverUrlW670h446;
    private String mPageCoverUrl;

    public void setPageInfo(PageInfo pageInfo, String pageCoverUrL, String coverUrl) {
        this.pageInfo = pageInfo;
        this.mPageCoverUrl = pageCoverUrL;
        if (!TextUtil.isEmpty(coverUrl)) {
            // For example ".../260_390/x.jpg" becomes ".../670_446/x.jpg"; the URL is unchanged if
            // it lacks "260_390", and the field stays null when coverUrl is empty.
            mCoverUrlW670h446 = coverUrl.replace("260_390", "670_446");
            //本地已缓存封面时使用缓存文件
            File file = new File(QaStorageUtil.getPicsDir(), String.valueOf(coverUrl.hashCode()));
            if (file.exists()) {
                mCoverUrl = file.getPath();
            }
        }
    }

    @Override
    public ShareInfo getShareInfo(final QaShareDialog.ShareType shareType) {
        ShareInfo shareInfo = new ShareInfo();
        if (pageInfo != null) {
            shareInfo.setContentId(pageInfo.getJn_id());
            shareInfo.setContentName(pageInfo.getJn_name());
            shareInfo.setUrl(ShareConst.groupShareLink(ShareConst.removeParams(pageInfo.getUrl())));
            // Uses the guide name alone when the page has no name; otherwise
            // ShareConst.getShareTitle combines the guide name and the page name.
            String pageTitle = TextUtil.isEmpty(pageInfo.getName()) ? pageInfo.getJn_name() : ShareConst.getShareTitle(pageInfo.getJn_name(), pageInfo.getName());
            shareInfo.setTitle(pageTitle);
            switch (shareType) {
                case WEIBO:
                    shareInfo.setContent(ResLoader.getStringById(R.string.share_weibo_guide, pageTitle, ShareConst.groupShareLink(ShareConst.removeParams(pageInfo.getUrl()))));
                    shareInfo.setImageUri(mPageCoverUrl);
                    shareInfo.setImageUri2(mCoverUrl);
                    break;
                case WEIXIN:
                    shareInfo.setContent(ResLoader.getStringById(R.string.share_weixin_guide));
                    String shareUrl = ShareConst.groupShareLink(ShareConst.removeParams(pageInfo.getUrl()));
                    shareInfo.setUrl(shareUrl);
                    //需要付费阅读的pageCover ，targetCover 小图
                    if (pageInfo.isNeedPayToRead()) {
                        shareInfo.setImageUri(mCoverUrl);
                        shareInfo.setImageUri2(mPageCoverUrl);
                    } else {
                        // Only free pages get this marker and the mini-program rewrite.
                        shareUrl = shareUrl + "&fromShare=1";
                        // Matches "guide/", any digits and slashes, then "page/". For
                        // ".../guide/12/page/34" the part "guide/12/page/" becomes
                        // "guide/wxshow/<jn_id>/", giving ".../guide/wxshow/<jn_id>/34". With no
                        // match, no mini-program fields are set, but the images below are still
                        // set.
                        Pattern p = Pattern.compile("guide/\\d*/*page/");
                        Matcher m = p.matcher(shareUrl);
                        if (m.find()) {
                            shareUrl = shareUrl.replace(m.group(0), "guide/wxshow/" + pageInfo.getJn_id() + "/");
                            String targetPath = "/pages/webview/webview?url={url}";
                            // The whole share URL is URL-encoded so it fits as the single url
                            // parameter of the webview path.
                            targetPath = targetPath.replace("{url}", URLEncoder.encode(shareUrl));
                            shareInfo.setWxMiniProgramId("YOUR_WX_MINI_PROGRAM_ID");
                            shareInfo.setWxMiniProgramPath(targetPath);
                        }
                        shareInfo.setImageUri(mCoverUrlW670h446);
                        shareInfo.setImageUri2(mPageCoverUrl);
                    }

                    break;
                case WEIXIN_FRIEND:
                    // WEIXIN_FRIEND uses the page title as its content and sets the same
                    // normalized link again.
                    shareInfo.setContent(pageTitle);
                    shareInfo.setUrl(ShareConst.groupShareLink(ShareConst.removeParams(pageInfo.getUrl())));
                    shareInfo.setImageUri(mPageCoverUrl);
                    shareInfo.setImageUri2(mCoverUrl);
                    break;
                default:
                    break;
            }
        }
        return shareInfo;
    }
}
