/*
 * Shows a bottom-anchored share sheet whose buttons each carry a ShareType tag, turns the tapped
 * type into a ShareInfo through Bean2ShareInfo, and hands it to Weibo, WeChat, the clipboard or
 * the system chooser. Copy-link and "more" finish inside onClick. The three social targets go
 * through ShowAsyncLoadImage, which shows a progress dialog, resolves a thumbnail off the main
 * thread and then calls the matching sharer. For the two WeChat targets, a new AuthorizeListener
 * is registered with WXActivity just before sending, so the success toast and analytics label
 * match the target.
 */
package com.torbelio.android.qyerguide.share.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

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
import com.torbelio.android.qyerguide.share.util.ShareSystemUtil;
import com.torbelio.android.qyerguide.share.util.ShareWeiboUtil;
import com.torbelio.android.qyerguide.share.util.ShareWeixinUtil;
import com.torbelio.android.qyerguide.utils.BitmapUtils;
import com.torbelio.android.qyerguide.utils.CopyUtil;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

import java.io.File;
import java.util.UUID;

public class QaShareDialog extends QaBaseDialog implements View.OnClickListener, Consts, UmengEvent {

	private Activity				mActivity;
	private Bean2ShareInfo			mBean2ShareInfo;
	private ShareWeixinUtil			mWeixinUtil;
	private boolean					mShowIm		= true;
	/**
	 * Empty by default, which suppresses the per-way analytics events on copy-link and on WeChat
	 * success until setUmengKey supplies a key.
	 */
	private String					mUmengKey = "";

	/**
	 * Set as view tags in initContentView and cast back in onClick to choose the content for that
	 * target; QaTopicDialog reuses this enum.
	 */
	public static enum ShareType {
		WEIBO, WEIXIN, WEIXIN_FRIEND, MORE, LINK
	}

	public QaShareDialog(Activity context, Bean2ShareInfo shareInfo, boolean showIm) {
		super(context, R.style.ex_dialog_push_down);
		mActivity = context;
		mBean2ShareInfo = shareInfo;
		mShowIm = showIm;
		// Runs in the constructor so the window size, gravity and WeChat API are ready before
		// show() triggers onCreate.
		initDialog();
	}

	public void setUmengKey(String umengKey) {
		mUmengKey = umengKey;
	}
	
	private void initDialog() {
		setCanceledOnTouchOutside(true);
		// Full width, content height, pinned to the bottom edge, so the sheet sits along the
		// bottom of the screen.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		mWeixinUtil = new ShareWeixinUtil();
		// Binds the WeChat helper to the Activity once; every later sendToWeiXin call uses this
		// same instance.
		mWeixinUtil.initApi(mActivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_share, null);
		// Explicit screen-width params override the inflated root's own width.
		setContentView(contentView, new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
		initContentView();
	}

	@Override
	protected void initContentView() {
		setImDiv();
		View weiboView = findViewById(R.id.ivWeibo);
		weiboView.setOnClickListener(this);
		weiboView.setTag(ShareType.WEIBO);

		View weixinFriendView = findViewById(R.id.ivWeixinFriend);
		weixinFriendView.setOnClickListener(this);
		weixinFriendView.setTag(ShareType.WEIXIN_FRIEND);

		View weixinView = findViewById(R.id.ivWeixin);
		weixinView.setOnClickListener(this);
		weixinView.setTag(ShareType.WEIXIN);

		View moreView = findViewById(R.id.qtvMore);
		moreView.setOnClickListener(this);
		moreView.setTag(ShareType.MORE);

		View linkView = findViewById(R.id.ivLink);
		linkView.setOnClickListener(this);
		linkView.setTag(ShareType.LINK);
	}
	
	private void setImDiv() {
	}

	@Override
	public void onClick(View v) {
		// The network check comes first, so with no connection even copy-link only shows a toast
		// and closes the sheet.
		if (DeviceUtil.isNetworkDisable()) {
			ToastUtil.showToast(R.string.toast_common_no_network);
			dismiss();
			return;
		}

		// Every view wired in initContentView carries a ShareType tag, so each click that reaches
		// this line has a type to cast.
		ShareInfo info = mBean2ShareInfo.getShareInfo((ShareType) v.getTag());
		// Sent on every click that passes the network check, whatever the target and whether or
		// not mUmengKey is set.
		UmengAgent.onEvent(getContext(), "readClickShare");

		// The sheet is dismissed right after execute; the task shows its own progress dialog on
		// mActivity, so it outlives this dialog.
		if (v.getId() == R.id.ivWeixinFriend || v.getId() == R.id.ivWeixin || v.getId() == R.id.ivWeibo) {
			ShowAsyncLoadImage asyncLoad = new ShowAsyncLoadImage();
			asyncLoad.setInfo(v.getId(), info);
			asyncLoad.execute();
			dismiss();
		} else if (v.getId() == R.id.ivLink) {
			// Copies the share content text, not getUrl(), to the clipboard.
			CopyUtil.copy(info.getContent(), getContext());
			ToastUtil.showToast(R.string.share_copy_success);
			if (!TextUtil.isEmpty(mUmengKey)){
				UmengAgent.onEvent(getContext(), mUmengKey, "ShareWay", "复制链接");
			}
			dismiss();
		} else if (v.getId() == R.id.qtvMore) {
			// Opens the platform chooser with the content text, titled by a string resource.
			ShareSystemUtil.showSystemShare(mActivity, info.getContent(), mActivity.getString(R.string.pls_chose));
			dismiss();
		} 
	}

	/**
	 * Pairs the thumbnail with where it came from: Weibo is sent the path, WeChat the bitmap.
	 */
	class CallBackInfo {
		Bitmap	bitmap;
		String	path;
	}

	/**
	 * One instance per click; setInfo must run before execute because doInBackground and
	 * onPostExecute read mShareInfo and mType.
	 */
	class ShowAsyncLoadImage extends AsyncTask<Void, Void, CallBackInfo> {

		QaTextProgressDialog	mLoadIngView;
		private int				mType;
		ShareInfo				mShareInfo;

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

		@Override
		protected CallBackInfo doInBackground(Void... params) {
			CallBackInfo callBackInfo = new CallBackInfo();
			
			// Three-step fallback: a cached download of getImageUri, then getImageUri2 decoded
			// directly, then the bundled drawable; each later step runs only while bitmap is still
			// null.
			if (!TextUtil.isEmpty(mShareInfo.getImageUri())) {
				// The cache file is named by the URI string's hashCode in the pics directory, so
				// repeated shares of the same URI reuse the file instead of downloading again.
				File file = new File(QaStorageUtil.getPicsDir(), String.valueOf(mShareInfo.getImageUri().hashCode()));
				if (!file.exists()) {
					ImageUtil.saveAsImageFile(mShareInfo.getImageUri(), file, null);
				}
				// The path is recorded even when decoding fails; the next steps overwrite both
				// fields in that case.
				callBackInfo.bitmap = BitmapUtils.getImage(file.getPath(), 160);
				callBackInfo.path = file.getPath();
			}
			
			if (callBackInfo.bitmap == null && !TextUtil.isEmpty(mShareInfo.getImageUri2())) {
				callBackInfo.bitmap = BitmapUtils.getImage(mShareInfo.getImageUri2(), 160);
				callBackInfo.path = mShareInfo.getImageUri2();
			}
			
			// Leaves a bundled thumbnail when neither image source produced a bitmap.
			if (callBackInfo.bitmap == null) {
				callBackInfo.bitmap = BitmapFactory.decodeResource(QaApplication.getContext().getResources(), R.drawable.ic_share_weixin_thumb);
				callBackInfo.path = "resource://2131231894";
			}
			return callBackInfo;
		}

		@Override
		protected void onPostExecute(CallBackInfo calldBackInfo) {
			// mType holds only one of the three social ids, since onClick starts the task for no
			// others, so the final else is the ivWeixinFriend case.
			if (mType == R.id.ivWeibo) {
				ShareWeiboUtil.shareSina(mActivity, mShareInfo.getContent(), calldBackInfo.path);
			} else if (mType == R.id.ivWeixin) {
				// The listener is registered before the send, so WXActivity already holds it when
				// WeChat reports back.
				setWeixinListener();
				sendToWeiXin(mType, mShareInfo, calldBackInfo.bitmap);
			} else {
				setWeixinFriendListener();
				sendToWeiXin(mType, mShareInfo, calldBackInfo.bitmap);
			}
			// The progress dialog closes once the share call returns, whichever branch ran.
			mLoadIngView.cancel();
		}

	}

	/**
	 * Registers a listener under a new random UUID key on each call; on success it logs the WeChat
	 * label.
	 */
	private void setWeixinListener() {
		WXActivity.setListener(UUID.randomUUID().toString(), new AuthorizeListener() {
			@Override
			public void onPre(Activity activity) {
			}

			@Override
			public void onCallBack(int code, Object object, String msg) {
				// Only code 1000 counts as success; any other code shows the failure toast and
				// logs nothing.
				if (code == 1000) {
					ToastUtil.showToast(R.string.toast_share_succeed);
					if (!TextUtil.isEmpty(mUmengKey)){
						UmengAgent.onEvent(getContext(), mUmengKey, "ShareWay", "微信");
					}
				} else {
					ToastUtil.showToast(R.string.toast_share_failed);
				}
			}

			@Override
			public void cancelDialog() {
			}
		});
	}

	/**
	 * Same as setWeixinListener except that the success event is labelled with the Moments way.
	 */
	private void setWeixinFriendListener() {
		WXActivity.setListener(UUID.randomUUID().toString(), new AuthorizeListener() {
			@Override
			public void onPre(Activity activity) {
			}

			@Override
			public void onCallBack(int code, Object object, String msg) {
				if (code == 1000) {
					ToastUtil.showToast(R.string.toast_share_succeed);
					if (!TextUtil.isEmpty(mUmengKey)){
						UmengAgent.onEvent(getContext(), mUmengKey, "ShareWay", "朋友圈");
					}
				} else {
					ToastUtil.showToast(R.string.toast_share_failed);
				}
			}

			@Override
			public void cancelDialog() {
			}
		});
	}

	/**
	 * ivWeixin sends title, content, URL and bitmap through sendWeixinFriend; ivWeixinFriend sends
	 * URL, content and bitmap through send2Weixin; any other id sends nothing. When WeChat is
	 * missing, nothing is sent, but the listener has already been registered.
	 */
	private void sendToWeiXin(int type, ShareInfo info, Bitmap bitmp) {
		if (checkWeixinApp()) {
			if (type == R.id.ivWeixin) {
				mWeixinUtil.sendWeixinFriend(info.getTitle(), info.getContent(), info.getUrl(), bitmp);
			} else if (type == R.id.ivWeixinFriend) {
				mWeixinUtil.send2Weixin(info.getUrl(), info.getContent(), bitmp);
			}
		}
	}

	/**
	 * Maps a failure code to toasts: -2 shows the timeout toast and then the generic failure
	 * toast, -1 shows only the no-network toast because it returns early, and any other code shows
	 * only the generic failure toast.
	 */
	private class BaseShareCallBack implements ShareListener {

		@Override
		public void onSuccess() {
			ToastUtil.showToast(R.string.toast_share_succeed);
		}

		@Override
		public void onFailed(int responseCode) {
			switch (responseCode) {
				case -2:
					ToastUtil.showToast(R.string.toast_exception_net_timeout);
					break;
				case -1:
					ToastUtil.showToast(R.string.toast_common_no_network);
					return;
			}
			ToastUtil.showToast(R.string.toast_share_failed);
		}
	}

	private boolean checkWeixinApp() {
		// Checks for the installed app by package name; when it is absent, the user gets a toast
		// and the caller skips the send.
		if (!DeviceUtil.hasApp("com.tencent.mm")) {
			ToastUtil.showToast(ResLoader.getStringById(R.string.toast_share_weixin));
			return false;
		}
		return true;
	}

	/**
	 * 显示分享的下拉框,外部可调用此方法
	 * */
	public static void showShareDialog(Activity activity, Bean2ShareInfo shareInfo, boolean showIm) {
		// Builds the sheet and shows it in one step; the two-argument overload below passes true
		// for showIm.
		new QaShareDialog(activity, shareInfo, showIm).show();
	}

	/**
	 * 显示分享的下拉框,外部可调用此方法
	 * */
	public static void showShareDialog(Activity activity, Bean2ShareInfo shareInfo) {
		new QaShareDialog(activity, shareInfo, true).show();
	}


}
