/*
 * Gates app start on the privacy contract, then decides whether to request a new app token, show
 * the first-run guide, show a splash ad or go straight to the main screen. onCreate either routes
 * to the temporary browse page or shows the contract dialog, and agreement on either path runs
 * initMain. initMain sets the launch flags, clears the token on new installs and updates so the
 * frame refresh fetches one, may fetch an ad, and posts a 3000 ms delay. Entry comes from the
 * delay handler, invalidateContent or onResume, each checking canEnter and m2Seconde, while
 * mLastFailedCode lets onResume show a failure again.
 */
package com.torbelio.android.qyerguide.activity.launcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.androidex.http.task.HttpTask;
import com.androidex.util.AppInfoUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.TimeUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qy.qycontract.QyContractDialog;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.bean.ad.AdDataBean;
import com.torbelio.android.qyerguide.bean.ad.AdJson;
import com.torbelio.android.qyerguide.httptask.ADHtpUtil;
import com.torbelio.android.qyerguide.httptask.MainHtpUtil;
import com.torbelio.android.qyerguide.manager.sdk.SDKManager;
import com.torbelio.android.qyerguide.prefs.CommonPrefs;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.ChannelUtils;
import com.torbelio.android.qyerguide.utils.CookieUtil;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.utils.TokenUtil;

import java.io.File;

import org.json.JSONException;

public class SplashActivity extends QaHttpFrameVActivity<String> {
	/**
	 * Set in initMain when the stored version code is below the installed one; it clears the token
	 * and forces the first-run path.
	 */
	private boolean mIsUpdata = false;//be update app
	/**
	 * Tracks foreground state; canEnterData refuses entry while the activity is paused.
	 */
	private boolean mIsTop = true;
	/**
	 * Becomes true only when the 3000 ms handler in initMain fires; entry from onResume or
	 * invalidateContent waits for it.
	 */
	private boolean m2Seconde = false;
	/**
	 * Set once the guide has been started, so returning from it shows loading while the token
	 * request is still pending.
	 */
	private boolean mIsStartGuid = false;
	/**
	 * True when no version code was stored yet (stored value 0 or below); it is passed into the
	 * token request.
	 */
	private boolean mIsNewApp = false;
	private boolean isFirstRun = false;
	private HttpTask mAdHttpTask;
	private AdDataBean mAdDataBean;
	/**
	 * Stored version codes below this get the guide and a logout; for example a stored 1500 shows
	 * the guide, while a stored 2050 fetches an ad instead.
	 */
	private int mShowGuideVersion = 2000;
	/**
	 * -123 means no failure has been recorded; any other value is the last code passed to
	 * showFailed.
	 */
	private int mLastFailedCode = -123;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_launcher_splash);
		QyContractDialog.setContractVersion(2605);
		// Without agreement, and when prefs ask for it, the temporary browse page opens with
		// request code 1, and onActivityResult decides what follows.
		if (!QyContractDialog.isAgree(this) && QaApplication.getCommonPrefs().isToTempPage()) {//没有同意隐私条款
			TempBrowseActivity.startActivityForResult(SplashActivity.this, 1);
			return;
		}

		QyContractDialog.Builder builder = new QyContractDialog.Builder(SplashActivity.this);

		builder.setClientPrivacyUrl("https://static.example/open/mobile/user/guide_privacy.html").setEventListener(new QyContractDialog.EventListener() {
			@Override
			public void onConfirm() {
				// SDK setup runs only after the user confirms the contract, and before initMain.
				SDKManager.init();
				initMain();
			}

			@Override
			public void onCancel() {
				// Declining routes to the temporary page with request code 1, the same code
				// handled in onActivityResult.
				TempBrowseActivity.startActivityForResult(SplashActivity.this, 1);
			}

			@Override
			public void onClickContract(String url) {
				ActivityUrlUtil.startUriActivity(SplashActivity.this, url, false);
			}
		}).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsTop = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsTop = true;
		// Covers returning from the guide or a link: with a stored token and the delay passed it
		// goes straight to the main screen; otherwise it re-shows a recorded failure, or shows
		// loading after the guide.
		if (canEnter() && m2Seconde) {
			enter();
		} else if (mLastFailedCode != -123) {
			// The super calls bypass this class's no-op hideContent and filtered showLoading
			// overrides.
			super.hideContent();
			super.showFailed(mLastFailedCode, "");
		} else if (mIsStartGuid) {
			super.showLoading();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Aborting the pending ad request keeps its listener from running after the activity has
		// finished.
		if (mAdHttpTask != null && !mAdHttpTask.isFinished()) {
			mAdHttpTask.abort();
			mAdHttpTask = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonPrefs commonPrefs = QaApplication.getCommonPrefs();
		// once an app token exists, remember the current version code
		if (!TextUtil.isEmpty(commonPrefs.getAppToken())) {
			commonPrefs.saveVersionCodeIfLessThan(AppInfoUtil.getVersionCode());
		}
	}

	@Override
	protected void showFailed(int failedCode, String tipMessage) {
		// The code is recorded before any filtering, so onResume can show the failure later even
		// when nothing is shown now.
		mLastFailedCode = failedCode;
		LogMgr.d(SplashActivity.class.getSimpleName(), " failedCode = " + failedCode);
		LogMgr.d(SplashActivity.class.getSimpleName(), " mIsUpdata = " + mIsUpdata);
		LogMgr.d(SplashActivity.class.getSimpleName(), " mIsNewApp = " + mIsNewApp);
		LogMgr.d(SplashActivity.class.getSimpleName(), " mIsTop = " + mIsTop);
		LogMgr.d(SplashActivity.class.getSimpleName(), " isFirstRun = " + isFirstRun);
		LogMgr.d(SplashActivity.class.getSimpleName(), " m2Seconde = " + m2Seconde);
		// During an update or a fresh install only failure codes -4 and -5 are shown; other codes
		// are swallowed so the launch flow keeps going.
		if (mIsUpdata || mIsNewApp) {
			if (((failedCode == -4) || (failedCode == -5)) && mIsUpdata)
			{
				super.hideContent();
				super.showFailed(failedCode, tipMessage);
				quitFullScreen();
			} else if (((failedCode == -4) || (failedCode == -5)) && mIsNewApp)
			{
				super.hideContent();
				super.showFailed(failedCode, tipMessage);
				quitFullScreen();
			}
		} else if (isFirstRun && !m2Seconde) {// first run before the splash delay has passed: show nothing yet
		} else {
			// In every other case the failure view replaces the content and the window leaves full
			// screen.
			super.hideContent();
			super.showFailed(failedCode, tipMessage);
			quitFullScreen();
		}
	}

	private void quitFullScreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// Both the fullscreen flag and FLAG_LAYOUT_NO_LIMITS are removed so the window returns to
		// normal layout around the system bars.
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void initMain() {
		final CommonPrefs commonPrefs = QaApplication.getCommonPrefs();
		String appToken = commonPrefs.getAppToken();

		// Read before the version is saved further down, so an update is detected only on the
		// first launch after it.
		mIsUpdata = commonPrefs.isVersionCodeLessThan(AppInfoUtil.getVersionCode());
		isFirstRun = commonPrefs.isFirstLaunch();

		if (commonPrefs.getVersionCode() <= 0) {
			mIsNewApp = true;
		}

		// Captured before the update branch saves the new code, so it still holds the previously
		// run version; with stored 1500 and installed 2100, showGuide is true and the guide opens
		// after the delay.
		int lastVersion = QaApplication.getCommonPrefs().getVersionCode();
		boolean showGuide = lastVersion < mShowGuideVersion;
		// after an update the token is dropped so a new one is requested
		if (mIsUpdata) {
			commonPrefs.saveVersionCodeIfLessThan(AppInfoUtil.getVersionCode());
			isFirstRun = true;
			appToken = "";
		}

		// Any launch without a token, and every new install or update, clears the token and runs
		// executeFrameRefresh, which requests one through getHttpParamsOnFrameExecute and passes
		// the result to invalidateContent.
		if (TextUtil.isEmpty(appToken) || mIsNewApp || mIsUpdata) {
			// coming from an old version: log the user out
			if (showGuide) {
				// Logout runs only for versions below mShowGuideVersion; any exception is printed
				// and ignored so the launch continues.
				try {
					QaApplication.getUserManager().clearUser();
					QaApplication.getUserManager().updateUserLoginState(false);
					CookieUtil.clearCookieInfo();
					QaApplication.getUserManager().loginOut(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			QaApplication.getCommonPrefs().saveAppToken("");
			executeFrameRefresh();
			// After an update isFirstRun was forced true above, so no loading view is shown in
			// that case.
			if (!isFirstRun) {
				super.showLoading();
			}
		}
		// The ad is fetched only when no guide will be shown, since the guide path never calls
		// enterMainAd.
		if (lastVersion >= mShowGuideVersion) {
			asyncAD();
		}
		// Handler() binds to the calling thread's looper; initMain runs from the dialog callback
		// or onActivityResult, so the message arrives on the UI thread 3000 ms later.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// If the activity is already finishing, the delayed message does nothing.
				if (isFinishing()) {
					return;
				}
				m2Seconde = true;
				// Below the guide threshold the guide opens and this activity stays behind it;
				// otherwise entry happens now only if a token is already stored, and
				// invalidateContent or onResume handles a later token.
				if (lastVersion < mShowGuideVersion) {
					SplashGuideActivity.startActivity(SplashActivity.this);
					QaApplication.getCommonPrefs().turnOffFirstLaunchIfOn();
					mIsStartGuid = true;
				} else if (canEnter()) {
					enterMainAd();
				}
			}

		}.sendEmptyMessageDelayed(0, 3000);
		if (!isFinishing()) {
			if (canEnter() && m2Seconde) {
				enter();
			} else if (QaApplication.getGuideManager().isAsyncInitCompleted()) {
			}
		}
	}

	/**
	 * 进入广告页，没有广告时进入主页
	 */
	private void enterMainAd() {
		// An ad fetched and prefetched during this launch wins; otherwise a still-valid cached ad
		// is used, and the main screen opens when neither exists. This activity finishes in every
		// case.
		if (mAdDataBean != null) {
			SplashAdActivity.startActivity(this, mAdDataBean.getContent_url(), mAdDataBean.getTarget_url(), mAdDataBean.getContent_type());
		} else {
			AdDataBean adDataBean = getCacheAD();
			if (adDataBean != null) {
				SplashAdActivity.startActivity(this, adDataBean.getContent_url(), adDataBean.getTarget_url(), adDataBean.getContent_type());
			} else {
				MainActivity.startActivity(this);
			}
		}
		finish();
	}

	@Override
	protected void showContent() {
		super.showContent();
	}

	/**
	 * A no-op, so calls through this class leave the splash layout in place; the explicit
	 * super.hideContent calls still hide it.
	 */
	@Override
	protected void hideContent() {

	}

	/**
	 * Loading shows only after a failure was recorded; the launch paths that want loading
	 * unconditionally call super.showLoading.
	 */
	@Override
	protected void showLoading() {
		if (mLastFailedCode != -123) {
			super.showLoading();
		}
	}

	@Override
	protected void initTitleView() {
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initContentView() {
		getFrameView().setBackgroundResource(android.R.color.white);
		ChannelUtils.getChannel(this);
		ImageView ivChannelIcon = (ImageView) this.findViewById(R.id.ivChannelIcon);
	}

	/**
	 * Returns the stored ad only if it parses, has both URLs, has an expire value not yet passed,
	 * and has a file named by the content URL's hashCode in the pics dir. Expire is compared in
	 * seconds against current millis divided by 1000: with expire 5000 the ad is valid at 5000 s
	 * and dropped at 5001 s.
	 */
	private AdDataBean getCacheAD() {
		String result = QaApplication.getCommonPrefs().getAd();
		if (!TextUtil.isEmpty(result)) {
			AdDataBean adDataBean = JSON.parseObject(result, AdDataBean.class);
			if (adDataBean != null && !TextUtil.isEmpty(adDataBean.getContent_url()) && !TextUtil.isEmpty(adDataBean.getTarget_url())) {
				long currentTime = TimeUtil.getCurrentTimeInLong() / 1000;
				if (currentTime <= adDataBean.getExpire()) {
					File file = new File(QaStorageUtil.getPicsDir(), String.valueOf(adDataBean.getContent_url().hashCode()));
					if (file.exists()) {
						return adDataBean;
					}
				}
			}
		}
		return null;
	}

	private void asyncAD() {
		mAdHttpTask = new HttpTask();
		// An empty user id is sent as "0".
		mAdHttpTask.setHttpTaskParams(ADHtpUtil.getAD(TextUtil.filterEmpty(QaApplication.getUserManager().getUserId(), "0")));
		mAdHttpTask.setListener(new QyerJsonListener<AdJson>(AdJson.class) {
			@Override
			public void onTaskResult(final AdJson result) {
				// The ad is kept only after its image reaches the bitmap cache: the success
				// callback stores it in mAdDataBean and persists it as JSON for later launches.
				if (result != null && result.getAd() != null && !TextUtil.isEmpty(result.getAd().getContent_url()) && !TextUtil.isEmpty(result.getAd().getTarget_url())) {
					ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(result.getAd().getContent_url()))
							.setRequestListener(new BaseRequestListener() {
								@Override
								public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
									super.onRequestSuccess(request, requestId, isPrefetch);
									mAdDataBean = result.getAd();
									QaApplication.getCommonPrefs().saveAd(JSON.toJSONString(mAdDataBean));
								}

							}).build();
					Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, getApplicationContext());
				}
			}

			@Override
			public void onTaskFailed(final int errType, final String errMsg) {
				// On a failed request the cached ad, if still valid, is used instead.
				mAdDataBean = getCacheAD();
			}

		});
		mAdHttpTask.execute();
	}

	private void enterMain() {
		MainActivity.startActivity(SplashActivity.this);
		// After the main screen starts, a nomedia file is created in the home directory
		// asynchronously.
		QaStorageUtil.asyncCreateNomediaFileInHomeDir();
	}

	private void enter() {
		enterMain();
		finish();
	}

	/**
	 * Entry needs a non-empty stored token and the activity in the foreground.
	 */
	private boolean canEnterData() {
		LogMgr.d("canEnterData guide=" + QaApplication.getGuideManager().isAsyncInitCompleted() + "  token=" + QaApplication.getCommonPrefs().getAppToken() + " isTop=" + mIsTop);
		return !TextUtil.isEmpty(QaApplication.getCommonPrefs().getAppToken()) && mIsTop;
	}

	/**
	 * 有token、在前台且未结束时才能进入
	 */
	private boolean canEnter() {
		return canEnterData() && !this.isFinishing();
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... args) {
		// mIsNewApp is passed into the access-token request, and the response is read as a plain
		// String for invalidateContent.
		return new HttpFrameParams(MainHtpUtil.getAccessToken(mIsNewApp), String.class);
	}

	/**
	 * 获取token处理后进入app
	 */
	@Override
	protected boolean invalidateContent(String bean) {
		// An empty response is rejected with false.
		if (TextUtil.isEmpty(bean)) {
			return false;
		}
		try {
			// A JSONException rejects the result. Enter here only if the delay already passed;
			// otherwise the handler enters.
			TokenUtil.handleResule(bean);
			if (canEnter() && m2Seconde) {
				enterMainAd();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from the temporary browse page: agreeing there starts initMain,
		// while anything else finishes the splash. Other request codes also finish.
		if (requestCode == 1) {
			if (QyContractDialog.isAgree(SplashActivity.this)) {
				initMain();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
}
