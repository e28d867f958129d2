// Stand-in for the Weibo SDK's WeiboMultiMessage (not served by any registry): text and image of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
