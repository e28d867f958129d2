/*
 * A bottom-anchored dialog that offers sharing to Weibo, Weixin chat and Weixin moments, plus
 * optional page actions, for an activity's current content. Tapping a share target hands the view
 * id and the matching ShareInfo to an AsyncTask that picks a thumbnail off the main thread and
 * then calls the right share utility. Before a Weixin send, a result listener is registered so
 * that success or failure can be toasted and counted. Any other tapped item is passed to the
 * caller's OnItemClickListener. The show flags are read when the content view is built, so they
 * must be set through the constructor before the dialog is shown.
 */
package com.torbelio.android.qyerguide.share.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ImageUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.authorize.AuthorizeListener;
import com.torbelio.android.lib.authorize.WXActivity;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.Consts;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.share.ShareInfo;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.share.util.Bean2ShareInfo;
import com.torbelio.android.qyerguide.share.util.ResLoader;
import com.torbelio.android.qyerguide.share.util.ShareListener;
import com.torbelio.android.qyerguide.share.util.ShareWeiboUtil;
import com.torbelio.android.qyerguide.share.util.ShareWeixinUtil;
import com.torbelio.android.qyerguide.utils.BitmapUtils;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * 底部弹出的页面菜单，包含分享及其他操作
 */
public class QaPageDialog extends QaBaseDialog implements View.OnClickListener, Consts, UmengEvent {

    /**
     * Umeng event keys, empty by default; an empty key makes the matching event call be skipped.
     */
    private String mUmengSuccessKey = "";
    private String mUmengClickKey = "";
    /**
     * 分享主标题，用于微信统计
     */
    private String mShareTitle = "";

    /**
     * 用来包裹没有分享的图标
     */
    private LinearLayout mLinearLayout;
    private Activity mActivity;
    /**
     * Supplies a ShareInfo for each ShareType read from a share view's tag.
     */
    private Bean2ShareInfo mBean2ShareInfo;
    private QaTextProgressDialog mLoadIngView;
    /**
     * Created and bound to the activity in initDialog, so it is ready before any click can reach
     * sendToWeiXin.
     */
    private ShareWeixinUtil mWeixinUtil;

    /**
     * 是否显示反馈
     */
    private boolean mShowFeedBack = false;

    private boolean mShowRefresh = false;
    private boolean mShowFavorite = false;
    private boolean mShowBrowser = false;

    private OnItemClickListener onItemClickListener;


    /**
     * The four flags decide which action items initContentView adds, and in what order.
     */
    public QaPageDialog(Activity activity, Bean2ShareInfo info, boolean showFeedBack, boolean showRefresh, boolean showFavorite, boolean showBrowser) {
        super(activity, R.style.ex_dialog_push_down);
        mActivity = activity;
        mBean2ShareInfo = info;
        mShowFeedBack = showFeedBack;
        mShowRefresh = showRefresh;
        mShowBrowser = showBrowser;
        mShowFavorite = showFavorite;
        initDialog();
    }

    public void setUmengSuccessKey(String umengSuccessKey) {
        mUmengSuccessKey = umengSuccessKey;
    }

    public void setShareTitle(String shareTitle) {
        mShareTitle = shareTitle;
    }

    public void setUmengClickKey(String umengClickKey) {
        mUmengClickKey = umengClickKey;
    }

    /**
     * Runs from the constructor, so the window is bottom-aligned at full width before the first
     * show.
     */
    private void initDialog() {
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        mWeixinUtil = new ShareWeixinUtil();
        mWeixinUtil.initApi(mActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is a fixed 214dp tall at the full screen width, whatever the number of
        // visible actions.
        setContentView(getLayoutInflater().inflate(R.layout.dialog_page_reader, null),
                new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(), DensityUtil.dip2px(214)));
        initContentView();
    }

    /**
     * 设置显示的内容
     */
    @Override
    protected void initContentView() {
        // Each share view carries its ShareType as a tag; onClick uses the tag to fetch the
        // ShareInfo and the view id to choose the share path.
        View mImageViewWeibo = findViewById(R.id.ivWeibo);
        mImageViewWeibo.setOnClickListener(this);
        mImageViewWeibo.setTag(QaShareDialog.ShareType.WEIBO);

        View mTvWeixinFriend = findViewById(R.id.ivWeixinFriend);
        mTvWeixinFriend.setOnClickListener(this);
        mTvWeixinFriend.setTag(QaShareDialog.ShareType.WEIXIN_FRIEND);

        View mTvWeixin = findViewById(R.id.ivWeixin);
        mTvWeixin.setOnClickListener(this);
        mTvWeixin.setTag(QaShareDialog.ShareType.WEIXIN);

        // Cancel has no tag, so onClick skips the ShareInfo lookup and passes the view to the item
        // listener.
        View mTvCancel = findViewById(R.id.tvCancel);
        mTvCancel.setOnClickListener(this);

        View mIvLink = findViewById(R.id.ivLink);
        mIvLink.setOnClickListener(this);
        mIvLink.setTag(QaShareDialog.ShareType.LINK);

        mLinearLayout = (LinearLayout) findViewById(R.id.llFeedback);
        // Width 0 with weight 1 gives each added item an equal share of the row's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        // Visible actions are added first, in the order feedback, refresh, favorite, browser, each
        // with its own id so the item listener can tell them apart.
        if (mShowFeedBack) {
            QaTextView textView = (QaTextView) LayoutInflater.from(mLinearLayout.getContext()).inflate(R.layout.view_textview_page, null);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, mLinearLayout.getContext().getResources().getDrawable(R.drawable.ic_found), null, null);
            textView.setCompoundDrawablePadding(DP_1_PX * 3);
            textView.setId(R.id.ivError);
            textView.setText(R.string.guide_correction);
            textView.setOnClickListener(this);
            mLinearLayout.addView(textView, params);
        }

        if (mShowRefresh) {
            QaTextView textView = (QaTextView) LayoutInflater.from(mLinearLayout.getContext()).inflate(R.layout.view_textview_page, null);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, mLinearLayout.getContext().getResources().getDrawable(R.drawable.ic_refresh), null, null);
            textView.setCompoundDrawablePadding(DP_1_PX * 3);
            textView.setText(R.string.guide_refresh);
            textView.setId(R.id.ivRefresh);
            textView.setOnClickListener(this);
            mLinearLayout.addView(textView, params);
        }
        if (mShowFavorite) {
            QaTextView textView = (QaTextView) LayoutInflater.from(mLinearLayout.getContext()).inflate(R.layout.view_textview_page, null);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, mLinearLayout.getContext().getResources().getDrawable(R.drawable.ic_collection), null, null);
            textView.setCompoundDrawablePadding(DP_1_PX * 3);
            textView.setText(R.string.favorite);
            textView.setId(R.id.ivFavorite);
            textView.setOnClickListener(this);
            mLinearLayout.addView(textView, params);
        }
        if (mShowBrowser) {
            QaTextView textView = (QaTextView) LayoutInflater.from(mLinearLayout.getContext()).inflate(R.layout.view_textview_page, null);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, mLinearLayout.getContext().getResources().getDrawable(R.drawable.ic_openinbrowser), null, null);
            textView.setCompoundDrawablePadding(DP_1_PX * 3);
            textView.setText(R.string.browser_open);
            textView.setId(R.id.ivBrowser);
            textView.setOnClickListener(this);
            mLinearLayout.addView(textView, params);
        }
        // For each action that is not shown, an invisible placeholder is added after the visible
        // ones. The row therefore always gets four equal-weight slots: with only refresh enabled,
        // refresh fills the first quarter and three hidden placeholders keep it from stretching.
        if (!mShowFeedBack) {
            QaTextView textView = (QaTextView) LayoutInflater.from(mLinearLayout.getContext()).inflate(R.layout.view_textview_page, null);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, mLinearLayout.getContext().getResources().getDrawable(R.drawable.ic_found), null, null);
            textView.setCompoundDrawablePadding(DP_1_PX * 3);
            textView.setId(R.id.ivError);
            textView.setText(R.string.guide_correction);
            textView.setVisibility(View.INVISIBLE);
            textView.setOnClickListener(this);
            mLinearLayout.addView(textView, params);
        }
        if (!mShowRefresh) {
            QaTextView textView = (QaTextView) LayoutInflater.from(mLinearLayout.getContext()).inflate(R.layout.view_textview_page, null);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, mLinearLayout.getContext().getResources().getDrawable(R.drawable.ic_found), null, null);
            textView.setCompoundDrawablePadding(DP_1_PX * 3);
            textView.setId(R.id.ivError);
            textView.setText(R.string.guide_correction);
            textView.setVisibility(View.INVISIBLE);
            textView.setOnClickListener(this);
            mLinearLayout.addView(textView, params);
        }
        if (!mShowFavorite) {
            QaTextView textView = (QaTextView) LayoutInflater.from(mLinearLayout.getContext()).inflate(R.layout.view_textview_page, null);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, mLinearLayout.getContext().getResources().getDrawable(R.drawable.ic_found), null, null);
            textView.setCompoundDrawablePadding(DP_1_PX * 3);
            textView.setId(R.id.ivError);
            textView.setText(R.string.guide_correction);
            textView.setVisibility(View.INVISIBLE);
            textView.setOnClickListener(this);
            mLinearLayout.addView(textView, params);
        }
        if (!mShowBrowser) {
            QaTextView textView = (QaTextView) LayoutInflater.from(mLinearLayout.getContext()).inflate(R.layout.view_textview_page, null);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, mLinearLayout.getContext().getResources().getDrawable(R.drawable.ic_found), null, null);
            textView.setCompoundDrawablePadding(DP_1_PX * 3);
            textView.setId(R.id.ivError);
            textView.setText(R.string.guide_correction);
            textView.setVisibility(View.INVISIBLE);
            textView.setOnClickListener(this);
            mLinearLayout.addView(textView, params);
        }
    }

    @Override
    public void onClick(final View v) {

        // Stays null for untagged views such as cancel and the action items, which never read it.
        ShareInfo info = null;
        QaShareDialog.ShareType type;
        if (v.getTag() != null) {
            type = (QaShareDialog.ShareType) v.getTag();
            info = mBean2ShareInfo.getShareInfo(type);
        }


        // The network check runs before any branch, so with no network even cancel or an action
        // item only shows the no-network toast and closes the dialog.
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            dismiss();
            return;
        }
        // Only these three ids start a share. The link view has a tag, but its id is not in this
        // list, so it goes to the item listener like the action items.
        if (v.getId() == R.id.ivWeixinFriend || v.getId() == R.id.ivWeixin || v.getId() == R.id.ivWeibo) {
            if (!TextUtil.isEmpty(mUmengClickKey)) {
                UmengAgent.onEvent(getContext(), mUmengClickKey);
            }
            // The dialog is dismissed right after the task starts. The task's progress dialog is
            // built on mActivity, so it stays on screen after this dialog closes.
            ShowAsyncLoadImage showLoadImage = new ShowAsyncLoadImage();
            showLoadImage.setInfo(v.getId(), info);
            showLoadImage.execute();
            dismiss();
            return;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v);
        }
        dismiss();
    }

    /**
     * Maps share error codes to toasts: -1 shows the no-network message. -2 shows the timeout
     * message and then falls through to the generic failure toast, so a timeout gives two toasts.
     */
    private class BaseShareCallBack implements ShareListener {
        @Override
        public void onSuccess() {
            ToastUtil.showToast(R.string.toast_share_succeed);
        }

        @Override
        public void onFailed(int errorCode) {
            switch (errorCode) {
                case -1:
                    ToastUtil.showToast(R.string.toast_common_no_network);
                    break;
                case -2:
                    ToastUtil.showToast(R.string.toast_exception_net_timeout);
                    // 超时后同样提示分享失败
                default:
                    ToastUtil.showToast(R.string.toast_share_failed);
                    break;
            }
        }
    }

    /**
     * Registers the Weixin chat result listener under a new random UUID key. Only callback type
     * 1000 counts as success; any other type shows the failure toast.
     */
    private void setWeixinListener() {
        WXActivity.setListener(UUID.randomUUID().toString(), new AuthorizeListener() {
            @Override
            public void onPre(Activity activity) {
            }

            @Override
            public void cancelDialog() {
            }

            @Override
            public void onCallBack(int type, Object data, String errMsg) {
                if (type == 1000) {
                    ToastUtil.showToast(R.string.toast_share_succeed);
                    // The success event needs both the success key and the share title; the map
                    // tags the channel and the title.
                    if (!TextUtil.isEmpty(mUmengSuccessKey) && !TextUtil.isEmpty(mShareTitle)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("ShareWay", "微信");
                        map.put("title", mShareTitle);
                        UmengAgent.onEvent(getContext(), mUmengSuccessKey, map);
                    }
                } else {
                    ToastUtil.showToast(R.string.toast_share_failed);
                }
            }
        });
    }

    /**
     * Same as setWeixinListener except for the ShareWay value, which lets the success event tell
     * moments shares apart from chat shares.
     */
    private void setWeixinFriendListener() {
        WXActivity.setListener(UUID.randomUUID().toString(), new AuthorizeListener() {
            @Override
            public void onPre(Activity activity) {
            }

            @Override
            public void cancelDialog() {
            }

            @Override
            public void onCallBack(int type, Object data, String errMsg) {
                if (type == 1000) {
                    ToastUtil.showToast(R.string.toast_share_succeed);
                    if (!TextUtil.isEmpty(mUmengSuccessKey) && !TextUtil.isEmpty(mShareTitle)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("ShareWay", "朋友圈");
                        map.put("title", mShareTitle);
                        UmengAgent.onEvent(getContext(), mUmengSuccessKey, map);
                    }
                } else {
                    ToastUtil.showToast(R.string.toast_share_failed);
                }
            }
        });
    }

    /**
     * The info passed in must not be null. Nothing is sent if the Weixin app is missing, and ids
     * other than the two Weixin ones are ignored.
     */
    private void sendToWeiXin(int type, ShareInfo info, Bitmap bitmap) {
        if (checkWeixinApp()) {
            if (type == R.id.ivWeixin) {
                // A configured mini-program id switches chat shares from a plain link to the
                // mini-program form.
                if (TextUtil.isNotEmpty(info.getWxMiniProgramId())) {//配置了小程序时以小程序形式分享
                    mWeixinUtil.sendWxMiniProgram2Session(info.getWxMiniProgramId(), info.getWxMiniProgramPath(), info.getUrl(), info.getTitle(), info.getContent(), bitmap);
                } else {
                    mWeixinUtil.sendWeixinFriend(info.getTitle(), info.getContent(), info.getUrl(), bitmap);
                }
            } else if (type == R.id.ivWeixinFriend) {
                // The moments share passes only the URL, the content and the bitmap; the title is
                // not sent.
                mWeixinUtil.send2Weixin(info.getUrl(), info.getContent(), bitmap);
            }
        }
    }


    /**
     * Looks for the Weixin package on the device and shows a toast when it is absent, so callers
     * only need to test the result.
     */
    private boolean checkWeixinApp() {
        if (!DeviceUtil.hasApp("com.tencent.mm")) {
            ToastUtil.showToast(ResLoader.getStringById(R.string.toast_share_weixin));
            return false;
        }
        return true;
    }

    /**
     * Opens a QaShareDialog rather than this class; the second overload always turns feedback on.
     */
    public static void showShareDialog(Activity activity, Bean2ShareInfo bean2ShareInfo, boolean
            isShowFeedBack) {
        QaShareDialog shareDialog = new QaShareDialog(activity, bean2ShareInfo, isShowFeedBack);
        shareDialog.show();
    }

    public static void showShareDialog(Activity activity, Bean2ShareInfo bean2ShareInfo) {
        QaShareDialog shareDialog = new QaShareDialog(activity, bean2ShareInfo, true);
        shareDialog.show();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        /**
         * 点击事件后回调.
         */
        void onItemClick(View v);
    }

    /**
     * Carries the task's result: the bitmap goes to Weixin shares and the path goes to Weibo.
     */
    class CallBackInfo {
        String path;
        Bitmap bitmap;
    }

    /**
     * setInfo must be called before execute, because doInBackground dereferences mShareInfo
     * without a null check.
     */
    class ShowAsyncLoadImage extends AsyncTask<Void, Void, CallBackInfo> {

        int mType;
        ShareInfo mShareInfo;
        QaTextProgressDialog mLoadIngView;

        public void setInfo(int type, ShareInfo info) {
            mType = type;
            mShareInfo = info;
        }

        @Override
        protected void onPreExecute() {
            mLoadIngView = new QaTextProgressDialog(mActivity);
            mLoadIngView.setContentText(R.string.loading_shareing);
            mLoadIngView.show();
        }

        /**
         * Builds the thumbnail from up to three sources in turn: the cached copy of the image URI,
         * then the second image URI, then a bundled drawable. The result therefore always has a
         * bitmap and a path, provided the drawable decodes.
         */
        @Override
        protected CallBackInfo doInBackground(Void... params) {
            CallBackInfo callBackInfo = new CallBackInfo();

            //存储缓存图片位置，用以分享
            if (!TextUtil.isEmpty(mShareInfo.getImageUri())) {
                // The cache file is named after the URI's hashCode in the pics directory, so a
                // repeat share of the same URI reuses the saved file and is not downloaded again.
                File file = new File(QaStorageUtil.getPicsDir(), mShareInfo.getImageUri().hashCode() + "");
                if (!file.exists()) {
                    ImageUtil.saveAsImageFile(mShareInfo.getImageUri(), file, null);
                }

                //小程序分享时加载较大的图片
                if (mType == R.id.ivWeixin && TextUtil.isNotEmpty(mShareInfo.getWxMiniProgramId())) {
                    // Mini-program shares load with the larger argument, 670; all other targets
                    // use 160.
                    callBackInfo.bitmap = BitmapUtils.getImage(file.getPath(), 670);
                } else {
                    callBackInfo.bitmap = BitmapUtils.getImage(file.getPath(), 160);
                }

                callBackInfo.path = file.getPath();
            }

            // The second URI is passed to getImage directly, not copied into the cache, and is
            // only tried when the first source gave no bitmap.
            if (callBackInfo.bitmap == null && !TextUtil.isEmpty(mShareInfo.getImageUri2())) {
                //小程序分享时加载较大的图片
                if (mType == R.id.ivWeixin && TextUtil.isNotEmpty(mShareInfo.getWxMiniProgramId())) {
                    callBackInfo.bitmap = BitmapUtils.getImage(mShareInfo.getImageUri2(), 670);
                } else {
                    callBackInfo.bitmap = BitmapUtils.getImage(mShareInfo.getImageUri2(), 160);
                }

                callBackInfo.path = mShareInfo.getImageUri2();
            }
            // Last fallback: the bundled Weixin thumbnail, paired with a fixed resource path
            // string so that Weibo still receives a path.
            if (callBackInfo.bitmap == null) {
                callBackInfo.bitmap = BitmapFactory.decodeResource(QaApplication.getContext().getResources(), R.drawable.ic_share_weixin_thumb);
                callBackInfo.path = "resource://2131231894";
            }
            return callBackInfo;
        }

        /**
         * Runs on the main thread. Weibo gets the text and the image path; Weixin gets the bitmap
         * after its result listener is registered, so the listener is in place before the send.
         * The progress dialog is cancelled last, whatever the branch.
         */
        @Override
        protected void onPostExecute(CallBackInfo result) {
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

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
}
