/*
 * Runs the settings screen. It shows whether the user is logged in, and handles login and logout,
 * cache clearing, update checks, feedback, store rating, sharing, favorites, orders and offline
 * downloads. Login state is redrawn in onStart and whenever a login or logout broadcast arrives;
 * the receiver is registered in onCreate and unregistered in onDestroy. initData measures cache
 * sizes in the background. A clear-cache tap either opens the confirm dialog at once or waits
 * behind a progress dialog that the measuring task closes before opening the confirm. Logout goes
 * through a confirm dialog, then UserManager, then cookie and community-SDK cleanup.
 */
package com.torbelio.android.qyerguide.activity.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.androidex.util.AppInfoUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.IOUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.UserOrderActivity;
import com.torbelio.android.qyerguide.activity.guide.GuideJnListForUserActivity;
import com.torbelio.android.qyerguide.activity.user.UserFavoriteActivity;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.manager.guide.GuideManager;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.manager.user.User;
import com.torbelio.android.qyerguide.manager.user.UserManager;
import com.torbelio.android.qyerguide.share.beanutil.App2ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.utils.CookieUtil;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.view.SettingItemFeedBack;
import com.torbelio.android.qyerguide.view.SettingItemOffline;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaClearConfirmDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmTitleDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends QyerActivity implements View.OnClickListener, UmengEvent {

	/**
	 * Request code passed only when the login entry launches LoginActivity for a result.
	 */
	private final int			REQ_CODE_LOGIN				= 1;

	private FrescoImage			mAivUserAvatar;
	private View				mUserBaseHeadView;
	private TextView			mUserName;
	private TextView			mTvVersion;
	private SettingItemOffline	mOffline;
	private View				mTvLogout, mTvLogin;
	private QaConfirmTitleDialog		mLogoutConfirmDialog;
	private QaTextProgressDialog		mLogoutProgressDialog;
	private QaTextProgressDialog		mClearImgCacheProgressDialog;
	// 更新过程对话框
	private QaTextProgressDialog		mCheckUpdateProgressDialog;
	private QaTextProgressDialog		mCheckCacheDialog;
	private QaTextDialog			mLatestDialog;
	private SettingItemFeedBack	mFeedBack;

	/**
	 * -1 means "not yet measured". countCache sets both sizes to values of 0 or more, and onClick
	 * checks for that to decide whether the confirm dialog can open right away.
	 */
	private long				mImageCacheSize				= -1;
	private long				mGuideSize					= -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting);
		registerUserLoginReceiver();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Redrawn on every start, so coming back from the login or another screen shows the
		// current account state even if no broadcast was received.
		invalidteUserInfoView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume because the offline list screen opened from here can add or
		// remove downloaded guides.
		mOffline.setBookCount();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver is an instance field, so the same
		// object is removed.
		unregisterReceiver(mUserLoginReceiver);
	}
	
	@Override
	protected void initData() {
		// Starts the background size measurement early so the sizes are usually ready before the
		// user taps clear-cache.
		countCache();
	}

	@Override
	protected void initTitleView() {
		addTitleLeftBackView();
		addTitleMiddleTextView(R.string.personal_setting);
	}

	@Override
	protected void initContentView() {
		mTvVersion = (TextView) findViewById(R.id.tvVersion);
		mUserName = (TextView) findViewById(R.id.qtvUserName);
		mAivUserAvatar = (FrescoImage) findViewById(R.id.aivUserHead);
		mUserBaseHeadView = findViewById(R.id.aivUserBase);

		mTvLogin = findViewById(R.id.qtvLogin);
		mTvLogin.setOnClickListener(this);
		mTvLogout = findViewById(R.id.qtvLoginOut);
		mTvLogout.setOnClickListener(this);
		findViewById(R.id.cleandata).setOnClickListener(this);
		mFeedBack = (SettingItemFeedBack) findViewById(R.id.suggest);
		mFeedBack.setOnClickListener(this);

		findViewById(R.id.feedbackstore).setOnClickListener(this);
		findViewById(R.id.shareqyer).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.checkupdate).setOnClickListener(this);
		findViewById(R.id.collection).setOnClickListener(this);

		mOffline = (SettingItemOffline) findViewById(R.id.llOfffline);
		mOffline.setOnClickListener(this);
		findViewById(R.id.llMyOrder).setOnClickListener(this);

		mTvVersion.setText(getString(R.string.about_guide_version, "2.6.5"));
		mOffline.setBookCount();
	}

	/**
	 * Checks the network before asking for confirmation. The confirm dialog is built once and
	 * reused, and show is skipped if it is already on screen.
	 */
	private void onLogoutViewClick() {
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
		} else {
			if (mLogoutConfirmDialog == null) {
				mLogoutConfirmDialog = QaDialogUtil.getConfirmTitleDialog(this, R.string.confirm_logout, new QaBaseDialog.OnViewClickListener() {
					@Override
					public void onViewClick(QaBaseDialog dialog, View view) {
						dialog.dismiss();
						logout();
					}
				});
				mLogoutConfirmDialog.setConfirmText(R.string.logout);
			}
			if (mLogoutConfirmDialog != null && mLogoutConfirmDialog.isShowing() == false) {
				mLogoutConfirmDialog.show();
			}
		}
	}

	/**
	 * Checks the network again, since time may pass between the dialog and the confirm.
	 * onLoginOutPre shows progress. On success, cookies are cleared, the community SDK is logged
	 * out and the view is redrawn. On failure, the server message is shown, or a default toast
	 * when the message is blank or only whitespace.
	 */
	private void logout() {
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
		} else {
			QaApplication.getUserManager().loginOut(new UserManager.LoginOutCallback() {
				@Override
				public void onLoginOutPre() {
					showLogoutProgress();
				}

				@Override
				public void onLoginOutResult() {
					dismissLogoutProgress();
					CookieUtil.clearCookieInfo();
					logoutFromUmeng();
					invalidteUserInfoView();
				}

				@Override
				public void onLoginOutFailed(int errorCode, String errorMsg) {
					dismissLogoutProgress();
					invalidteUserInfoView();
					if (TextUtil.isEmptyTrim(errorMsg)) {
						showToast(R.string.toast_logout_faild);
					} else {
						showToast(errorMsg);
					}
				}
			});
		}
	}

	private void logoutFromUmeng() {
		// Both listener callbacks are empty, so the outcome of the community logout is not
		// checked.
		CommunityFactory.getCommSDK(this).logout(this, new LoginListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int stCode, CommUser userInfo) {
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cleandata:
				onUmengEvent("mineClickDelCache");
				// When both sizes are known the confirm opens directly. Otherwise a waiting dialog
				// is shown, and countCache's onPostExecute sees it showing and opens the confirm.
				// If the user closes the waiting dialog first, no confirm appears.
				if (mImageCacheSize >= 0 && mGuideSize >= 0) {
					clearImageCache();
				} else {
					if (mCheckCacheDialog == null) {
						mCheckCacheDialog = new QaTextProgressDialog(this);
						mCheckCacheDialog.setContentText(R.string.checking_cache);
					}
					mCheckCacheDialog.show();
				}
				break;

			case R.id.llMyOrder:
				// showLoginActivit returns true when it has just sent the user to login, so the
				// order screen and its event fire only for a logged-in user.
				if (!showLoginActivit()) {
					onUmengEvent("mineClickTicket");
					UserOrderActivity.startActivity(this);
				}
				break;
			
			case R.id.qtvLogin:
				// Unlike the favorites and orders entries, this one uses the for-result launch
				// with REQ_CODE_LOGIN.
				LoginActivity.startLoginActivityForResult(this, REQ_CODE_LOGIN);
				break;

			case R.id.qtvLoginOut:
				onLogoutViewClick();
				break;

			case R.id.feedbackstore:// 去商店评价
				startAppMarketActivity();
				break;
			case R.id.collection:// 我的收藏
				if (QaApplication.getUserManager().isLogin()) {
					UserFavoriteActivity.startActivity(this, QaApplication.getUserManager().getUserId());
				} else {
					LoginActivity.startActivity(this);
				}
				break;
			case R.id.shareqyer:// 推荐应用
				QaShareDialog.showShareDialog(this, new App2ShareInfo(), false);
				break;
			case R.id.suggest: {// 意见反馈
				if (DeviceUtil.isNetworkDisable()) {
					ToastUtil.showToast(R.string.toast_common_no_network);
				} else {
					// uid and username are added only when logged in; device model, OS release and
					// app version are always added. On a JSONException the trace is printed and
					// the partly filled object is still passed to the feedback SDK.
					JSONObject extInfo = new JSONObject();
					try {
						if (QaApplication.getUserManager().isLogin()) {
							extInfo.put("uid", QaApplication.getUserManager().getUserId());
							extInfo.put("username", QaApplication.getUserManager().getUserName());
						}
						extInfo.put("platform", Build.MODEL);
						extInfo.put("systemVersion", Build.VERSION.RELEASE);
						extInfo.put("applicationVersion", AppInfoUtil.getVersionName());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					FeedbackAPI.setAppExtInfo(extInfo);
					FeedbackAPI.openFeedbackActivity();
					// Clears the unread marker on the feedback row once the feedback page has been
					// opened.
					mFeedBack.hideRed();
				}
				break;
			}
			case R.id.about:// 关于
				AboutQyerActivity.startActivity(this);
				break;
			case R.id.checkupdate:// 版本更新
				updateAppVersionByUmeng();
				break;

			case R.id.llOfffline:
				onUmengEvent("mineClickDownload");
				GuideJnListForUserActivity.startActivity(this);
				break;
			default:
				break;
		}
	}

	/**
	 * Returns false when a user is logged in. Otherwise it starts LoginActivity and returns true,
	 * so callers skip their own action.
	 */
	private boolean showLoginActivit() {
		if (QaApplication.getUserManager().isLogin()) {
			return false;
		} else {
			LoginActivity.startActivity(this);
			return true;
		}
	}

	public static void startActivity(Activity activity) {
		Intent intent = new Intent(activity, SettingActivity.class);
		activity.startActivity(intent);
	}

	private BroadcastReceiver mUserLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 用户信息更新
			if ("android.intent.qa.action.guide.login".equals(intent.getAction())) {
				invalidteUserInfoView();
			} else if("android.intent.qa.action.guide.login.out".equals(intent.getAction())){
				invalidteUserInfoView();
			}
		}
	};
	
	/**
	 * Registered with two custom actions; any other action reaching onReceive is ignored.
	 */
	protected void registerUserLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.qa.action.guide.login");
		intentFilter.addAction("android.intent.qa.action.guide.login.out");
		registerReceiver(mUserLoginReceiver, intentFilter);
	}

	/**
	 * Runs on a background thread and writes both size fields, then continues a pending clear
	 * request on the main thread.
	 */
	private void countCache() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				mImageCacheSize = QaStorageUtil.getCacheSize();
				// Because the field is a long, this turns any zero or negative result into 0.
				// After this step the image size is at least 0, which the onClick check relies on.
				if (mImageCacheSize <= 0.01) {
					mImageCacheSize = 0;
				}
				// Guide size is the HTML folder plus the zip folder; for example, 3 MB plus 5 MB
				// gives 8 MB. A total of zero or less is stored as 0.
				mGuideSize = IOUtil.getFileSize(QaStorageUtil.geHtmlDir());
				mGuideSize += IOUtil.getFileSize(QaStorageUtil.getZipDir());
				if (mGuideSize < 0.01) {
					mGuideSize = 0;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// The waiting dialog is showing only when the user tapped clear-cache before
				// measuring finished, so the confirm opens here in that case alone.
				if (mCheckCacheDialog != null && mCheckCacheDialog.isShowing()) {
					mCheckCacheDialog.dismiss();
					clearImageCache();
				}
			}

		};
		task.execute();
	}

	private void clearImageCache() {
		// The dialog shows the guide size and the image cache size, each in parentheses. The
		// checkbox in the listener decides whether downloaded guides are removed too.
		QaClearConfirmDialog dialog = QaDialogUtil.getClearConfirmDialog(this, getString(R.string.confirm_clear_cache),
				"(" + QaStorageUtil.formatFileSize(mGuideSize) + ")", "(" + QaStorageUtil.formatFileSize(mImageCacheSize) + ")", R.string.confirm,
				R.string.cancel, new QaClearConfirmDialog.OnViewClickListener() {
					@Override
					public void onViewClick(QaBaseDialog dialog, View view, final CheckBox checkBox) {
						dialog.dismiss();
						final boolean isClearGide = checkBox.isChecked();

						// Progress is shown in onPreExecute, the deletion runs off the main
						// thread, and onPostExecute closes the progress and refreshes the offline
						// count.
						new AsyncTask<File, Void, Void>() {
							@Override
							protected void onPreExecute() {
								showClearImgCacheProgress();
							}

							@Override
							protected Void doInBackground(File... params) {
								try {
									if (isClearGide) {
										onUmengEvent("mineClickDelCachenGuide");
										GuideManager guideManager = QaApplication.getGuideManager();
										List<JnDownloadInfo> downloadList = guideManager.getAllJnDownloadList();
										// Joins every downloaded guide id with a trailing comma;
										// for example, ids 12 and 34 give "12,34,". The post to
										// the server is skipped when there are no downloads.
										StringBuffer idBuffer = new StringBuffer();
										for (JnDownloadInfo jnDownloadInfo : downloadList) {
											idBuffer.append(jnDownloadInfo.getJnId());
											idBuffer.append(",");
										}
										if (idBuffer.length() > 0) {
											QaApplication.getGuideManager().postDelJnId(idBuffer.toString());
											idBuffer.delete(0, idBuffer.length());
										}
										// Local records are deleted and offline files removed
										// after the ids have been collected, because the list is
										// read from those records.
										guideManager.deleteAllJnDownloadInfo();
										guideManager.removeAllOfflineJn();
										
										mGuideSize = 0;
									}
									// App cache is cleared whether or not guides were chosen. Any
									// exception is printed, and the image size below is still set
									// to 0.
									QaStorageUtil.clearAppCache();
								} catch (Exception e) {
									e.printStackTrace();
								}
								mImageCacheSize = 0;
								// Keeps the progress dialog up for at least one second, even when
								// clearing finishes at once.
								SystemClock.sleep(1000);
								return null;
							}

							@Override
							protected void onPostExecute(Void result) {
								dismissClearImgCacheProgress();
								showToast(R.string.toast_img_cache_clear_success);
								// Lets GuideManager react to the finished deletion before the
								// offline row recounts its books.
								QaApplication.getGuideManager().deleteSuccess();
								mOffline.setBookCount();
							};
						}.execute();
					}
				});
		if (dialog != null && dialog.isShowing() == false) {
			dialog.show();
		}
	}

	private void showClearImgCacheProgress() {
		// A new dialog is created on each call and replaces the field, so dismiss acts on the
		// latest one.
		mClearImgCacheProgressDialog = new QaTextProgressDialog(this);
		mClearImgCacheProgressDialog.setContentText(R.string.donging_clear_img_cache);
		mClearImgCacheProgressDialog.show();
	}

	private void dismissClearImgCacheProgress() {
		if (mClearImgCacheProgressDialog != null && mClearImgCacheProgressDialog.isShowing()) {
			mClearImgCacheProgressDialog.dismiss();
		}
	}

	private void showLogoutProgress() {
		// Built once and reused; show is skipped if it is already visible.
		if (mLogoutProgressDialog == null) {
			mLogoutProgressDialog = new QaTextProgressDialog(this);
			mLogoutProgressDialog.setContentText(R.string.doing_logout);
		}
		mLogoutProgressDialog.setContentText(R.string.doing_logout);
		if (mLogoutProgressDialog.isShowing() == false) {
			mLogoutProgressDialog.show();
		}
	}

	private void dismissLogoutProgress() {
		if (mLogoutProgressDialog != null && mLogoutProgressDialog.isShowing()) {
			mLogoutProgressDialog.dismiss();
		}
	}

	private void clearOuath() {

	}

	/**
	 * When logged in, shows the logout entry, user name and avatar and hides login. When logged
	 * out, hides the avatar and logout, shows login and the placeholder account text.
	 */
	private void invalidteUserInfoView() {
		User userInfo = QaApplication.getUserManager().getUser();
		if (QaApplication.getUserManager().isLogin()) {
			mTvLogout.setVisibility(View.VISIBLE);
			mUserName.setText(userInfo.getUsername());

			ViewUtil.showView(mAivUserAvatar);
			mAivUserAvatar.setImageURI(userInfo.getAvatar());

			mTvLogin.setVisibility(View.GONE);
		} else {
			ViewUtil.goneView(mAivUserAvatar);
			mTvLogout.setVisibility(View.GONE);
			mTvLogin.setVisibility(View.VISIBLE);
			mUserName.setText(R.string.account);
		}
	}

	private void showCheckUpdateProgressDialog() {
		// A new dialog is created on every update check, and the dismiss method closes the one
		// created last.
		mCheckUpdateProgressDialog = new QaTextProgressDialog(this);
		mCheckUpdateProgressDialog.setContentText(R.string.checking_new_version);
		if (!mCheckUpdateProgressDialog.isShowing()) {
			mCheckUpdateProgressDialog.show();
		}
	}

	private void dismissCheckUpdateProgressDialog() {
		if (mCheckUpdateProgressDialog != null && mCheckUpdateProgressDialog.isShowing()) {
			mCheckUpdateProgressDialog.dismiss();
		}
	}

	private void showThisIsLatestVersionDialog() {
		// Built once with an icon and text, and closable by a touch outside it.
		if (mLatestDialog == null) {
			mLatestDialog = new QaTextDialog(this);
			mLatestDialog.setContentTextLeftDrawable(R.drawable.ic_done_circle);
			mLatestDialog.setContentText(R.string.current_is_the_latest_version);
			mLatestDialog.setCanceledOnTouchOutside(true);
		}
		if (!mLatestDialog.isShowing()) {
			mLatestDialog.show();
		}
	}

	private void dismissThisIsLatestVersionDialog() {
		if (mLatestDialog != null && mLatestDialog.isShowing()) {
			mLatestDialog.dismiss();
		}
	}

	/**
	 * Turns off the SDK's own popup so the listener below decides what to show. The listener is
	 * set before forceUpdate starts the check.
	 */
	private void updateAppVersionByUmeng() {
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
		} else {

			if (LogMgr.isDebug()) {
				LogMgr.w("是否是wifi网络： " + DeviceUtil.isWifiNetWork());
			}
			showCheckUpdateProgressDialog();
			// umeng自动检测更新的回调，可以在该方法中获取新版本信息
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
				@Override
				public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
					// The result can arrive after the screen has been closed; returning here
					// avoids touching the dialogs of a finishing activity.
					if (isFinishing()) {
						return;
					}
					dismissCheckUpdateProgressDialog();
					// 检查完成后回调：updateStatus 为0表示有更新，1表示无更新
					if (LogMgr.isDebug()) {
						LogMgr.w("umeng updateStatus:" + updateStatus);
					}
					// Status 0 hands the response to the SDK's update dialog. Status 1 shows the
					// "latest version" dialog and closes it after 2000 ms. Any other status only
					// closes the progress dialog.
					switch (updateStatus) {
					case 0: // has update
						UmengUpdateAgent.showUpdateDialog(SettingActivity.this, updateInfo);
						break;
					case 1: // has no update显示当前已是最新版本
						showThisIsLatestVersionDialog();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dismissThisIsLatestVersionDialog();
							}
						}, 2000);
						break;
					}
				}
			});

			UmengUpdateAgent.forceUpdate(getApplicationContext());
		}

	}

	private void startAppMarketActivity() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + getApplicationInfo().packageName));
			// Targets the platform's internal resolver activity so a chooser of store apps is
			// shown. Any exception, such as no matching activity, is printed, and the tap does
			// nothing further.
			ComponentName cn = new ComponentName("android", "com.android.internal.app.ResolverActivity");
			intent.setComponent(cn);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
