/*
 * Sends WeChat share requests through one IWXAPI held per instance. initApi must run first,
 * because every send path calls mWxapi directly. The public senders fill a webpage or mini-program
 * object, and the shared send step adds the title, description, optional thumbnail, a transaction
 * id and the target scene.
 */
package com.torbelio.android.qyerguide.share.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.androidex.util.ImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享: 网页分享到会话或朋友圈, 小程序分享到会话. 结果由sendReq返回, 回调经WXEntryActivity
 */
public class ShareWeixinUtil {

    private static final String APP_ID       = "YOUR_WX_APP_ID";
    /** 微信要求缩略图不超过32K */
    private static final int    THUMB_LIMIT  = 32 * 1024;

    private IWXAPI mWxapi;

    public void initApi(Context context) {
        // Creating and registering only once means repeated initApi calls on the same instance do
        // not register again.
        if (mWxapi == null) {
            mWxapi = WXAPIFactory.createWXAPI(context, APP_ID, false);
            mWxapi.registerApp(APP_ID);
        }
    }

    public IWXAPI getWxapi() {
        return mWxapi;
    }

    public String buildTransaction(String type) {
        // The transaction id is the type followed by the current milliseconds, such as "webpage"
        // plus the millis; a null type gives the millis alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /** 分享网页给微信好友 */
    public boolean sendWeixinFriend(String title, String description, String url, Bitmap thumb) {
        return sendWebpage(title, description, url, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    /** 分享网页到朋友圈, 朋友圈只显示标题, 以内容作标题 */
    public boolean send2Weixin(String url, String content, Bitmap thumb) {
        return sendWebpage(content, content, url, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    /** 以小程序卡片分享给好友, 低版本微信打开webpageUrl */
    public boolean sendWxMiniProgram2Session(String miniProgramId, String path, String url, String title, String description, Bitmap thumb) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = url;
        miniProgram.userName = miniProgramId;
        miniProgram.path = path;
        return send(new WXMediaMessage(miniProgram), title, description, thumb, "miniProgram", SendMessageToWX.Req.WXSceneSession);
    }

    private boolean sendWebpage(String title, String description, String url, Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        return send(new WXMediaMessage(webpage), title, description, thumb, "webpage", scene);
    }

    private boolean send(WXMediaMessage msg, String title, String description, Bitmap thumb, String type, int scene) {
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // The thumbnail is compressed against the 32K THUMB_LIMIT; when there is no thumbnail,
            // thumbData stays unset.
            msg.thumbData = ImageUtil.compressBitmapToByteArray(thumb, THUMB_LIMIT);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction(type);
        req.message = msg;
        req.scene = scene;
        // Returns sendReq's boolean as is; a null mWxapi here means initApi was never called on
        // this instance.
        return mWxapi.sendReq(req);
    }
}
