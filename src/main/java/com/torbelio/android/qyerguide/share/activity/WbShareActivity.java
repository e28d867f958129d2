/*
 * Shares text and an optional image to Weibo through the Weibo SDK's share handler. The static
 * share method checks that the Weibo client is installed, then starts this activity with the
 * content in intent extras. onCreate installs the SDK, reads those extras, registers the handler
 * and sends the message on a background thread. The Weibo client returns its result through
 * onNewIntent, which routes it to the success, fail or cancel callback. Each of those callbacks
 * shows a toast and finishes the activity.
 */
package com.torbelio.android.qyerguide.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.androidex.util.ImageUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.authorize.WeiboAuthorizeUtil;
import com.torbelio.android.qyerguide.R;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

public class WbShareActivity extends Activity implements WbShareCallback {

    public static final  String KEY_SHARE_TYPE = "key_share_type";
    public static final  int    SHARE_CLIENT   = 1;
    public static final  int    SHARE_ALL_IN_ONE = 2;

    /**
     * Defaults to SHARE_CLIENT, and nothing in this class changes it.
     */
    private int mShareType = SHARE_CLIENT;
    /**
     * Holds the text to share, read from the "text" extra.
     */
    private String mContext = "";
    private String mLinkUrl = "";
    private String mImageUrl = "";

    private WbShareHandler shareHandler;
    private Oauth2AccessToken accessToken;

    /**
     * A null activity, or a device without the Weibo client, ends the call before any intent is
     * built; the missing client also shows a toast.
     */
    public static void share(Activity activity, String content, String link, String imgUrl) {
        if (activity == null) {
            return;
        }
        if (!WeiboAuthorizeUtil.hasSinaWeiboClient()) {
            ToastUtil.showToast("您还没有安装微博客户端，请安装后再分享");
            return;
        }
        Intent intent = new Intent(activity, WbShareActivity.class);
        // These extra keys must match the ones onCreate reads back.
        intent.putExtra("text", content);
        intent.putExtra("link", link);
        intent.putExtra("img", imgUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is installed with the app key, redirect URL and permission scopes before the
        // share handler is constructed later in this method.
        WbSdk.install(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
                "http://sns.whalecloud.com/sina2/callback",
                "email,direct_messages_read,direct_messages_write,"
                        + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                        + "follow_app_official_microblog,invitation_write"));

        mContext = getIntent().getStringExtra("text");
        mLinkUrl = getIntent().getStringExtra("link");
        mImageUrl = getIntent().getStringExtra("img");

        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();

        // Text and image are sent only when their strings are non-empty after trimming. The link
        // extra is read but not put into the message.
        sendMessage(!TextUtil.isEmptyTrim(mContext), !TextUtil.isEmptyTrim(mImageUrl));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the result intent returned by the Weibo client to the handler, with this activity
        // as the callback.
        shareHandler.doResultIntent(intent, this);
    }

    private void sendMessage(final boolean hasText, final boolean hasImage) {
        // Runs on a new thread because building the image object loads the bitmap from its URI.
        new Thread() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                if (hasText) {
                    weiboMessage.textObject = getTextObj();
                }
                if (hasImage) {
                    // If the bitmap cannot be loaded, getImageObj returns null and the message
                    // carries only the text.
                    weiboMessage.imageObject = getImageObj();
                }
                shareHandler.shareMessage(weiboMessage, false);
            }
        }.start();
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        textObject.text = mContext;

        return textObject;
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();

        Bitmap thumbBitmap = getThumbData(mImageUrl);
        if (thumbBitmap == null) {
            return null;
        }
        imageObject.setImageObject(thumbBitmap);
        return imageObject;
    }

    /**
     * Returns null if loading fails. Otherwise it returns a 150×150 filtered copy, which stretches
     * images that are not square, and recycles the original bitmap to free its memory.
     */
    private Bitmap getThumbData(String url) {
        Bitmap originBitmap = ImageUtil.loadBitmap(Uri.parse(url));
        if (originBitmap == null) {
            return null;
        }
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(originBitmap, 150, 150, true);
        originBitmap.recycle();
        return thumbBitmap;
    }

    /**
     * Success, failure and cancel all end the same way: a toast, then the activity finishes, so it
     * never stays open after a result.
     */
    @Override
    public void onWbShareSuccess() {
        ToastUtil.showToast(R.string.toast_share_succeed);
        finish();
    }

    @Override
    public void onWbShareFail() {
        ToastUtil.showToast(R.string.toast_share_failed);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        ToastUtil.showToast("分享取消");
        finish();
    }
}
