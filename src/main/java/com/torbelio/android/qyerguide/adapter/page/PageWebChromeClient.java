/*
 * Chrome client that adds a progress bar on top of VideoWebChromClient's behaviour, showing the
 * bar and setting it to each 0–100 progress value the WebView reports.
 */
package com.torbelio.android.qyerguide.adapter.page;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.androidex.util.ViewUtil;

public class PageWebChromeClient extends VideoWebChromClient {
	private ProgressBar mPbLoading;
	
	public PageWebChromeClient(Activity activity, WebView webView) {
		super(activity, null, null, webView);
	}

	public PageWebChromeClient(Activity activity, View targetView, View videoView) {
		super(activity, targetView, videoView);
	}

	public PageWebChromeClient(Activity activity, View targetView,
			View videoView, WebView webView) {
		super(activity, targetView, videoView, webView);
	}
	
	public void setLoadProgress(ProgressBar pbLoading) {
		mPbLoading = pbLoading;
	}
	
	/**
	 * mPbLoading is used without a check, so setLoadProgress must be called before the first
	 * progress callback.
	 */
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		ViewUtil.showView(mPbLoading);
		mPbLoading.setProgress(newProgress);
	}
}
