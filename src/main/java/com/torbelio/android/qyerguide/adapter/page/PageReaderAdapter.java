/*
 * Builds one page view per PageInfo for a vertically paged reader: each page is a pull-to-refresh
 * WebView in a FrameLayout with a thin progress bar on top. Pulling at the header or footer is
 * passed to OnRefreshListener with the page position, and the labels show the previous and next
 * page names. When the device is online and the user is logged in, each WebView first loads a
 * cookie URL and then loads the real page URL from its view tags in onPageFinished. Link taps are
 * all handled natively. After a real page finishes, page JavaScript is queried to unlock purchased
 * pages.
 */
package com.torbelio.android.qyerguide.adapter.page;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.androidex.adapter.ExPagerAdapter;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.Consts;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.page.PageReaderDetailActivity;
import com.torbelio.android.qyerguide.activity.photo.QaListPhotoViewActivity;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.exlibrary.pulltorefresh.PullToRefreshBase;
import com.torbelio.android.qyerguide.exlibrary.pulltorefresh.PullToRefreshWebView;
import com.torbelio.android.qyerguide.manager.GuidePurchaseManager;
import com.torbelio.android.qyerguide.share.util.ShareConst;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.utils.deal.WebViewUrlUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class PageReaderAdapter extends ExPagerAdapter<PageInfo> implements QaDimenConstant {
	/**
	 * Receives "pay" links caught in shouldOverrideUrlLoading, with the guideid and pageid query
	 * values. When no listener is set, pay links fall through to the generic link handling.
	 */
	public interface PaySchemeLoadListener {
		void onPaySchemeLoad(WebView webView, String guideId, String pageId);
	}

	private QyerActivity mActivity;
	private OnRefreshListener mOnRefreshListener;
	private PaySchemeLoadListener mPaySchemeListener;
	private View.OnTouchListener mTouchListener;
	/**
	 * Read when a link is tapped, not when the page is built, to find the guide's local HTML
	 * directory for "enlarge:" image links.
	 */
	private String mJnNameEn = "";
	private PageReaderDetailActivity.UrlHandler mUrlHandler;
	private boolean mHandleUrl;
	private boolean mCurrentPageHasLoadMedio = false;
	/**
	 * Id from the last add-to-list link, kept so the host can read it through getPoiId, for
	 * example after sending the user to log in.
	 */
	private String mPoiId = "";
	private PoiDetailPresenter mPoiPresenter;

	public PageReaderAdapter(QyerActivity activity, PoiDetailPresenter poiPresenter) {
		mActivity = activity;
		this.mPoiPresenter = poiPresenter;
	}

	public void setUrlHandler(PageReaderDetailActivity.UrlHandler urlHandler) {
		mUrlHandler = urlHandler;
	}

	public void setJnNameEn(String jnNameEn) {
		mJnNameEn = TextUtil.filterNull(jnNameEn);
	}

	@Override
	protected View getItem(ViewGroup container, final int position) {
		// Neighbours are clamped into range, e.g. with 5 pages and position 4, nextPosition
		// becomes 4. The clamped values are never shown, because the header and footer are only
		// labelled when a real neighbour exists.
		int prePosition = position - 1;
		prePosition = prePosition < 0 ? 0 : prePosition;
		int nextPosition = position + 1;
		nextPosition = nextPosition >= getCount() ? getCount() - 1 : nextPosition;
		PageInfo pageInfo = getItem(position);
		PageInfo prePageInfo = getItem(prePosition);
		PageInfo nextPageInfo = getItem(nextPosition);
		// The two flags tell the view whether this page is the first or the last one.
		PullToRefreshWebView pullToRefreshWebView = new PullToRefreshWebView(mActivity, PullToRefreshBase.Mode.BOTH, position == 0,
				position == getCount() - 1);
		if (position != 0) {
			pullToRefreshWebView.getheaderLayout().setPullLabel(mActivity.getString(R.string.previous));
			pullToRefreshWebView.getheaderLayout().setLastUpdatedLabel(prePageInfo.getName());
			pullToRefreshWebView.getheaderLayout().setPullSubLabel(prePageInfo.getName());
			pullToRefreshWebView.getheaderLayout().setReleaseSubLabel(prePageInfo.getName());
			pullToRefreshWebView.getheaderLayout().setReleaseLabel(mActivity.getString(R.string.previous));
			pullToRefreshWebView.getheaderLayout().setRefreshingLabel("");
		}
		if (position != getCount() - 1) {
			pullToRefreshWebView.getfooterLayout().setPullLabel(mActivity.getString(R.string.nexts));
			pullToRefreshWebView.getfooterLayout().setLastUpdatedLabel(nextPageInfo.getName());
			pullToRefreshWebView.getfooterLayout().setPullSubLabel(nextPageInfo.getName());
			pullToRefreshWebView.getfooterLayout().setReleaseSubLabel(nextPageInfo.getName());
			pullToRefreshWebView.getfooterLayout().setReleaseLabel(mActivity.getString(R.string.nexts));
			pullToRefreshWebView.getfooterLayout().setRefreshingLabel("");
		}
		// The tag includes the position, e.g. "verticalViewPager3" for page 3, so the page view
		// can be found by position.
		pullToRefreshWebView.setTag("verticalViewPager" + position);
		// The position is captured for each page. mOnRefreshListener is read when the event fires,
		// so it may be set after pages are built.
		pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<WebView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onPullDownToRefresh(refreshView, position);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
				if (mOnRefreshListener != null) {
					mOnRefreshListener.onPullUpToRefresh(refreshView, position);
				}
			}
		});
		WebView webview = pullToRefreshWebView.getRefreshableView();
		webview.setId(R.id.webview);
		// Settings, the JavaScript interface and both clients must be installed before loadUrl.
		// Otherwise the first onPageFinished, which the cookie step needs, would be missed.
		View resultView = onInflateLayout(webview, pullToRefreshWebView, position);
		webview.setOnTouchListener(this.mTouchListener);
		String url = ShareConst.groupRa4Link(pageInfo.getUrl() + "?source=app");
		// The two tags are consumed in onPageFinished. When the cookie URL finishes loading, the
		// stored page URL is loaded and the tags are cleared.
		if (DeviceUtil.isNetworkEnable() && QaApplication.getUserManager().isLogin()) {
			// Load the cookie URL first; the page URL is loaded once it has finished
			webview.setTag(R.id.tag_webview_is_setting_cookie, true);
			webview.setTag(R.id.tag_webview_page_url, url);
			webview.loadUrl(WebViewUrlUtil.getCookieUrl(QaApplication.getUserManager().getUserToken()));
		}else{
			webview.loadUrl(url);
		}
		return resultView;
	}

	/**
	 * Stacks the refresh view and a 2dp progress bar in a FrameLayout, with the bar added last so
	 * it draws over the top edge. The bar's max of 100 matches the 0–100 range of WebChromeClient
	 * progress.
	 */
	protected View onInflateLayout(WebView webview, PullToRefreshBase pullToRefreshWebView, int position) {
		FrameLayout frameLayout = new FrameLayout(mActivity);
		ProgressBar mPbLoading = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
		mPbLoading.setBackgroundColor(0xffffffff);
		mPbLoading.setIndeterminate(false);
		mPbLoading.setMax(100);
		mPbLoading.setProgressDrawable(mActivity.getDrawable(R.drawable.layer_webview_progress_bar));
		setBrowserWebViewAttr(frameLayout, pullToRefreshWebView, webview, mPbLoading, position);
		frameLayout.addView(pullToRefreshWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		frameLayout.addView(mPbLoading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 2 * DP_1_PX));
		return frameLayout;
	}

	public boolean getCurrentPageHasLoadMedio() {
		return mCurrentPageHasLoadMedio;
	}

	public void resetCurrentPageHasLoadMedio() {
		mCurrentPageHasLoadMedio = false;
	}

	/**
	 * Runs once per page at creation and wires the page's timeout handler, progress bar and link
	 * handling into that page's WebView. mUrlHandler is exposed to page scripts as "handler" and
	 * is read here, so setUrlHandler must come first.
	 */
	@SuppressLint("NewApi")
	private void setBrowserWebViewAttr(FrameLayout frameLayout, PullToRefreshBase pullToRefreshWebView, WebView webView, ProgressBar pbLoading,
									   int position) {
		WebSettings settings = webView.getSettings();
		// setMixedContentMode exists only from API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		settings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(mUrlHandler, "handler");
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheMaxSize(8 * 1024 * 1024); // 缓存最多8M
		settings.setAllowFileAccess(true); // 可以访问文件
		settings.setAppCacheEnabled(true); // 开启缓存功能
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 若缓存可用,优先使用,否则访问网络.
		settings.setUserAgentString(settings.getUserAgentString() + Consts.WEBVIEW_USER_AGENT);
		LogMgr.i("PageReader UA", settings.getUserAgentString());

		// Shows the error page when loading times out
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				removeMessages(1);
				webView.stopLoading();
				webView.loadUrl("file:///android_asset/html/error.html");
			};
		};

		webView.setWebChromeClient(new WebChromeClient() {
			private CustomViewCallback myCallBack = null;
			View mBigView;

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				ViewUtil.showView(pbLoading);
				mHandler.removeMessages(1);
				pbLoading.setProgress(newProgress);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			// Lower-cases the start of url, as long as tag, and compares it with tag, so tag must
			// be lower case. For example, "ENLARGE:img/a.jpg" matches "enlarge".
			private boolean htmlTagEqualsUrl(String tag, String url) {
				return tag.equals(url.substring(0, tag.length()).toLowerCase(Locale.getDefault()));
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only URLs that ActivityUrlUtil classifies as type 1003 are checked by host.
				// "poi" with "addtolist" in the path adds the POI, or asks for login first, and
				// "pay" goes to the pay listener.
				if (ActivityUrlUtil.getHttpUrlType(url) == 1003) {
					Uri uri = Uri.parse(url);
					String host = uri.getHost();
					String path = uri.getPath();
					// indexOf must be greater than 0, so a path such as "/addtolist" matches
					// through its leading slash.
					if ("poi".equalsIgnoreCase(host) && path.indexOf("addtolist") > 0) {
						mPoiId = uri.getQueryParameter("id");
						if(QaApplication.getUserManager().isLogin()){
							mPoiPresenter.addPoiClick(QaApplication.getUserManager().getUserId(),mPoiId);
						}else{
							LoginActivity.startActivity(mActivity);
						}
						return true;
					} else if ("pay".equalsIgnoreCase(host)) {
						String guideid = uri.getQueryParameter("guideid");
						String pageid = uri.getQueryParameter("pageid");
						if(mPaySchemeListener != null) {
							mPaySchemeListener.onPaySchemeLoad(view, guideid, pageid);
							return true;
						}
					}
				}
				// An "enlarge:" link names a file relative to the guide's HTML directory. For
				// example, directory "/d/html/" and link "enlarge:img/a.jpg" give
				// "/d/html/img/a.jpg", which opens in the photo viewer.
				String folder = "enlarge";
				if (htmlTagEqualsUrl(folder, url)) {
					String htmlDir = QaStorageUtil.getGuideJnHtmlDirFileUrl(mJnNameEn).replace("file://", "");
					String filePath = htmlDir + url.replace(folder + ":", "");
					// A path that resolves outside the directory, such as "enlarge:../x.jpg", or a
					// file that doesn't exist, only shows a toast.
					if (!isInsideDir(htmlDir, filePath) || !QaStorageUtil.fileExists(filePath)) {
						ToastUtil.showToast(R.string.phtot_no_in);
						return true;
					}
					ArrayList<String> list = new ArrayList<String>();
					list.add(filePath);
					QaListPhotoViewActivity.startListPhotoViewActivity(mActivity, list, false);
					mHandleUrl = true;
				} else {
					// Every other link needs the network and is opened through ActivityUrlUtil.
					if (DeviceUtil.isNetworkDisable()) {
						ToastUtil.showToast(R.string.toast_common_no_network);
						return true;
					}
					ActivityUrlUtil.startActivityByHttpUrl(mActivity, url, true, true);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				pbLoading.setProgress(0);
				ViewUtil.showView(pbLoading);
				mHandler.removeMessages(1);
				mHandler.sendEmptyMessageDelayed(1, 24000L);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ViewUtil.hideView(pbLoading);
				Boolean isSettingCookie = (Boolean) view.getTag(R.id.tag_webview_is_setting_cookie);
				if(isSettingCookie != null && isSettingCookie){
					String url2 = (String) view.getTag(R.id.tag_webview_page_url);
					if(TextUtil.isNotEmpty(url2)){
						view.loadUrl(url2);
					}
					view.setTag(R.id.tag_webview_is_setting_cookie, false);
					view.setTag(R.id.tag_webview_page_url, null);
				}else{
					checkPagePurchase(webView);
				}

				// onPageFinished is forwarded only while the first-entry preference is set.
				if (QaApplication.getCommonPrefs().isFirstEnterPageReader()) {
					if(mOnRefreshListener!=null){
						mOnRefreshListener.onPageFinished(view, url);
					}
				}
			}

			// The two overloads cover newer and older WebView APIs. Both only cancel the timeout
			// and do not show the error page.
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				mHandler.removeMessages(1);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				mHandler.removeMessages(1);
			}
		});
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The trailing separator stops "/a/html" from
	 * accepting "/a/html2/x". A path that can't be resolved counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String filePath) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Reads window.__pageID and then window.__jnID from the page through two chained
	 * evaluateJavascript calls. The results come back JSON-encoded, so their quotes are stripped
	 * before the purchase lookup for the current user. If the page is bought, the page's
	 * window.unLockPage() is called.
	 */
	private void checkPagePurchase(final WebView webView) {
		webView.evaluateJavascript("javascript:{window.__pageID}", new ValueCallback<String>() {
			@Override
			public void onReceiveValue(final String pageIdValue) {
				if (TextUtil.isEmpty(pageIdValue)) {
					return;
				}

				webView.evaluateJavascript("javascript:{window.__jnID}", new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String jnIdValue) {
						String jnID = TextUtil.isNotEmpty(jnIdValue) ? jnIdValue.replace("\"", "") : "";
						boolean purchased = GuidePurchaseManager.getInstance(QaApplication.getContext())
								.isPayedPage(QaApplication.getUserManager().getUserId(), jnID, pageIdValue.replace("\"", ""));

						if (purchased) {
							webView.loadUrl("javascript:{window.unLockPage()}");
						}
					}
				});

			}
		});
	}

	public String getPoiId() {
		return mPoiId;
	}

	public OnRefreshListener getOnRefreshListener() {
		return mOnRefreshListener;
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	public void setToPayListener(PaySchemeLoadListener listener) {
		mPaySchemeListener = listener;
	}

	public PaySchemeLoadListener getToPayListener() {
		return mPaySchemeListener;
	}

	/**
	 * Pull callbacks carry the page position so the host can move to the adjacent page.
	 * onPageFinished is sent only while the first-entry preference holds.
	 */
	public interface OnRefreshListener {
		void onPullDownToRefresh(PullToRefreshBase refreshView, int position);

		void onPullUpToRefresh(PullToRefreshBase refreshView, int position);

		void onPageFinished(WebView view, String url);
	}
}
