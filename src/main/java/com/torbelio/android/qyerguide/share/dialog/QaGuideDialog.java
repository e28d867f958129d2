/*
 * A bottom share sheet for a guide that also carries download controls. Each share button is
 * tagged with a ShareType, and a click resolves that type to a ShareInfo through Bean2ShareInfo.
 * The click then routes to one of four paths: a WeChat mini-program message built on an Rx
 * pipeline, a WeChat or Moments share after an AsyncTask loads a thumbnail, a Weibo share, or
 * copying text to the clipboard. Results come back through a listener registered with WXActivity,
 * which shows toasts and reports Umeng events using the keys and title set through the setters.
 * Those setters must be called before the user clicks. The static helpers open a different dialog,
 * QaShareDialog.
 */
package com.torbelio.android.qyerguide.share.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ImageUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.authorize.AuthorizeListener;
import com.torbelio.android.lib.authorize.WXActivity;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.Consts;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.share.ShareInfo;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog.ShareType;
import com.torbelio.android.qyerguide.share.util.Bean2ShareInfo;
import com.torbelio.android.qyerguide.share.util.ResLoader;
import com.torbelio.android.qyerguide.share.util.ShareListener;
import com.torbelio.android.qyerguide.share.util.ShareWeiboUtil;
import com.torbelio.android.qyerguide.share.util.ShareWeixinUtil;
import com.torbelio.android.qyerguide.utils.BitmapUtils;
import com.torbelio.android.qyerguide.utils.CopyUtil;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.view.GuideJnActionView;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class QaGuideDialog extends QaBaseDialog implements View.OnClickListener, Consts, UmengEvent {

    private GuideJnActionView mActionView;
    private ImageView jnDownloading;
    private QaTextView mQtvDownload;
    private View                 mContentView;
    private QaTextProgressDialog mLoadIngView;
    private LinearLayout mLinearLayout;
    private ShareWeixinUtil mWeixinUtil;
    /**
     * Both keys start empty, and an empty key turns off the matching Umeng report, so events are
     * sent only after setUmengClickKey or setUmengSuccessKey has been called.
     */
    private String          mUmengSuccessKey = "";
    private String          mUmengClickKey   = "";
    /**
     * A success event is reported only when this title and mUmengSuccessKey are both non-empty.
     */
    private String          mShareTitle      = "";


    public QaGuideDialog(Activity mActivity, Bean2ShareInfo bean) {
        super(mActivity, R.style.ex_dialog_push_down);
        // These fields are assigned before initDialog because initDialog passes mActivity to the
        // WeChat API setup.
        this.mActivity = mActivity;
        this.mBean2ShareInfo = bean;
        initDialog();
    }

    /**
     * Sets the Umeng event key reported after a successful share.
     */
    public void setUmengSuccessKey(String umengSuccessKey) {
        mUmengSuccessKey = umengSuccessKey;
    }


    /**
     * 设置分享的内容
     * <p/>
     * 如攻略分享 攻略标题
     *
     * @param shareTitle 分享标题
     */
    public void setShareTitle(String shareTitle) {
        mShareTitle = shareTitle;
    }


    /**
     * Sets the Umeng event key reported when a share target is clicked.
     */
    public void setUmengClickKey(String umengClickKey) {
        mUmengClickKey = umengClickKey;
    }

    private Bean2ShareInfo mBean2ShareInfo;
    private Activity mActivity;


    private void initDialog() {
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        mWeixinUtil = new ShareWeixinUtil();


        // The WeChat API is set up once, here, and every later send goes through
        // mWeixinUtil.getWxapi().
        mWeixinUtil.initApi(mActivity);
        // Inflated with no parent, so its size comes only from the layout params applied in
        // onCreate.
        mContentView = getLayoutInflater().inflate(R.layout.dialog_guide, null);
        View view = mContentView.findViewById(R.id.flAction);
        mActionView = view.findViewById(R.id.gjavAction);
        jnDownloading = view.findViewById(R.id.jnDownloading);
        mQtvDownload = mContentView.findViewById(R.id.qtvDownload);
        mLinearLayout = mContentView.findViewById(R.id.llFeedback);

        mActionView.setDownloadIconResId(R.drawable.ic_guide_download);
        mActionView.setCancelIconResId(-1);
        mActionView.setReadIconResId(R.drawable.ic_guide_down);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is set first, at screen width by 214dp, so that the findViewById calls in
        // initContentView can find the buttons.
        setContentView(mContentView, new ViewGroup.LayoutParams(com.androidex.util.DeviceUtil.getScreenWidth(),
                DensityUtil.dip2px(214)));
        initContentView();
    }

    @Override
    protected void initContentView() {
        // Each share button gets both this listener and a ShareType tag. onClick turns the tag
        // into a ShareInfo, while tvCancel gets no tag and only dismisses.
        findViewById(R.id.ivWeibo).setOnClickListener(this);
        findViewById(R.id.ivWeibo).setTag(ShareType.WEIBO);
        findViewById(R.id.ivWeixinFriend).setOnClickListener(this);
        findViewById(R.id.ivWeixinFriend).setTag(ShareType.WEIXIN_FRIEND);
        findViewById(R.id.ivWeixin).setOnClickListener(this);
        findViewById(R.id.ivWeixin).setTag(ShareType.WEIXIN);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        findViewById(R.id.ivLink).setOnClickListener(this);
        findViewById(R.id.ivLink).setTag(ShareType.LINK);
        // This progress dialog is used only by the mini-program path; the AsyncTask path creates
        // its own.
        mLoadIngView = new QaTextProgressDialog(mActivity);
        mLoadIngView.setContentText(R.string.loading_shareing);
    }

    /**
     * These getters expose the download widgets so callers can drive the download state shown
     * inside the sheet.
     */
    public GuideJnActionView getActionView() {
        return mActionView;
    }

    public ImageView getJnDownloading() {
        return jnDownloading;
    }

    public QaTextView getTextDownload() {
        return mQtvDownload;
    }

    public void hideView() {
        ViewUtil.goneView(mLinearLayout);
    }

    @Override
    public void onClick(View v) {

        // Stays null for the untagged cancel button, which matches neither branch below and only
        // reaches dismiss.
        ShareInfo shareInfo = null;
        if (v.getTag() != null) {
            shareInfo = mBean2ShareInfo.getShareInfo((ShareType) v.getTag());
        }
        // With no network, the dialog shows a toast and closes without sharing or reporting a
        // click event.
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);

            dismiss();
            return;
        }
        if (v.getId() == R.id.ivWeixin || v.getId() == R.id.ivWeixinFriend || v.getId() == R.id.ivWeibo) {
            if (!TextUtil.isEmpty(mUmengClickKey)) {
                UmengAgent.onEvent(getContext(), mUmengClickKey);
            }
            // The mini-program path is taken for the WeChat button, or for any of the three
            // buttons whose ShareInfo has a non-empty mini-program id. For example, the Moments
            // button with no id goes to ShowAsyncLoadImage instead.
            if (v.getId() == R.id.ivWeixin || TextUtil.isNotEmpty(shareInfo.getWxMiniProgramId())) {
                setWeixinListener();
                sendToWeiXinMiniProgram();
            } else {
                ShowAsyncLoadImage load = new ShowAsyncLoadImage();
                load.setInfo(v.getId(), shareInfo);
                load.execute();
            }
        } else if (v.getId() == R.id.ivLink) {
            // Copies the share content text, not the URL, to the clipboard.
            CopyUtil.copy(shareInfo.getContent(), getContext());
            ToastUtil.showToast(R.string.share_copy_success);
            if (!TextUtil.isEmpty(mUmengClickKey)) {
                UmengAgent.onEvent(getContext(), mUmengClickKey, "ShareWay", "复制链接");
            }
        }
        // Runs right after the share work starts. The Rx and AsyncTask work still finish, each
        // showing its own QaTextProgressDialog built on mActivity.
        dismiss();
    }

    private void sendToWeiXinMiniProgram() {
        // Always reads the WEIXIN share info, whichever button led here, and returns silently if
        // there is none.
        final ShareInfo wxShareInfo = mBean2ShareInfo.getShareInfo(ShareType.WEIXIN);
        if (wxShareInfo == null) {
            return;
        }

        // The thumbnail source is chosen in order: imageUri first, then imageUri2, then a fixed
        // resource URI when both are empty.
        String imageUrl = null;
        if (TextUtil.isNotEmpty(wxShareInfo.getImageUri())) {
            imageUrl = wxShareInfo.getImageUri();
        } else if (TextUtil.isNotEmpty(wxShareInfo.getImageUri2())) {
            imageUrl = wxShareInfo.getImageUri2();
        } else {
            imageUrl = "resource://2131231894";
        }

        mLoadIngView.show();
        // The bitmap is loaded and compressed on the io scheduler, and the WeChat request is built
        // and sent on the main thread.
        Observable.just(imageUrl)
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, byte[]>() {
                    @Override
                    public byte[] call(String s) {
                        // Passes 128 * 1024 = 131072 as the size argument for the compressed
                        // thumbnail bytes.
                        return ImageUtil.compressBitmapToByteArray(ImageUtil.loadBitmap(s), 128 * 1024);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        mLoadIngView.cancel();
                        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                        miniProgramObj.webpageUrl = wxShareInfo.getUrl();
                        miniProgramObj.userName = "YOUR_WX_MINI_PROGRAM_ID";
                        // For example, contentId 42 gives the path
                        // "/pages/cover/cover?guideid=42".
                        String path = "/pages/cover/cover?guideid={id}".replace("{id}",
                                String.valueOf(wxShareInfo.getContentId()));
                        miniProgramObj.path = path;

                        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                        msg.title = wxShareInfo.getTitle();
                        msg.description = wxShareInfo.getContent();
                        msg.thumbData = bytes;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction string lets the WeChat response be matched to this
                        // request.
                        req.transaction = mWeixinUtil.buildTransaction("webpage");
                        req.message = msg;
                        // WXSceneSession sends the message to a chat, not to Moments.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        mWeixinUtil.getWxapi().sendReq(req);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the progress dialog is only closed; the user sees no toast
                        // and no message is sent.
                        mLoadIngView.cancel();
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });
    }

    private void setWeixinListener() {
        // Registers the callback under a fresh random key each time, before the send, so the
        // WeChat result reaches the listener.
        WXActivity.setListener(UUID.randomUUID().toString(), new AuthorizeListener() {
            @Override
            public void onCallBack(int state, Object object, String desc) {
                // Only state 1000 counts as success; every other state shows the failure toast.
                if (state == 1000) {
                    ToastUtil.showToast(R.string.toast_share_succeed);
                    // The success event carries the share way and the title, and is sent only when
                    // both the success key and the title are set.
                    if (!TextUtil.isEmpty(mUmengSuccessKey) && !TextUtil.isEmpty(mShareTitle)) {
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("ShareWay", "微信");
                        maps.put("title", mShareTitle);
                        UmengAgent.onEvent(getContext(), mUmengSuccessKey, maps);
                    }
                } else {
                    ToastUtil.showToast(R.string.toast_share_failed);
                }
            }

            @Override
            public void onPre(Activity activity) {
            }

            @Override
            public void cancelDialog() {

            }
        });
    }

    private void setWeixinFriendListener() {
        // Matches setWeixinListener except for the "ShareWay" value, which marks the share as
        // going to Moments.
        WXActivity.setListener(UUID.randomUUID().toString(), new AuthorizeListener() {
            @Override
            public void onCallBack(int state, Object object, String desc) {
                if (state == 1000) {
                    ToastUtil.showToast(R.string.toast_share_succeed);
                    if (!TextUtil.isEmpty(mUmengSuccessKey) && !TextUtil.isEmpty(mShareTitle)) {
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("ShareWay", "朋友圈");
                        maps.put("title", mShareTitle);
                        UmengAgent.onEvent(getContext(), mUmengSuccessKey, maps);
                    }
                } else {
                    ToastUtil.showToast(R.string.toast_share_failed);
                }
            }

            @Override
            public void onPre(Activity activity) {

            }

            @Override
            public void cancelDialog() {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    /**
     * Loads a thumbnail off the main thread and then shares with it. setInfo must be called before
     * execute, because doInBackground reads mShareInfo.
     */
    class ShowAsyncLoadImage extends AsyncTask<Void, Void, CallBackInfo> {
        int         mType;
        ShareInfo   mShareInfo;
        /**
         * This field shadows the outer mLoadIngView, so this task shows and closes its own
         * progress dialog.
         */
        QaTextProgressDialog mLoadIngView;

        public void setInfo(int type, ShareInfo shareInfo) {
            mType = type;
            mShareInfo = shareInfo;
        }

        @Override
        protected void onPreExecute() {
            mLoadIngView = new QaTextProgressDialog(mActivity);
            mLoadIngView.setContentText(R.string.loading_shareing);
            mLoadIngView.show();
        }

        @Override
        protected CallBackInfo doInBackground(Void... params) {
            CallBackInfo callBackInfo = new CallBackInfo();
            if (!TextUtil.isEmpty(mShareInfo.getImageUri())) {
                // The cached file is named after the URI's hashCode in the pictures folder, so the
                // same URI reuses a file that was already downloaded.
                File f = new File(QaStorageUtil.getPicsDir(), String.valueOf(mShareInfo.getImageUri().hashCode()));

                if (!f.exists()) {
                    ImageUtil.saveAsImageFile(mShareInfo.getImageUri(), f, null);
                }
                // Decodes the cached file with 160 as the size argument. If the download failed,
                // bitmap stays null and the next fallback is tried.
                callBackInfo.bitmap = BitmapUtils.getImage(f.getPath(), 160);
                callBackInfo.path = f.getPath();
            }
            // The second source is decoded straight from imageUri2, without caching.
            if (callBackInfo.bitmap == null && !TextUtil.isEmpty(mShareInfo.getImageUri2())) {
                callBackInfo.bitmap = BitmapUtils.getImage(mShareInfo.getImageUri2(), 160);
                callBackInfo.path = mShareInfo.getImageUri2();
            }
            // The last fallback is the bundled WeChat thumbnail drawable, so onPostExecute always
            // gets a non-null bitmap unless decoding that drawable fails.
            if (callBackInfo.bitmap == null) {
                callBackInfo.bitmap = BitmapFactory.decodeResource(QaApplication.getContext().getResources(), R.drawable
                        .ic_share_weixin_thumb);
                callBackInfo.path = "resource://2131231894";
            }

            return callBackInfo;
        }

        @Override
        protected void onPostExecute(CallBackInfo result) {
            // Weibo uses only the image path and the content text. The WeChat buttons use the
            // decoded bitmap, with the result listener registered first.
            if (mType == R.id.ivWeibo) {
                ShareWeiboUtil.shareSina(mActivity, mShareInfo.getContent(), result.path);
            } else {
                if (mType == R.id.ivWeixin) {
                    setWeixinListener();
                } else if (mType == R.id.ivWeixinFriend) {
                    setWeixinFriendListener();
                }
                sendToWeiXin(mType, mShareInfo, result.bitmap);

            }
            mLoadIngView.cancel();
        }
    }

    class CallBackInfo {
        String path;
        Bitmap bitmap;
    }

    /**
     * Does nothing if WeChat is not installed. The WeChat button calls sendWeixinFriend with
     * title, content, URL and bitmap, and the Moments button calls send2Weixin with URL, content
     * and bitmap.
     */
    private void sendToWeiXin(int type, ShareInfo shareInfo, Bitmap bitmap) {
        if (!checkWeixinApp()) {
            return;
        }
        if (type == R.id.ivWeixin) {
            mWeixinUtil.sendWeixinFriend(shareInfo.getTitle(), shareInfo.getContent(), shareInfo.getUrl(),
                    bitmap);
        } else if (type == R.id.ivWeixinFriend) {
            mWeixinUtil.send2Weixin(shareInfo.getUrl(), shareInfo.getContent(), bitmap);
        }
    }

    private boolean checkWeixinApp() {
        // Checks for the WeChat package by name and shows a hint toast when it is missing.
        if (!DeviceUtil.hasApp("com.tencent.mm")) {
            ToastUtil.showToast(ResLoader.getStringById(R.string.toast_share_weixin));
            return false;
        }
        return true;
    }

    /***
     * 分享对话框
     */
    public static void showShareDialog(Activity activity, Bean2ShareInfo bean2ShareInfo, boolean isShiban) {
        // Opens a QaShareDialog, not this class, passing isShiban through.
        new QaShareDialog(activity, bean2ShareInfo, isShiban).show();
    }

    public static void showShareDialog(Activity activity, Bean2ShareInfo bean2ShareInfo) {
        // The same as above, with isShiban fixed to true.
        new QaShareDialog(activity, bean2ShareInfo, true).show();
    }

    private class BaseShareCallBack implements ShareListener {
        @Override
        public void onFailed(int errCode) {
            // A timeout (-2) shows the timeout toast and then falls through to the generic failure
            // toast as well. Only -1 returns early.
            if (errCode == -2) {
                ToastUtil.showToast(R.string.toast_exception_net_timeout);
            } else if (errCode == -1) {
                // no network: only the network hint is shown
                ToastUtil.showToast(R.string.toast_common_no_network);
                return;
            }
            ToastUtil.showToast(R.string.toast_share_failed);
        }

        @Override
        public void onSuccess() {
            ToastUtil.showToast(R.string.toast_share_succeed);
        }
    }


}
