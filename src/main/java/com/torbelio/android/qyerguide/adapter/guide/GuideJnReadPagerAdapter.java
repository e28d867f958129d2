/*
 * Builds one WebView page per PageInfo for a paging view, loading the item's URL or, when that is
 * empty, a local HTML file named by its 1-based page number under the directory for mJnNameEn.
 * Each page gets a WebListener that swaps a failed load for a centred tip message and intercepts
 * link clicks. Links containing torbelio.com load in place, while tel, http, enlarge, localmap,
 * localpoi and mailto links are handled by the listener instead. mHandleUrl records whether the
 * last click started another activity; callers read it through isHandleClickUrl and clear it with
 * resetHandleClickUrl. setJnNameEn and setWebViewTouchListener take effect only for pages built
 * after they are called, since getItem reads both fields then.
 */
package com.torbelio.android.qyerguide.adapter.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.androidex.adapter.ExPagerAdapter;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.widget.QaWebViewBaseWidget;
import com.torbelio.android.qyerguide.widget.QaWebViewBrowserWidget;

import java.util.Locale;

/**
 * des:攻略阅读ViewPager适配
 */
@Deprecated
public class GuideJnReadPagerAdapter extends ExPagerAdapter<PageInfo> {

	private Activity			mActivity;
	private View.OnTouchListener	mTouchListener;
	private boolean					mHandleUrl;
	/**
	 * Starts empty, and setJnNameEn passes its value through TextUtil.filterNull before storing
	 * it.
	 */
	private String					mJnNameEn	= "";

	public GuideJnReadPagerAdapter(Activity activity) {
		mActivity = activity;
	}

	public boolean isHandleClickUrl() {
		return mHandleUrl;
	}

	public void resetHandleClickUrl() {
		mHandleUrl = false;
	}

	public void setJnNameEn(String jnNameEn) {
		mJnNameEn = TextUtil.filterNull(jnNameEn);
	}

	public void setWebViewTouchListener(View.OnTouchListener listener) {
		mTouchListener = listener;
	}

	@Override
	protected View getItem(ViewGroup parent, int position) {
		QaWebViewBrowserWidget wvWidget = new QaWebViewBrowserWidget(mActivity);
		wvWidget.setWebViewListener(new WebListener(wvWidget.getWebView()));
		wvWidget.setWebViewOnTouchListener(mTouchListener);
		PageInfo pageInfo = getItem(position);
		// Example: position 0 with an empty URL loads the directory URL followed by "1.html".
		if (!TextUtil.isEmpty(pageInfo.getUrl())) {
			wvWidget.loadUrl(pageInfo.getUrl());
		} else {
			// 本地文件：页码.html
			wvWidget.loadUrl(QaStorageUtil.getGuideJnHtmlDirFileUrl(mJnNameEn) + (position + 1) + ".html");
		}
		return wvWidget.getContentView();
	}

	public class WebListener implements QaWebViewBaseWidget.WebViewListener {

		private WebView	mWebView;

		public WebListener(WebView webView) {
			mWebView = webView;
		}

		@Override
		public void onWebViewProgressChanged(int progress) {

		}

		@Override
		public void onWebViewReceivedError(int errorCode, String description, String failingUrl) {
			if (mWebView != null) {
				// Loads the tip into the same WebView with no base URL, so the error markup
				// replaces the failed page in place.
				mWebView.loadDataWithBaseURL(null, "<body align=\"center\"></br></br></br></br></br></br></br></br></br></br></br></br><font color=\"#40C895\">"
						+ mActivity.getString(R.string.guide_jn_broken_page_tip) + "</font></body>",
						"text/html", "utf-8", null);
			}
		}

		@Override
		public void onWebViewHtmlSource(String htmlSource) {

		}

		@Override
		public void onWebViewReceiveTitle(String title) {

		}

		@Override
		public void onWebViewPageStarted(String url, Bitmap bitmap) {

		}

		@Override
		public void onWebViewPageFinished(String url, boolean canGoBack) {

		}

		@Override
		public boolean onWebViewShouldOverrideUrlLoading(String url) {

			// An empty URL opens nothing, and returning true keeps the WebView from loading it.
			if (TextUtil.isEmpty(url)) {
				mHandleUrl = false;
				return true;
			}

			try {
				// 先单独处理url跳转问题
				if (url.indexOf("torbelio.com") > 0) {
					// Returning false lets the WebView load this link itself, and mHandleUrl keeps
					// its previous value.
					return false;
				} else if ("tel".equals(url.substring(0, 3))) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					mActivity.startActivity(intent);
					mHandleUrl = true;
				} else if ("http".equals(url.substring(0, 4))) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					mActivity.startActivity(intent);
					mHandleUrl = true;
				} else if (htmlTagEqualsUrl("enlarge", url)) { // 放大图片
					// Strips "enlarge:" and resolves the rest against the local directory, so
					// "enlarge:img/a.jpg" becomes the directory URL plus "img/a.jpg", which is
					// then viewed as an image.
					String imgUrl = QaStorageUtil.getGuideJnHtmlDirFileUrl(mJnNameEn) + url.replace("enlarge:", "");
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(imgUrl), "image/*");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					mActivity.startActivity(intent);
					mHandleUrl = true;
				} else if (htmlTagEqualsUrl("localmap", url)) { // 地图跳转
					// Passes everything after the first 24 characters of the URL.
					startMapActivity(url.substring(24, url.length()));
					mHandleUrl = true;
				} else if (htmlTagEqualsUrl("localpoi", url)) { // poi页面跳转
					WebBrowserActivity
							.startActivityFixTitle(mActivity, "http://m.torbelio.com/place/poi/" + url.substring(24, url.length()));
					mHandleUrl = true;
				} else if (htmlTagEqualsUrl("mailto", url)) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {url.replaceFirst("mailto:", "")});
					intent.setType("message/rfc822");
					mActivity.startActivity(intent);
					mHandleUrl = true;
				}
			} catch (Exception e) {
				// Any failure, including short-URL substring errors or the
				// ActivityNotFoundException thrown by startActivity, clears the flag.
				mHandleUrl = false;
				if (LogMgr.isDebug()) {
					LogMgr.d("~~ guide jn reader href click handle error = " + e.toString());
				}
			}

			// Every URL that did not contain the domain ends here, so the WebView never navigates
			// to it, even when no branch matched; in that case mHandleUrl keeps its old value.
			return true;
		}

		// 例如：页面中要判断URL为localmap，那么就将url切割为localmap这长度然后再匹配
		private boolean htmlTagEqualsUrl(String urlTag, String url) {
			// Example: tag "localmap" with URL "LocalMap:x" takes "LocalMap", lowercases it and
			// matches. A URL shorter than the tag throws, and the caller catches that.
			return urlTag.equals(url.substring(0, urlTag.length()).toLowerCase(Locale.getDefault()));
		}

		private void startMapActivity(String mapString) {
		}
	}
}
