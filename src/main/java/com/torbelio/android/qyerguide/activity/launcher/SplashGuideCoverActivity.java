/*
 * Runs a splash that shows a full-height cover bitmap in a scrolling image view, pans it in two
 * steps, then fades a colour layer off a second cover, while a token request runs at the same
 * time. onCreate goes through initData, initContentView and executeFrameRefresh; initContentView
 * either enters the main screen at once or starts delayEnter, whose scroll listeners end by
 * starting FlashLampAnimation. The fade's end and the token response can arrive in either order,
 * and isAnimationEnd and the saved token decide which one calls enter. Loading and failure states
 * stay hidden until the user taps the frame tip view.
 */
package com.torbelio.android.qyerguide.activity.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.androidex.util.AppInfoUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ImageUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.httptask.MainHtpUtil;
import com.torbelio.android.qyerguide.view.GuideJnReaderCoverImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashGuideCoverActivity extends QaHttpFrameVActivity<String> {

	/**
	 * Set only by OnAnimationEnd; invalidateContent reads it so that a token arriving after the
	 * fade still opens the main screen.
	 */
	private boolean isAnimationEnd;
	/**
	 * Stays false until onFrameTipViewClick; while false, showLoading, showFailed and
	 * showContentDisable show nothing.
	 */
	private boolean mTipViewClick;

	private GuideJnReaderCoverImageView mIvJnCoverView;
	private ImageView ivJnCover;
	private FlashLampAnimation flashLampAnimation;
	/**
	 * Layer 0 is cover2 and layer 1 is the opaque app background colour drawn over it, so cover2
	 * shows only as layer 1's alpha drops.
	 */
	private LayerDrawable mLayerDrawable;
	/**
	 * True when no token was stored at startup, and passed to getAccessToken to choose the
	 * request.
	 */
	private boolean shouldInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_launcher_splash_guide_cover);
		initData();
		initTitleView();
		initContentView();
		executeFrameRefresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The pan is stopped only when the activity is finishing; a pause that keeps the activity
		// alive lets it run on.
		if (isFinishing()) {
			if (mIvJnCoverView != null) {
				mIvJnCoverView.abortScroll();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleAllCover();
		// The first-launch flag and saved version change only once a token exists, so a session
		// that never gets one leaves both as they were.
		if (!TextUtil.isEmpty(QaApplication.getCommonPrefs().getAppToken())) {
			QaApplication.getCommonPrefs().turnOffFirstLaunchIfOn();  //关闭第一次启动
			QaApplication.getCommonPrefs().saveVersionCodeIfLessThan(AppInfoUtil.getVersionCode()); //保存版本号
		}
	}

	@Override
	protected void initTitleView() {
	}

	@Override
	protected void initData() {
		if (TextUtil.isEmpty(QaApplication.getCommonPrefs().getAppToken())) {
			shouldInit = true;
		}

		mTipViewClick = false;
		isAnimationEnd = false;
	}

	@Override
	protected void initContentView() {
		ivJnCover = (ImageView) findViewById(R.id.ivJnCover);

		Drawable coverDrawable = getResources().getDrawable(R.drawable.cover2);
		Drawable bgDrawable = getResources().getDrawable(R.color.qa_bg_app_main);
		mLayerDrawable = new LayerDrawable(new Drawable[] { coverDrawable, bgDrawable });
		coverDrawable.setAlpha(255);
		bgDrawable.setAlpha(255);
		ivJnCover.setBackgroundDrawable(mLayerDrawable);

		// Fades layer 1 over 2000 ms; setFillAfter below keeps the final alpha of 0 after it ends.
		flashLampAnimation = new FlashLampAnimation(mLayerDrawable, 2000);
		flashLampAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				OnAnimationEnd();
			}
		});
		flashLampAnimation.setFillAfter(true);

		initJnCoverView(DeviceUtil.getScreenWidth(), (int) (DeviceUtil.getScreenHeight() * 0.6666666666666666));
		// getJnCoverBitmap returns null on any failure, and with no cover image the pan and fade
		// are skipped and the main screen opens directly.
		if (mIvJnCoverView.getDrawable() == null) {
			enter();
		} else {
			delayEnter();
		}
	}

	// alpha动画结束后，有token则进入主页，否则提示启动受限
	private void OnAnimationEnd() {
		isAnimationEnd = true;
		// No token yet: super.showFailed is called directly to get past the mTipViewClick gate,
		// and super.hideContent to get past the no-op override. A tap on the tip view then sets
		// mTipViewClick.
		if (TextUtil.isEmpty(QaApplication.getCommonPrefs().getAppToken())) {
			super.showFailed(-1, "");
			super.hideContent();
			showToast(R.string.toast_common_splash);
		} else {
			enter();
		}
	}

	private void initJnCoverView(int width, int height) {
		mIvJnCoverView = (GuideJnReaderCoverImageView) findViewById(R.id.grivJnCover);
		mIvJnCoverView.setImageBitmap(getJnCoverBitmap());
	}

	/**
	 * After 300 ms, pans once by image width minus screen width over 3000 ms, then by -dip2px(276)
	 * from that offset over 1000 ms, then shows ivJnCover and starts the fade. Example: a 3200 px
	 * wide image on a 1080 px screen gives startScroll(0,0,2120,0,3000) and then
	 * startScroll(2120,0,-dip2px(276),0,1000). Each listener goes on regardless of isCanceled.
	 */
	public void delayEnter() {
		mIvJnCoverView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The posted runnable can still run after the activity has started finishing, for
				// example when enter ran first.
				if (isFinishing()) {
					return;
				}
				Drawable drawable = mIvJnCoverView.getDrawable();
				if (mIvJnCoverView == null || drawable == null || drawable.getBounds() == null) {
					enter();
					return;
				}
				mIvJnCoverView.startScroll(0, 0, -(DeviceUtil.getScreenWidth() - mIvJnCoverView.getDrawable().getBounds().width()), 0,
						3000);
				mIvJnCoverView.setOnSmoothScrollCompletedListener(new GuideJnReaderCoverImageView.OnSmoothScrollCompletedListener() {
					@Override
					public void onSmoothScrollCompleted(boolean isCanceled) {
						mIvJnCoverView.startScroll(
								mIvJnCoverView.getDrawable().getBounds().width() - DeviceUtil.getScreenWidth(), 0,
								-DensityUtil.dip2px(276), 0, 1000);
						// The listener is replaced inside the first completion callback, so the
						// next completion runs the fade step instead of panning again.
						mIvJnCoverView.setOnSmoothScrollCompletedListener(new GuideJnReaderCoverImageView.OnSmoothScrollCompletedListener() {
							@Override
							public void onSmoothScrollCompleted(boolean isCanceled) {
								mIvJnCoverView.setInvoked(true);
								ivJnCover.setVisibility(View.VISIBLE);
								ivJnCover.startAnimation(flashLampAnimation);
							}
						});
					}
				});
			}
		}, 300);
	}

	/**
	 * Scales the cover to the full screen height and keeps its aspect ratio. Example: 2000x1200 on
	 * a 1920-high screen gives scale 1.6 and 3200x1920. Returns null on any Throwable, including
	 * running out of memory. The decoded source is recycled unless it is itself the result.
	 */
	public Bitmap getJnCoverBitmap() {
		Bitmap bitmap = null;
		Bitmap scaleBitmap = null;

		try {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cover);
			int originalWidth = bitmap.getWidth();
			int originalHeight = bitmap.getHeight();

			float targetHeight = DeviceUtil.getScreenHeight();
			Matrix matrix = new Matrix();
			float scalePercent = targetHeight / originalHeight;

			matrix.postScale(scalePercent, scalePercent);
			scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
		} catch (Throwable e) {
			scaleBitmap = null;
			e.printStackTrace();
		} finally {
			if (bitmap != scaleBitmap) {
				ImageUtil.recycleBitmap(bitmap);
			}
		}
		return scaleBitmap;
	}

	/**
	 * Each view's drawable is detached with setImageDrawable(null) before its bitmap is recycled,
	 * so the view no longer draws a recycled bitmap; the cast requires a BitmapDrawable.
	 */
	private void recycleAllCover() {
		if (mIvJnCoverView != null) {
			Drawable drawable = mIvJnCoverView.getDrawable();
			if (drawable != null) {
				mIvJnCoverView.setImageDrawable(null);
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				ImageUtil.recycleBitmap(bitmap);
			}
		}
		if (ivJnCover != null) {
			Drawable drawable = ivJnCover.getDrawable();
			if (drawable != null) {
				ivJnCover.setImageDrawable(null);
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				ImageUtil.recycleBitmap(bitmap);
			}
		}
	}

	/**
	 * Reached from initContentView when there is no cover, from OnAnimationEnd when a token is
	 * saved, and from invalidateContent after the fade.
	 */
	private void enter() {
		MainActivity.startActivity(this);
		finish();
	}

	/**
	 * Changes no matrix or alpha in the Transformation; it only sets layer 1's alpha from 255 down
	 * to 0 following the interpolated time. Example: at 0.5 the alpha is (int)127.5 = 127.
	 */
	protected class FlashLampAnimation extends Animation {
		private LayerDrawable mLayerDrawable;

		public FlashLampAnimation(LayerDrawable mLayerDrawable, int cuttingTimeInAll) {
			this.mLayerDrawable = mLayerDrawable;
			setDuration(cuttingTimeInAll);
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			int alpha = (int) (255f - interpolatedTime * 255f);
			LogMgr.v(SplashGuideCoverActivity.class.getSimpleName(), "applyTransformation alpha = " + alpha);
			mLayerDrawable.getDrawable(1).setAlpha(alpha);

		}
	}

	public static void startActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, SplashGuideCoverActivity.class);
		activity.startActivity(intent);
	}
	
	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		return new HttpFrameParams(MainHtpUtil.getAccessToken(shouldInit), String.class);
	}

	/**
	 * Empty content returns false. Otherwise the "token" field is saved and the main screen opens
	 * if the fade is over, and the method returns true even when parsing fails and the
	 * JSONException is only printed.
	 */
	@Override
	protected boolean invalidateContent(String content) {
		if (TextUtil.isEmpty(content)) {
			return false;
		} else {
			try {
				JSONObject jobj = new JSONObject(content);
				String token = jobj.getString("token");
				QaApplication.getCommonPrefs().saveAppToken(token);
				if (isAnimationEnd) {
					enter();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
		}
	}
	
	/**
	 * Left empty so the frame's hide step never hides the cover views; OnAnimationEnd calls
	 * super.hideContent when hiding is wanted.
	 */
	@Override
	protected void hideContent() {
		// do nothing
	}
	
	@Override
	protected void showLoading() {
		if (mTipViewClick) {
			super.showLoading();
		}
	}

	@Override
	public void onFrameTipViewClick() {
		super.onFrameTipViewClick();
		mTipViewClick = true;
	}

	/**
	 * Failure UI and its toast appear only after the user has tapped the tip view; before that,
	 * failures pass silently.
	 */
	@Override
	protected void showFailed(int failCode, String failMsg) {
		if (mTipViewClick) {
			super.showFailed(failCode, failMsg);
			super.hideLoading();
			showToast(R.string.toast_common_network_failed_try);
		}
	}

	@Override
	protected void showContentDisable() {
		if (mTipViewClick) {
			super.showContentDisable();
			super.hideLoading();
			showToast(R.string.toast_common_network_failed_try);
		}
	}
}
