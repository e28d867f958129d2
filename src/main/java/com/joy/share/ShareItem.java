package com.joy.share;

/**
 * A share target shown in a share panel; DEFAULT names the built-in targets.
 */
public class ShareItem {

    public enum DEFAULT {
        WECHAT, WECHAT_MOMENTS, SINA_WEIBO, COPY_LINK, MORE
    }
}
