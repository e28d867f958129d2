/*
 * Shows a fixed-height bottom sheet for sharing a topic to Weibo, WeChat or the clipboard, plus a
 * cancel button, using the same tag-to-ShareInfo lookup and background thumbnail task as
 * QaShareDialog. Unlike that dialog, it has no system-chooser target. The cancel view has no tag,
 * so the click handler may look up nothing. A click key is logged when a social target is tapped.
 * The WeChat success event needs both a success key and a share title, and it sends them as a map.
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
import com.torbelio.android.qyerguide.utils.CopyUtil;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class QaTopicDialog extends QaBaseDialog implements View.OnClickListener, Consts, UmengEvent {

	private Activity				mActivity;
	private Bean2ShareInfo			mBean2ShareInfo;
	private ShareWeixinUtil			mWeixinUtil;
	/**
	 * Both analytics keys and the title start empty; each event below is skipped while the value
	 * it needs is empty.
	 */
	private String					mUmengSuccessKey = "";
	private String					mUmengClickKey = "";
	private String					mShareTitle = "";
	private LinearLayout			mLinearLayout;
	/**
	 * The task class declares its own mLoadIngView, and that field is the one shown and cancelled,
	 * not this one.
	 */
	private QaTextProgressDialog	mLoadIngView;
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);			
		}
	};
	public QaTopicDialog(Activity context, Bean2ShareInfo shareInfo) {
		super(context, R.style.ex_dialog_push_down);
		mActivity = context;
		mBean2ShareInfo = shareInfo;
		// Window layout and WeChat API setup happen here, before show() leads to onCreate.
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
	
	private void initDialog() {
		setCanceledOnTouchOutside(true);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		mWeixinUtil = new ShareWeixinUtil();
		mWeixinUtil.initApi(mActivity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_topic, null);
		// Height is fixed at 155dp converted to pixels, unlike the content-height sheet in
		// QaShareDialog.
		setContentView(contentView, new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(), (int)DensityUtil.dip2px(155.0F)));
		initContentView();
	}

	@Override
	protected void initContentView() {
		View weiboView = findViewById(R.id.ivWeibo);
		weiboView.setOnClickListener(this);
		weiboView.setTag(QaShareDialog.ShareType.WEIBO);

		View weixinFriendView = findViewById(R.id.ivWeixinFriend);
		weixinFriendView.setOnClickListener(this);
		weixinFriendView.setTag(QaShareDialog.ShareType.WEIXIN_FRIEND);

		View weixinView = findViewById(R.id.ivWeixin);
		weixinView.setOnClickListener(this);
		weixinView.setTag(QaShareDialog.ShareType.WEIXIN);
		
		// Left without a tag, so onClick finds a null tag and falls through to the final else,
		// which only dismisses.
		View cancelView = findViewById(R.id.tvCancel);
		cancelView.setOnClickListener(this);

		View linkView = findViewById(R.id.ivLink);
		linkView.setOnClickListener(this);
		linkView.setTag(QaShareDialog.ShareType.LINK);
	}

	@Override
	public void onClick(View v) {
		// The lookup happens before the network check and only for tagged views, so info stays
		// null for the cancel button.
		ShareInfo info = null;
		if (v.getTag() != null){
			info = mBean2ShareInfo.getShareInfo((QaShareDialog.ShareType) v.getTag());
		}
		// This check also covers cancel: with no network, tapping cancel shows the no-network
		// toast before closing.
		if (DeviceUtil.isNetworkDisable()) {
			ToastUtil.showToast(R.string.toast_common_no_network);
			dismiss();
			return;
		}

		if (v.getId() == R.id.ivWeixinFriend || v.getId() == R.id.ivWeixin || v.getId() == R.id.ivWeibo) {
			// The click event is sent before the task starts, so it is logged even if the share
			// later fails.
			if (!TextUtil.isEmpty(mUmengClickKey)) {
				UmengAgent.onEvent(getContext(), mUmengClickKey);
			}
			ShowAsyncLoadImage asyncLoad = new ShowAsyncLoadImage();
			asyncLoad.setInfo(v.getId(), info);
			asyncLoad.execute();
			dismiss();
		} else if (v.getId() == R.id.ivLink) {
			// Copies the content text; only tagged views reach here, so info is set.
			CopyUtil.copy(info.getContent(), getContext());
			ToastUtil.showToast(R.string.share_copy_success);
			if (!TextUtil.isEmpty(mUmengClickKey)){
				UmengAgent.onEvent(getContext(), mUmengClickKey, "ShareWay", "复制链接");
			}
			dismiss();
		} else {
			dismiss();
		}
	}

	class CallBackInfo {
		Bitmap	bitmap;
		String	path;
	}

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
			
			// Same three-step fallback as QaShareDialog: cached download of getImageUri, then
			// getImageUri2, then the bundled drawable.
			if (!TextUtil.isEmpty(mShareInfo.getImageUri())) {
				// The file is named by the URI's hashCode, so the same URI hits the existing cache
				// file and skips the download.
				File file = new File(QaStorageUtil.getPicsDir(), String.valueOf(mShareInfo.getImageUri().hashCode()));
				if (!file.exists()) {
					ImageUtil.saveAsImageFile(mShareInfo.getImageUri(), file, null);
				}
				callBackInfo.bitmap = BitmapUtils.getImage(file.getPath(), 160);
				callBackInfo.path = file.getPath();
			}
			
			if (callBackInfo.bitmap == null && !TextUtil.isEmpty(mShareInfo.getImageUri2())) {
				callBackInfo.bitmap = BitmapUtils.getImage(mShareInfo.getImageUri2(), 160);
				callBackInfo.path = mShareInfo.getImageUri2();
			}
			
			// Runs only when both image sources left the bitmap null.
			if (callBackInfo.bitmap == null) {
				callBackInfo.bitmap = BitmapFactory.decodeResource(QaApplication.getContext().getResources(), R.drawable.ic_share_weixin_thumb);
				callBackInfo.path = "resource://2131231894";
			}
			return callBackInfo;
		}

		@Override
		protected void onPostExecute(CallBackInfo calldBackInfo) {
			if (mType == R.id.ivWeibo) {
				ShareWeiboUtil.shareSina(mActivity, mShareInfo.getContent(), calldBackInfo.path);
			} else if (mType == R.id.ivWeixin) {
				setWeixinListener();
				sendToWeiXin(mType, mShareInfo, calldBackInfo.bitmap);
			} else if (mType == R.id.ivWeixinFriend){
				setWeixinFriendListener();
				sendToWeiXin(mType, mShareInfo, calldBackInfo.bitmap);
			}
			mLoadIngView.cancel();
		}

	}

	private void setWeixinListener() {
		WXActivity.setListener(UUID.randomUUID().toString(), new AuthorizeListener() {
			@Override
			public void onPre(Activity activity) {
			}

			@Override
			public void onCallBack(int code, Object object, String msg) {
				if (code == 1000) {
					ToastUtil.showToast(R.string.toast_share_succeed);
					// The event needs both the success key and the title; for example, title
					// "Kyoto" sends the map {ShareWay: WeChat label, title: "Kyoto"} under
					// mUmengSuccessKey.
					if (!TextUtil.isEmpty(mUmengSuccessKey) && !TextUtil.isEmpty(mShareTitle)){
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ShareWay", "微信");
						map.put("title", mShareTitle);
						UmengAgent.onEvent(getContext(), mUmengSuccessKey, map);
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

	private void setWeixinFriendListener() {
		// Same as setWeixinListener except that the map's ShareWay is the Moments label.
		WXActivity.setListener(UUID.randomUUID().toString(), new AuthorizeListener() {
			@Override
			public void onPre(Activity activity) {
			}

			@Override
			public void onCallBack(int code, Object object, String msg) {
				if (code == 1000) {
					ToastUtil.showToast(R.string.toast_share_succeed);
					if (!TextUtil.isEmpty(mUmengSuccessKey) && !TextUtil.isEmpty(mShareTitle)){
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ShareWay", "朋友圈");
						map.put("title", mShareTitle);
						UmengAgent.onEvent(getContext(), mUmengSuccessKey, map);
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
	 * Same routing as in QaShareDialog: ivWeixin goes to sendWeixinFriend with the title,
	 * ivWeixinFriend goes to send2Weixin without it, and nothing is sent if WeChat is missing.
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

	private class BaseShareCallBack implements ShareListener {

		@Override
		public void onSuccess() {
			ToastUtil.showToast(R.string.toast_share_succeed);
		}

		@Override
		public void onFailed(int responseCode) {
			// -2 shows the timeout toast followed by the generic failure toast; -1 returns after
			// the no-network toast; any other code shows only the failure toast.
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
		// When the app is absent, the user sees a toast and sendToWeiXin skips both send paths.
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
		new QaShareDialog(activity, shareInfo, showIm).show();
	}
	
	/**
	 * 显示分享的下拉框,外部可调用此方法
	 * */
	public static void showShareDialog(Activity activity, Bean2ShareInfo shareInfo) {
		new QaShareDialog(activity, shareInfo, true).show();
	}


}
