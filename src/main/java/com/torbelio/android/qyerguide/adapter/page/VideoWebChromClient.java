package com.torbelio.android.qyerguide.adapter.page;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.window.dialog.QaFullVideoDialog;

/**
 * Shows an HTML5 video's custom view in a fullscreen dialog and hides the rest of the activity;
 * hiding, back and completion all undo this. It listens to the MediaPlayer events of a VideoView
 * child so native playback can report when it is prepared and when it completes.
 */
public class VideoWebChromClient extends WebChromeClient implements MediaPlayer.OnPreparedListener,
																MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	private QaFullVideoDialog	qaFullVideoDialog;
	private boolean				isVideoFullscreen;
	private View				activityNonVideoView;
	private FrameLayout			videoViewContainer;
	private CustomViewCallback	videoViewCallback;
	private ToggledFullscreenCallback toggledFullscreenCallback;
	private Activity			mActivity;
	private View				loadingView;
	private WebView				webView;


	/**
	 * Not usable: initDialog needs mActivity, which only the public constructors set.
	 */
	private VideoWebChromClient() {
	}

	/**
	 * Builds a video enabled WebChromeClient.
	 * 
	 * @param activityNonVideoView
	 *            A View in the activity's layout that contains every other view that should be hidden when the video goes fullscreen.
	 */
	public VideoWebChromClient(Activity activity, View activityNonVideoView) {
		this.mActivity = activity;
		this.activityNonVideoView = activityNonVideoView;
		this.loadingView = null;
		this.webView = null;
		this.isVideoFullscreen = false;
		initDialog();
	}

	/**
	 * Builds a video enabled WebChromeClient.
	 * 
	 * @param activityNonVideoView
	 *            A View in the activity's layout that contains every other view that should be hidden when the video goes fullscreen.
	 * @param loadingView
	 *            A View to be shown while the video is loading. Must be already inflated and not attached to a parent view.
	 */
	public VideoWebChromClient(Activity activity, View activityNonVideoView, View loadingView) {
		this.mActivity = activity;
		this.activityNonVideoView = activityNonVideoView;
		this.loadingView = loadingView;
		this.webView = null;
		this.isVideoFullscreen = false;
		initDialog();
	}

	/**
	 * Builds a video enabled WebChromeClient. Use this constructor if you plan to play HTML5 videos in the same WebView as the one used with this client.
	 * 
	 * @param activityNonVideoView
	 *            A View in the activity's layout that contains every other view that should be hidden when the video goes fullscreen.
	 * @param loadingView
	 *            A View to be shown while the video is loading. Must be already inflated and not attached to a parent view.
	 * @param webView
	 *            The owner WebView. Passing it lets this client detect the HTML5 video ended event.
	 *            Note: The web page must only contain one video tag in order for the HTML5 video ended event to work (see Javascript
	 *            code).
	 */
	public VideoWebChromClient(Activity activity, View activityNonVideoView, View loadingView, WebView webView) {
		this.mActivity = activity;
		this.activityNonVideoView = activityNonVideoView;
		this.loadingView = loadingView;
		this.webView = webView;
		this.isVideoFullscreen = false;
		initDialog();
	}

	/**
	 * The dialog's back key goes through onBackPressed, so closing the dialog always resets the
	 * fullscreen state and notifies the WebView.
	 */
	private void initDialog(){
		qaFullVideoDialog = new QaFullVideoDialog(mActivity, new QaFullVideoDialog.IBackPressed() {
			@Override
			public void onBackPressed() {
				VideoWebChromClient.this.onBackPressed();
			}
		});
	}

	/**
	 * Indicates if the video is being displayed using a custom view (typically full-screen)
	 * 
	 * @return true it the video is being displayed using a custom view (typically full-screen)
	 */
	public boolean isVideoFullscreen() {
		return isVideoFullscreen;
	}
	
	/**
	 * Set the toggledFullscreenCallback.
	 * 
	 * @param callback
	 *            A ToggledFullscreenCallback callback that will be called when the video toggles full screen.
	 */
	public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
		this.toggledFullscreenCallback = callback;
	}


	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		UmengAgent.onEvent(QaApplication.getContext(), "readClickVideo");

		// Only FrameLayout views are handled. Any other view is ignored and leaves the fullscreen
		// state untouched.
		if (view instanceof FrameLayout) {
			// A video wants to be shown
			FrameLayout frameLayout = (FrameLayout) view;
			// The focused child decides how the end of the video is detected: VideoView listeners,
			// or else injected JavaScript.
			View focusedChild = frameLayout.getFocusedChild();

			// Save video related variables
			this.isVideoFullscreen = true;
			this.videoViewContainer = frameLayout;
			// Kept so onHideCustomView can tell the WebView the custom view was dismissed.
			this.videoViewCallback = callback;

			// Hide the non-video view
			ViewUtil.hideView(activityNonVideoView);

			// Show the video in the fullscreen dialog
			qaFullVideoDialog.setVideo(videoViewContainer);
			qaFullVideoDialog.show();

			if (focusedChild instanceof android.widget.VideoView) {
				android.widget.VideoView videoView = (android.widget.VideoView) focusedChild;

				// Handle all the required events
				videoView.setOnPreparedListener(this);
				videoView.setOnCompletionListener(this);
				videoView.setOnErrorListener(this);
			}
			else {
				// Runs only with the WebView from the four-argument constructor and with
				// JavaScript enabled. Otherwise the end of the video is not detected, and
				// fullscreen ends only through back or the WebView.
				if (webView != null && webView.getSettings().getJavaScriptEnabled()) {
					// Run javascript code that detects the video end and notifies the Javascript interface
					String js = "javascript:";
					// Only the first video tag is watched. The listener removes itself, so
					// notifyVideoEnd fires once per show. _VideoEnabledWebView must be a
					// JavaScript interface registered on the WebView under exactly that name.
					js += "_ytrp_html5_video = document.getElementsByTagName('video')[0];";
					js += "if (_ytrp_html5_video !== undefined) {";
					js += "function _ytrp_html5_video_ended() {";
					js += "_ytrp_html5_video.removeEventListener('ended', _ytrp_html5_video_ended);";
					js += "_VideoEnabledWebView.notifyVideoEnd();";
					js += "}";
					js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
					js += "}";

					// The "javascript:" prefix makes loadUrl run the script in the current page
					// instead of navigating.
					webView.loadUrl(js);
				}
			}

			// Notify full-screen change
			if (toggledFullscreenCallback != null)
				toggledFullscreenCallback.toggledFullscreen(true);
		}
	}

	@Override
	public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
		// The requested orientation is ignored and the video is shown the same way.
		onShowCustomView(view, callback);
	}

	/**
	 * The isVideoFullscreen guard makes repeated calls from back, completion and the WebView
	 * harmless.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onHideCustomView() {
		// Also called from this class' onBackPressed() and onCompletion().

		if (isVideoFullscreen) {
			// Close the video dialog and show the non-video view
			qaFullVideoDialog.cancel();
			ViewUtil.showView(activityNonVideoView);

			// Call back
			if (videoViewCallback != null) {
				// Must run before the reference is cleared below, or the WebView is never told the
				// view is gone.
				videoViewCallback.onCustomViewHidden();
			}

			// Reset video related variables
			this.isVideoFullscreen = false;
			this.videoViewContainer = null;
			this.videoViewCallback = null;

			// Notify full-screen change
			if (toggledFullscreenCallback != null)
				toggledFullscreenCallback.toggledFullscreen(false);
		}
	}

	@Override
	public View getVideoLoadingProgressView() {
		// The same loadingView is returned each time, so it is made visible again here. onPrepared
		// hides it only on the VideoView path.
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			return loadingView;
		}
		else {
			return super.getVideoLoadingProgressView();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		// Hide the loading view (only for android.widget.VideoView)
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Notify the video end (this method works only for android.widget.VideoView's)
		onHideCustomView();
	}

	/**
	 * Notifies the class that the back key has been pressed by the user. This must be called from the Activity's onBackPressed(), and if it returns false, the activity itself should handle it. Otherwise don't do anything.
	 * 
	 * @return Returns true if the event was handled, and false if was not (video view is not visible)
	 */
	public boolean onBackPressed() {
		if (isVideoFullscreen) {
			onHideCustomView();
			return true;
		}
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false leaves the error unhandled here, so the player's default error handling
		// applies.
		return false;
	}

	/**
	 * Called with true after the video is shown, and with false after it is hidden.
	 */
	public interface ToggledFullscreenCallback {
		public void toggledFullscreen(boolean fullscreen);
	}
}
