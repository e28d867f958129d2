/*
 * Base for pages that show a web widget. A subclass installs a QaWebViewBaseWidget through
 * setWebWidget or setContentFullScreenWebView. This class then forwards lifecycle calls to the
 * widget, tears its WebView down on destroy, and routes the back key through video full screen and
 * web history. It also registers itself as the widget's listener, with empty defaults for every
 * callback except URL loading, which goes to the app's link routing.
 */
package com.torbelio.android.qyerguide.activity.aframe;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.widget.QaWebViewBaseWidget;
import com.torbelio.android.qyerguide.widget.QaWebViewBrowserWidget;
import com.torbelio.android.qyerguide.widget.QaWebViewNativeWidget;

/**
 * 网页页面基类: 子类通过setWebWidget或setContentFullScreenWebView提供网页组件, 并接收网页回调.
 */
public abstract class QaWebFrameActivity extends QyerActivity implements QaWebViewBaseWidget.WebViewListener {

	/**
	 * Null until a subclass installs a widget. The lifecycle and key handlers check for that,
	 * while loadUrl and reloadUrl do not and need it set first.
	 */
	private QaWebViewBaseWidget	mWebWidget;

	/**
	 * 整个内容区域只有网页
	 *
	 * @param showProgress true时网页顶部带加载进度条
	 */
	protected void setContentFullScreenWebView(boolean showProgress) {
		// The browser widget brings the progress bar; the native widget is used when showProgress
		// is false. The widget has to be set before its content view is read on the next line.
		setWebWidget(showProgress ? new QaWebViewBrowserWidget(this) : new QaWebViewNativeWidget(this));
		setContentView(mWebWidget.getContentView());
	}

	protected void setWebWidget(QaWebViewBaseWidget webWidget) {
		mWebWidget = webWidget;
		// The widget receives both the activity and this listener, so its page events come back to
		// the callbacks below.
		mWebWidget.setQyerActivity(this);
		mWebWidget.setWebViewListener(this);
	}

	protected QaWebViewBaseWidget getWebWidget() {
		return mWebWidget;
	}

	protected void loadUrl(String url) {
		mWebWidget.loadUrl(url);
	}

	protected void reloadUrl() {
		mWebWidget.reloadUrl();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mWebWidget != null) {
			mWebWidget.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mWebWidget != null) {
			mWebWidget.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWebWidget != null) {
			// The WebView is taken out of its parent before destroy, since destroy expects a
			// WebView that is no longer attached to the view hierarchy.
			if (mWebWidget.getWebView().getParent() instanceof ViewGroup) {
				((ViewGroup) mWebWidget.getWebView().getParent()).removeView(mWebWidget.getWebView());
			}
			mWebWidget.getWebView().destroy();
		}
	}

	/**
	 * 返回键先退出视频全屏, 再后退网页历史, 最后关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebWidget != null) {
			if (mWebWidget.isOpenVideo()) {
				mWebWidget.exitVideoFull();
				// Returning true consumes the back press, so the activity stays open.
				return true;
			}
			if (mWebWidget.canGoBack()) {
				mWebWidget.goBack();
				return true;
			}
		}
		// Other keys, or a back press with nothing left to undo, fall through to the default
		// handling, which closes the page on back.
		return super.onKeyDown(keyCode, event);
	}

	/*************************************** WebViewListener ***************************************/

	@Override
	public void onWebViewReceiveTitle(String title) {
	}

	/**
	 * Empty defaults, so subclasses override only the callbacks they need.
	 */
	@Override
	public void onWebViewPageStarted(String url, Bitmap favicon) {
	}

	/**
	 * 应用内的链接(登录、deal、scheme等)打开对应页面, 普通网页仍在当前网页中加载
	 */
	@Override
	public boolean onWebViewShouldOverrideUrlLoading(String url) {
		// Subclasses can override this to catch more URLs and call super to keep this routing; the
		// return value goes back unchanged to the widget.
		return ActivityUrlUtil.startActivityByHttpUrl(this, url, false, false);
	}

	@Override
	public void onWebViewPageFinished(String url, boolean hasError) {
	}

	@Override
	public void onWebViewReceivedError(int errorCode, String description, String failingUrl) {
	}

	@Override
	public void onWebViewProgressChanged(int newProgress) {
	}

	@Override
	public void onWebViewHtmlSource(String source) {
	}
}
