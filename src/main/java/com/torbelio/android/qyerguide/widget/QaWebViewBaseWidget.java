/*
 * Hosts a WebView, reports its page lifecycle to subclass view switches and an optional
 * WebViewListener, and holds page loads back until a login cookie has been fetched. Subclasses
 * place the WebView in onInflateLayout and react to started, progress, finished-success and
 * finished-error states. A 24-second handler message replaces a stalled page with a bundled error
 * page. loadUrl reads the gateway cookie; when a logged-in user has none, it stashes the URL, sets
 * the status to LOADING and runs CookieAsyncTask, whose completion goes back through
 * onWebViewPageFinishedSuccess and handleCookieUrl to load the stashed URL.
 */
package com.torbelio.android.qyerguide.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.androidex.context.ExApplication;
import com.androidex.http.exception.ClientErrorException;
import com.androidex.http.exception.ServerErrorException;
import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTaskClient;
import com.androidex.http.task.HttpTaskUtil;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.ActivityUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.joy.ui.view.dialog.QaAlertDialog;
import com.joy.ui.view.dialog.QaBaseDialog;
import com.joy.ui.view.dialog.QaConfirmTitleDialog;
import com.torbelio.android.hotel.bean.common.QaDialogMessage;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.exlibrary.ExWebView;
import com.torbelio.android.qyerguide.httptask.BaseHtpUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaUrlUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;

@SuppressWarnings("deprecation")
public abstract class QaWebViewBaseWidget extends ExLayoutWidget implements
		QaDimenConstant {

	/**
	 * Local asset page that onWebViewPageTimeout loads in place of a page that produced no
	 * progress in time.
	 */
	public static final String ERROR_URL = "file:///android_asset/html/error.html";

	// 当前url是否加载失败
	private boolean mIsLoadUrlError;

	/**
	 * Last URL whose load started, not counting the error page, so reloadUrl can return to the
	 * page that failed instead of reloading the error page.
	 */
	private String mLastUrl;

	WebChromeClient mWebChromeClient;

	protected abstract void switchViewOnPageStarted();

	protected abstract void switchViewOnPageFinishedSuccess();

	protected abstract void switchViewOnPageFinishedError();

	protected abstract void switchViewOnProgressChanged(int progress);

	/**
	 * Registered under the JavaScript name "htmlSource" by setWebViewHtmlSourceEnable; the script
	 * injected in onWebViewPageFinishedSuccess calls showSource with the page markup, which is
	 * passed on to the listener.
	 */
	private final class HtmlSourceObj {
		@JavascriptInterface
		public void showSource(String source) {
			if (null != mWebViewLisn) {
				mWebViewLisn.onWebViewHtmlSource(source);
			}
		}
	}

	/**
	 * Callbacks for the host screen; most are withheld while the cookie status is LOADING, see
	 * canCallbackWebviewListener.
	 */
	public interface WebViewListener {

		public void onWebViewReceiveTitle(String title);

		public void onWebViewPageStarted(String url, Bitmap favicon);

		public boolean onWebViewShouldOverrideUrlLoading(String url);

		public void onWebViewPageFinished(String url, boolean hasError);

		public void onWebViewReceivedError(int i, String s, String s1);

		public void onWebViewProgressChanged(int newProgress);

		public void onWebViewHtmlSource(String source);
	}

	private ExWebView mWebView;

	/**
	 * 设置webView的各种监听
	 */
	private void setWebViewListener(WebView webView) {
		// Returning true consumes every long press, so the WebView's own long-press handling never
		// runs.
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		// Kept in mWebChromeClient so exitVideoFull can call onHideCustomView on the same
		// instance.
		webView.setWebChromeClient(mWebChromeClient = new WebChromeClient() {

			private View mBigView;
			private CustomViewCallback myCallBack = null;

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Callbacks that arrive after the activity starts finishing are dropped so no view
				// or listener work runs on a closing screen.
				if (isActivityFinishing()) {
					return;
				}
				super.onReceivedTitle(view, title);
				if (canCallbackWebviewListener()) {
					mWebViewLisn.onWebViewReceiveTitle(title);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (isActivityFinishing()) {
					return;
				}
				super.onProgressChanged(view, newProgress);
				onWebViewProgressChanged(newProgress);
			}

			// One alert dialog is created lazily and reused; its text and listeners are replaced
			// on every call. Returning true makes the page's script wait until result.confirm or
			// result.cancel is called.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				if (mAlertDialog == null) {
					mAlertDialog = new QaAlertDialog(view.getContext());
				}
				mAlertDialog.setContentText(message);
				mAlertDialog.setConfirmText(R.string.confirm_ding);

				mAlertDialog
						.setOnConfirmViewClickListener((alerDialog, v1) -> {
                            result.confirm();
                            alerDialog.dismiss();
                        });

				mAlertDialog.setCanceledOnTouchOutside(false);

				// A back-key cancel still resolves the JsResult, so the page's script is never
				// left waiting.
				mAlertDialog.setOnCancelListener(dialog -> {
                    result.cancel();
                    dialog.dismiss();
                });
				mAlertDialog.show();
				return true;
			}

			// The message may be a JSON object read as QaDialogMessage, supplying title, message,
			// confirm and cancel texts; any other message is shown as plain text with the default
			// tip title and confirm/cancel labels.
			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				if (mConfirmDialog == null) {
					mConfirmDialog = new QaConfirmTitleDialog(view.getContext());
				}
				
				// A message that is not valid JSON only prints a stack trace here; dialogModel
				// stays null and the plain-text branch below is taken.
				QaDialogMessage dialogModel = null;
				try {
					dialogModel = JSON.parseObject(message,
							QaDialogMessage.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// JSON that parses but has an empty message field also falls back to showing the
				// raw string.
				if (null == dialogModel || TextUtil.isEmpty(dialogModel.getMessage())) {
					mConfirmDialog.setTitleText(R.string.tip);
					mConfirmDialog.setContentText(message);
					mConfirmDialog.setConfirmText(R.string.confirm_ding);
					mConfirmDialog.setCancelText(R.string.cancel);
				} else {
					mConfirmDialog.setTitleText(dialogModel.getTitle());
					mConfirmDialog.setContentText(dialogModel.getMessage());
					mConfirmDialog.setConfirmText(dialogModel.getConfirm());
					mConfirmDialog.setCancelText(dialogModel.getCancel());
				}

				mConfirmDialog
						.setOnConfirmViewClickListener(new QaBaseDialog.OnViewClickListener() {

							@Override
							public void onViewClick(QaBaseDialog baseDialog,
									View v) {
								result.confirm();
								baseDialog.dismiss();
							}
						});

				// The dialog can be closed only with its two buttons, so the script always gets
				// exactly one of confirm or cancel.
				mConfirmDialog.setCanceledOnTouchOutside(false);
				mConfirmDialog.setCancelable(false);
				mConfirmDialog
						.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {

							@Override
							public void onViewClick(QaBaseDialog baseDialog,
									View v) {
								result.cancel();
								baseDialog.dismiss();
							}
						});
				mConfirmDialog.show();
				return true;
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// mLoadFinish goes false on each start and true on finish or on a legacy error, as
				// read by getIsLoadFinish.
				mLoadFinish = false;

				if (!isActivityFinishing()) {
					super.onPageStarted(view, url, favicon);
					onWebViewPageStarted(url, favicon);
				}
				// The condition is true whenever url equals ERROR_URL, so loading the error page
				// never overwrites mLastUrl.
				if (!ERROR_URL.endsWith(url)) {
					mLastUrl = url;
				}
			}

			/*
			 * 旧onReceivedError, 被废弃了
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Marks the load as finished and hands off to onWebViewReceivedError, which flags
				// the error and cancels the timeout before onPageFinished dispatches to the error
				// branch.
				mLoadFinish = true;
				LogMgr.e("onReceivedError", "url==" + failingUrl);
				LogMgr.e("onReceivedError", "error code==" + errorCode);
				LogMgr.e("onReceivedError", "description==" + description);
				onWebViewReceivedError(errorCode, description, failingUrl);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request,
										WebResourceError error) {
				LogMgr.e("onReceivedError", "url==" + view.getUrl());
				LogMgr.e("onReceivedError", "error==" + error.toString());
				LogMgr.e("onReceivedError", "errorDescription==" + error.getDescription());
				LogMgr.e("onReceivedError", "errorCode==" + error.getErrorCode());
				super.onReceivedError(view, request, error);
			}

			// The user's choice decides the outcome: "继续" calls handler.proceed, "取消" calls
			// handler.cancel.
			@Override
			public void onReceivedSslError(WebView webView,
					final SslErrorHandler handler, SslError sslError) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("SSL证书不可用");
				builder.setPositiveButton("继续",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface d, int w) {
								handler.proceed();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface d, int w) {
								handler.cancel();
							}
						});
				builder.create().show();
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					WebResourceRequest request) {
				return super.shouldInterceptRequest(view, request);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view,
					String url) {
				return super.shouldInterceptRequest(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Set before the finishing check so getIsLoadFinish reports true even when the
				// rest of the callback is skipped.
				mLoadFinish = true;

				if (isActivityFinishing()) {
					return;
				}
				super.onPageFinished(view, url);
				// mIsLoadUrlError, set by an earlier error callback or timeout, chooses between
				// the success and error paths.
				onWebViewPageFinished(url, mIsLoadUrlError);
				if (canCallbackWebviewListener()) {
					mWebViewLisn.onWebViewReceiveTitle(view.getTitle());
				}
			}

			// While the activity is finishing, returning true blocks every navigation; otherwise
			// the listener decides, and without a listener the WebView loads the URL itself.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isActivityFinishing()) {
					return true; // 当finish之后，对于未加载成功的webview页面不再加载
				}
				return mWebViewLisn != null ? mWebViewLisn
						.onWebViewShouldOverrideUrlLoading(url) : false;
			}
		});

		// Download requests are not handled by the WebView; the URL is passed to
		// ActivityUtil.startUriActivity.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				ActivityUtil.startUriActivity(getActivity(), url, true);
			}
		});
	}

	/********** 以下为自定义 弹出对话框 **********/
	private QaAlertDialog mAlertDialog;

	private QaConfirmTitleDialog mConfirmDialog;

	/********** 以上为自定义 弹出对话框 **********/

	private WebViewListener mWebViewLisn;

	/**
	 * Read after each successful finish to decide whether the page markup is pulled out through
	 * the htmlSource interface.
	 */
	private boolean mIsGetHtmlSource;

	/*
	 * 视频全屏参数
	 */
	private boolean mIsOpenVideo = false;

	private QyerActivity mQyerActivity;

	public void setQyerActivity(QyerActivity qyerActivity) {
		this.mQyerActivity = qyerActivity;
	}

	public QaWebViewBaseWidget(Activity activity) {
		super(activity);
	}

	public WebView getWebView() {
		return mWebView;
	}

	/**
	 * Written only by the WebViewClient callbacks; see onPageStarted.
	 */
	private boolean mLoadFinish;

	public boolean getIsLoadFinish() {
		return mLoadFinish;
	}

	@Override
	public FrameLayout getContentView() {
		return (FrameLayout) super.getContentView();
	}

	/**
	 * Receives the already created WebView and returns the root view of the widget.
	 */
	protected abstract View onInflateLayout(WebView webView);

	@Override
	protected View onCreateView(Activity activity, Object... objects) {
		mWebView = new ExWebView(getActivity());
		mWebView.setId(R.id.xlistview_footer_content);
		View view = onInflateLayout(mWebView);

		// Listeners are attached after the subclass builds its layout and before the view is
		// returned.
		setWebViewListener(mWebView);
		return view;
	}

	public boolean isOpenVideo() {
		return mIsOpenVideo;
	}

	/*
	 * 退出视频全屏操作
	 */
	public void exitVideoFull() {
		mWebChromeClient.onHideCustomView();
	}

	private String mCookieInfo = "";

	private long mCookieTime;

	/**
	 * Delay in milliseconds of the no-progress timeout armed on every page start.
	 */
	public static final int WEBVIEW_CUSTOM_TIME_OUT_MILLIS = 24000;// 单位为毫秒,统一设置为24秒

	public static final int MSG_WHAT_WEBVIEW_CUSTOM_TIMEOUT = 1;

	/**
	 * The handler is bound to the looper of the thread that builds the widget, so the timeout runs
	 * on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			handleWebViewTimeOutMessage(msg);
		}
	};

	/**
	 * Removing the message before sending it keeps at most one timeout pending, so each new page
	 * start restarts the 24-second count.
	 */
	private void sendWebViewTimeOutMsg() {
		mHandler.removeMessages(MSG_WHAT_WEBVIEW_CUSTOM_TIMEOUT);
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_WEBVIEW_CUSTOM_TIMEOUT,
				WEBVIEW_CUSTOM_TIME_OUT_MILLIS);
	}

	private void removeWebViewTimeOutMsg() {
		mHandler.removeMessages(MSG_WHAT_WEBVIEW_CUSTOM_TIMEOUT);
	}

	/**
	 * Loading and the timeout stop only when the activity is finishing; an ordinary pause leaves
	 * the page loading.
	 */
	@Override
	public void onPause() {
		if (isActivityFinishing()) {
			mWebView.stopLoading();
			removeWebViewTimeOutMsg();
		}
	}

	private void onWebViewPageStarted(String url, Bitmap favicon) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), "onWebViewPageStarted url = " + url);
		}
		// The error flag is cleared for each new page so an error from the previous load cannot
		// mark this one failed.
		mIsLoadUrlError = false;
		sendWebViewTimeOutMsg();
		switchViewOnPageStarted();
		if (canCallbackWebviewListener()) {
			mWebViewLisn.onWebViewPageStarted(url, favicon);
		}
	}

	private void onWebViewProgressChanged(int progress) {
		// Any progress report cancels the timeout, so it fires only if no progress arrives within
		// 24 seconds of a start.
		removeWebViewTimeOutMsg();
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), "onWebViewProgressChanged progress = "
					+ progress);
		}
		switchViewOnProgressChanged(progress);
		if (canCallbackWebviewListener()) {
			mWebViewLisn.onWebViewProgressChanged(progress);
		}
	}

	private void onWebViewReceivedError(int errorCode, String s, String failUrl) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), "onWebViewReceivedError url = " + failUrl
					+ ", errorCode = " + errorCode + ", desc = " + s);
		}
		// The flag is read later by onPageFinished to choose the error branch.
		mIsLoadUrlError = true;
		removeWebViewTimeOutMsg();
		if (canCallbackWebviewListener()) {
			mWebViewLisn.onWebViewReceivedError(errorCode, s, failUrl);
		}
	}

	/**
	 * 处理webViewTimeOutMsg
	 */
	private void handleWebViewTimeOutMessage(Message msg) {
		// Timeouts that fire while the activity is finishing are ignored.
		if (isActivityFinishing()) {
			return;
		}
		if (msg.what == MSG_WHAT_WEBVIEW_CUSTOM_TIMEOUT) {
			onWebViewPageTimeout();
		}
	}

	/**
	 * WebView 加载自定义超时定时器, 默认24秒
	 */
	protected void onWebViewPageTimeout() {
		// Can be overridden. The error page is loaded straight into the WebView, bypassing loadUrl
		// and its cookie handling.
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), "onWebViewPageTimeout");
		}
		mIsLoadUrlError = true;
		removeWebViewTimeOutMsg();
		mWebView.stopLoading();
		mWebView.loadUrl(ERROR_URL);
	}

	private void onWebViewPageFinished(String url, boolean error) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), "onWebViewPageFinished url = " + url);
		}
		// The timeout is removed on both paths, and the error flag is cleared last so the next
		// page starts without it.
		removeWebViewTimeOutMsg();
		if (error) {
			onWebViewPageFinishedError(url);
		} else {
			onWebViewPageFinishedSuccess(url);
		}
		mIsLoadUrlError = false;
	}

	private void onWebViewPageFinishedSuccess(String url) {
		// While a cookie is being fetched, every finish, real pages and the cookie task alike,
		// goes to handleCookieUrl; no view switch or listener call happens then.
		if (isCookieStatusLoading()) {
			handleCookieUrl(url);
		} else {
			switchViewOnPageFinishedSuccess();
			if (null != mWebViewLisn) {
				mWebViewLisn.onWebViewPageFinished(url, false);
				// Needs setWebViewHtmlSourceEnable(true) first so the htmlSource interface exists;
				// innerHTML of the html element gives its content without the outer html tag.
				if (mIsGetHtmlSource) {
					mWebView.loadUrl("javascript:"
							+ "window.htmlSource.showSource(document.getElementsByTagName('html')[0].innerHTML);");
				}
			}
		}
	}

	private void onWebViewPageFinishedError(String url) {
		switchViewOnPageFinishedError();
		if (canCallbackWebviewListener()) {
			mWebViewLisn.onWebViewPageFinished(url, true);
		}
	}

	/**
	 * Most recent URL requested while the cookie was missing, loaded once the cookie step ends; it
	 * is set to null after a load that goes through.
	 */
	private String mTempLoadUrl;
	private int mCookieUrlTryCount;
	
	/**
	 * Only reached while the status is LOADING. Finishes of any page other than the cookie URL for
	 * the current mCookieTime are ignored. An empty cookie requests the cookie again while the count
	 * is 0 or 1. At 2 the status becomes FAILED and the stashed URL is loaded. A found cookie sets
	 * SUCCESS and loads it.
	 */
	private void handleCookieUrl(String url) {
		// The cookie task passes the URL built from the same mCookieTime, so this comparison lets
		// its completion through and drops finishes of ordinary pages.
		if (!QaUrlUtil.getWebViewCookieUrl(mCookieTime).equals(url)) {
			return;
		}
		CookieManager cookieManager = CookieManager.getInstance();
		mCookieInfo = cookieManager.getCookie("https://gateway.service.example/device/login");
		if (TextUtil.isEmpty(mCookieInfo)) {
			// Counting the request started by loadUrl, a missing cookie leads to at most three
			// requests (count 0, 1, 2) before FAILED is set.
			if (mCookieUrlTryCount < 2) {
				if (LogMgr.isDebug()) {
					LogMgr.d(simpleTag(), "handleCookieUrl():setCooking, tryCount = "+mCookieUrlTryCount);
				}
				mCookieUrlTryCount++;
				new CookieAsyncTask().execute();
			} else {
				if (LogMgr.isDebug()) {
					LogMgr.d(simpleTag(), "handleCookieUrl():setCookieFailed, tryCount = "+mCookieUrlTryCount);
				}
				setCookieStatusFailed();
				mCookieUrlTryCount = 0;
				// Status is now SUCCESS or FAILED, so loadUrl loads the stashed URL at once
				// instead of fetching again.
				loadUrl(mTempLoadUrl);
			}
		} else {
			if (LogMgr.isDebug()) {
				LogMgr.d(simpleTag(), "handleCookieUrl():setCookieSuccess, tryCount = "+mCookieUrlTryCount);
			}
			setCookieStatusSuccess();
			mCookieUrlTryCount = 0;
			loadUrl(mTempLoadUrl);
		}
	}

	public void setWebViewListener(WebViewListener webViewListener) {
		mWebViewLisn = webViewListener;
	}

	/**
	 * 设置webview的TouchListener
	 */
	public void setWebViewOnTouchListener(View.OnTouchListener listener) {
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.setOnTouchListener(listener);
	}

	public void setWebViewOnScrollListener(ExWebView.OnScrollListener listener) {
		mWebView.setOnScrollListener(listener);
	}

	public void setWebViewHtmlSourceEnable(boolean enable) {
		if (enable) {
			mWebView.addJavascriptInterface(new HtmlSourceObj(), "htmlSource");
		} else {
			mWebView.removeJavascriptInterface("htmlSource");
		}
		mIsGetHtmlSource = enable;
	}

	public void setWebViewCacheMode(int cacheMode) {
		mWebView.getSettings().setCacheMode(cacheMode);
	}

	public void setWebViewBuiltInZoomControls(boolean enable) {
		mWebView.getSettings().setBuiltInZoomControls(enable);
	}

	/**
	 * Resetting to NONE lets loadUrl fetch the cookie again; the stashed URL wins over the current
	 * one when present.
	 */
	public void reloadUrlByLoginStateChanged() {
		setCookieStatusNone();
		if (TextUtil.isEmpty(mTempLoadUrl)) {
			loadUrl(mWebView.getUrl());
		} else {
			loadUrl(mTempLoadUrl);
		}
	}

	/**
	 * Goes straight to the WebView, so no cookie header is added and no cookie fetch starts.
	 */
	public void reloadUrl() {
		mWebView.loadUrl(mLastUrl);
	}

	public String getUrl() {
		return mWebView.getUrl();
	}

	public void goForward() {
		mWebView.goForward();
	}

	public void goBack() {
		mWebView.goBack();
	}
	
	public WebView.HitTestResult getTestResult(){
		return mWebView.getHitTestResult();
	}
	
	public boolean canGoForward() {
		return mWebView.canGoForward();
	}

	public boolean canGoBack() {
		return mWebView.canGoBack();
	}

	public String getUserAgent() {
		return mWebView.getSettings().getUserAgentString();
	}
	
	public boolean canForward(){
		return mWebView.canGoForward();
	}
	
	public WebBackForwardList copyBackForwardList(){
		return mWebView.copyBackForwardList();
	}
	
	/**
	 * Four cases, taken in order: a cookie is present, so load now; LOADING, so stash the URL, the
	 * latest call winning; NONE, so load now for a logged-out user or start the cookie fetch;
	 * SUCCESS or FAILED, so load now without a new fetch.
	 */
	public void loadUrl(String url) {
		if (TextUtil.isEmpty(url)) {
			return;
		}

		Map<String, String> map = null;

		// The gateway cookie is read on every call and sent in an extra header named Set-Cookie
		// with each load done here.
		CookieManager cookieManager = CookieManager.getInstance();
		mCookieInfo = cookieManager.getCookie("https://gateway.service.example/device/login");
		map = new HashMap<String, String>();
		map.put("Set-Cookie", mCookieInfo);

		if (TextUtil.isNotEmpty(mCookieInfo)) {
			if (LogMgr.isDebug()) {
				LogMgr.d(simpleTag(), "loadUrl cookie loaded, url=" + url);
			}
			mWebView.loadUrl(url, map);
			mTempLoadUrl = null;
		} else if (isCookieStatusLoading()) {
			if (LogMgr.isDebug()) {
				LogMgr.d(simpleTag(), "loadUrl cookie loading, url=" + url);
			}
			mTempLoadUrl = url;
		} else if (isCookieStatusNone()) {
			if (LogMgr.isDebug()) {
				LogMgr.d(simpleTag(), "loadUrl cookie loadnone, user is login ="+QaApplication.getUserManager().isLogin()+", url=" + url);
			}
			//如果确定用户是没有登录的，则直接加载url不用再去加载cookie
			if (QaApplication.getUserManager().isLoginOut()) {
				mWebView.loadUrl(url, map);
				mTempLoadUrl = null;
				return;
			}
			// Seconds, not milliseconds: for example 5000 ms gives 5. The same value builds the
			// cookie request and the URL that handleCookieUrl compares against.
			mCookieTime = System.currentTimeMillis() / 1000;
			String cookieUrl = QaUrlUtil.getWebViewCookieUrl(mCookieTime);
			if (LogMgr.isDebug()) {
				LogMgr.d(simpleTag(),
						"loadUrl cookie loadnone cookieUrl = " + cookieUrl
								+ ", webview has cookie = "
								+ webViewHasCookie("https://gateway.service.example/device/login"));
			}
			// The retry count starts at zero for each new fetch and the status moves to LOADING
			// before the task starts.
			mTempLoadUrl = url;
			mCookieUrlTryCount = 0;
			setCookieStatusLoading();
			new CookieAsyncTask().execute();
		} else if (isCookieStatusLoaded()) {
			mWebView.loadUrl(url, map);
			mTempLoadUrl = null;
		}
	}

	/**
	 * Starts at NONE (1); LOADING is 2, SUCCESS 3, FAILED 4.
	 */
	private int mCookieStatus = 1;

	private final int COOKIE_STATUS_NONE = 1;

	private final int COOKIE_STATUS_LOADING = 2;

	private final int COOKIE_STATUS_SUCCESS = 3;

	private final int COOKIE_STATUS_FAILED = 4;

	private void setCookieStatusNone() {
		mCookieStatus = COOKIE_STATUS_NONE;
		mCookieUrlTryCount = 0;
	}

	private void setCookieStatusLoading() {
		mCookieStatus = COOKIE_STATUS_LOADING;
	}

	private void setCookieStatusSuccess() {
		mCookieStatus = COOKIE_STATUS_SUCCESS;
	}

	private void setCookieStatusFailed() {
		mCookieStatus = COOKIE_STATUS_FAILED;
	}

	public boolean isCookieStatusNone() {
		return mCookieStatus == COOKIE_STATUS_NONE;
	}

	/**
	 * FAILED counts as loaded too, so after a failed fetch pages load without a cookie until
	 * setCookieStatusNone resets the status.
	 */
	private boolean isCookieStatusLoaded() {
		return mCookieStatus == COOKIE_STATUS_SUCCESS
				|| mCookieStatus == COOKIE_STATUS_FAILED;
	}

	public boolean isCookieStatusLoading() {
		return mCookieStatus == COOKIE_STATUS_LOADING;
	}

	private boolean webViewHasCookie(String url) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(),
					"webViewHasCookie cookie info = "
							+ CookieManager.getInstance().getCookie(url));
		}
		String cookie = CookieManager.getInstance().getCookie(url);
		return TextUtil.isEmpty(cookie) ? false : true;
	}

	/**
	 * Listener calls are suppressed during LOADING, as the loads then are part of the cookie step
	 * rather than pages meant for the user.
	 */
	private boolean canCallbackWebviewListener() {
		return null != mWebViewLisn && mCookieStatus != COOKIE_STATUS_LOADING;
	}

	/**
	 * Fetches the cookie over HTTP off the main thread, stores each Set-Cookie header in the
	 * WebView cookie store, then resumes the load on the main thread.
	 */
	private class CookieAsyncTask extends AsyncTask<Void, Void, Void> {

		private String mCookieUrl;

		@Override
		protected Void doInBackground(Void... params) {
			HttpTaskParams httpParams = BaseHtpUtil.getCookieParams(mCookieTime);
			HttpGet mHttpRequestBase = new HttpGet();
			mCookieUrl = QaUrlUtil.getWebViewCookieUrl(mCookieTime);
			HttpTaskUtil.setParamsByGetRequest(mHttpRequestBase, httpParams.getUrl(),
					httpParams.getStringParams(), httpParams.getHeaders());
			try {
				// The value passed to newThreadSafeHttpClient is 10 * 1000, that is 10000.
				Header[] headers = HttpTaskClient.newThreadSafeHttpClient(10 * 1000)
						.executeHttpResponse(mHttpRequestBase).getAllHeaders();
				for (Header header : headers) {
					if (header != null) {
						Log.v("QaWebViewBaseWidget",
								" header key = " + header.getName());
						// Each Set-Cookie header is stored against the request URL with cookies
						// accepted, then synced through CookieSyncManager.
						if ("Set-Cookie".equals(header.getName())) {
							CookieSyncManager mCookieSyncManager = CookieSyncManager
									.createInstance(ExApplication.getContext());
							CookieManager mCookieManager = CookieManager.getInstance();
							mCookieManager.setAcceptCookie(true);
							mCookieManager.setCookie(httpParams.getUrl(),
									header.getValue());
							mCookieSyncManager.sync();
						}
					}
				}
			} catch (IOException e) {
				// Network and HTTP errors are only printed; onPostExecute still runs, and
				// handleCookieUrl then finds no cookie and retries or gives up.
				e.printStackTrace();
			} catch (ServerErrorException e) {
				e.printStackTrace();
			} catch (ClientErrorException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Sending mCookieUrl makes the completion look like the cookie page finishing, which
			// routes it through handleCookieUrl while the status is LOADING.
			onWebViewPageFinishedSuccess(mCookieUrl);
		}
	}
}
