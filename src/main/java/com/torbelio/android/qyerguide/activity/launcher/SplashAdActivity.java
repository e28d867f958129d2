/*
 * Shows a full-screen splash ad for about three seconds, then opens the main screen. The caller
 * passes the image URL, target URL and type; the "img" type loads through FrescoImage, and any
 * other type loads a GIF from the pics dir file named by the image URL's hashCode. The skip area,
 * a tap on the ad, the end of the countdown and a failed GIF load all lead to MainActivity, and
 * mIsClick keeps the countdown from starting it a second time.
 */
package com.torbelio.android.qyerguide.activity.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;

import com.androidex.util.DeviceUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SplashAdActivity extends Activity {
	private DisTime mDisTime;
	private FrescoImage mImageView;
	private GifImageView mGifImageView;
	private QaTextView mTextView;
	/**
	 * Seconds shown in the countdown label; each tick shows the value and then decrements it, so
	 * the label reads 3, then 2, and so on.
	 */
	private int time = 3;
	/**
	 * Set by any path that has already started MainActivity, so DisTime.onFinish returns without
	 * starting it again.
	 */
	private boolean mIsClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_ad_splash);
		mImageView = (FrescoImage) findViewById(R.id.ivImage);
		mTextView = (QaTextView) findViewById(R.id.tvTime);
		mGifImageView = (GifImageView) findViewById(R.id.ivGifImage);
		mImageView.setOnClickListener(mImageViewClick);
		mGifImageView.setOnClickListener(mImageViewClick);
		initData();
		findViewById(R.id.llOut).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsClick = true;
				mDisTime.cancel();
				MainActivity.startActivity(SplashAdActivity.this);
				finish();
			}
		});
		mDisTime = new DisTime(3000, 1000);
		mDisTime.start();
	}

	View.OnClickListener mImageViewClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mIsClick = true;
			mDisTime.cancel();
			// With network, the target URL is handed to MainActivity with intent_type 1; offline,
			// the ad link is skipped.
			if (DeviceUtil.isNetworkEnable()) {
				Intent intent = new Intent();
				intent.setClass(SplashAdActivity.this, MainActivity.class);
				intent.putExtra("intent_type", 1);
				intent.putExtra("intent_url", getIntent().getStringExtra("url"));
				startActivity(intent);
			} else {
				MainActivity.startActivity(SplashAdActivity.this);
			}
			finish();
		}
	};

	private void initData() {
		String path = getIntent().getStringExtra("imageUrl");
		if ("img".equalsIgnoreCase(getIntent().getStringExtra("type"))) {
			mImageView.setImageURI(path);
		} else {
			try {
				// A null path also throws here and is caught below; the failure path marks
				// mIsClick so the timer started later in onCreate does nothing when it ends.
				File file = new File(QaStorageUtil.getPicsDir(), String.valueOf(path.hashCode()));
				GifDrawable drawable = new GifDrawable(file.getPath());
				mGifImageView.setImageDrawable(drawable);
			} catch (Exception e) {
				e.printStackTrace();
				mIsClick = true;
				MainActivity.startActivity(this);
				finish();
			}
		}
	}

	/**
	 * The extra keys must match those read in initData and in the image click handler.
	 */
	public static void startActivity(Activity activity, String imageUrl, String url, String type) {
		Intent intent = new Intent();
		intent.setClass(activity, SplashAdActivity.class);
		intent.putExtra("imageUrl", imageUrl);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	class DisTime extends CountDownTimer {

		public DisTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (mIsClick) return;
			mTextView.setText(getString(R.string.splash_jump, time));
			mDisTime.cancel();
			MainActivity.startActivity(SplashAdActivity.this);
			finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mTextView.setText(getString(R.string.splash_jump, time));
			time--;
		}
	}

}
