/*
 * Plays a looping video from the app assets on a full-screen SurfaceView, with a skip button that
 * opens the main screen. The surface lifecycle drives the player: surfaceCreated opens it and
 * prepares it asynchronously, onPrepared starts playback at 700 ms, and surfaceDestroyed or
 * onError releases it. mPlayer is shared by these callbacks and is null whenever no player is
 * live, which each use checks.
 */
package com.torbelio.android.qyerguide.activity.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidex.util.AssetsUtil;
import com.androidex.util.LogMgr;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

public class SplashVideoActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		QaDimenConstant {

	/**
	 * Non-null only from videoOpen until videoRelease; videoStart and videoRelease both do nothing
	 * when it is null.
	 */
	private MediaPlayer	mPlayer;
	private SurfaceHolder mSurfaceHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());
		keepScreenOn();
	}

	private FrameLayout getContentView() {
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setBackgroundResource(android.R.color.black);

		VideoView videoView = new VideoView(this);
		mSurfaceHolder = videoView.getHolder();
		// Push buffers was needed for MediaPlayer output on old Android versions and is ignored on
		// newer ones.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceHolder.addCallback(this);
		frameLayout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		ImageView ivSkip = new ImageView(this);
		ivSkip.setImageResource(android.R.drawable.ic_media_next);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// DP_1_PX comes from QaDimenConstant, giving a 48 dp bottom margin.
		layoutParams.bottomMargin = DP_1_PX * 48;
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		frameLayout.addView(ivSkip, layoutParams);

		ivSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The skip button is the only way forward. Finishing removes the surface, and
				// surfaceDestroyed then releases the player.
				MainActivity.startActivity(SplashVideoActivity.this);
				finish();
			}
		});

		return frameLayout;
	}

	private void keepScreenOn() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), "surfaceCreated()");
		}
		videoOpen();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), " surfaceChanged() format=" + format + " w = " + w + " h = " + h);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), " surfaceDestroyed()");
		}
		videoRelease();
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), " onPrepared()");
		}
		// Playback begins by seeking to 700 ms.
		videoStart(700);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), " onVideoSizeChanged() w = " + width + ", h = " + height);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), " onCompletion()");
		}
		// With setLooping(true), completion is normally not reported; if it is, playback restarts
		// from 0.
		videoStart(0);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), " onError()");
		}
		// Returning false makes MediaPlayer also call onCompletion, where videoStart returns at
		// once because mPlayer is now null.
		videoRelease();
		return false;
	}

	private void videoStart(int msec) {
		if (mPlayer == null) {
			return;
		}
		try {
			// A negative value would skip the seek; the callers here pass 700 and 0.
			if (msec >= 0) {
				mPlayer.seekTo(msec);
			}
			// start() in a wrong player state throws, and the exception is swallowed, logged only
			// in debug.
			mPlayer.start();
		} catch (Exception e) {
			if (LogMgr.isDebug()) {
				LogMgr.e(simpleTag(), "videoStart error");
				e.printStackTrace();
			}
		}
	}

	private void videoOpen() {
		try {
			mPlayer = new MediaPlayer();
			mPlayer.setLooping(true);
			mPlayer.setDisplay(mSurfaceHolder);
			mPlayer.setScreenOnWhilePlaying(true);
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnVideoSizeChangedListener(this);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			AssetFileDescriptor fileDescriptor = AssetsUtil.getAssetFileDescriptor("video.mp4");
			mPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			mPlayer.prepareAsync();
		} catch (Exception e) {
			// Any setup failure, such as a missing asset, releases the partly built player and
			// leaves the black screen with its skip button.
			videoRelease();
			if (LogMgr.isDebug()) {
				LogMgr.e(simpleTag(), "videoOpen exception");
				e.printStackTrace();
			}
		}
	}

	private void videoRelease() {
		try {
			if (mPlayer != null) {
				// mPlayer is set to null after release so that later callbacks find no player.
				mPlayer.reset();
				mPlayer.release();
				mPlayer = null;
			}
		} catch (Throwable e) {
			if (LogMgr.isDebug()) {
				LogMgr.e(simpleTag(), "videoRelease exception");
				e.printStackTrace();
			}
		}
	}

	private String simpleTag() {
		return getClass().getSimpleName();
	}

	public static void startActivity(Activity activity) {
		activity.startActivity(new Intent(activity, SplashVideoActivity.class));
	}

	/**
	 * Plain SurfaceView subclass that adds no behaviour.
	 */
	private static class VideoView extends SurfaceView {
		public VideoView(Context context) {
			super(context);
		}
	}
}
