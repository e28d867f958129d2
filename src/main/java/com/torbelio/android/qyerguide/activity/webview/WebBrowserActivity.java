/*
 * Hosts a web page in an X5 WebView and connects it to native guide purchase, sharing, favorites
 * and feedback. The static start helpers pack the URL, title, fixedTitle flag, share flag and an
 * optional POST body into the intent, and onCreate uses them to choose how the first page loads.
 * After each page finishes, two injected scripts call the JavaScript bridge objects, which store
 * the page id, guide id and a cover image URL that sharing, favorites and error feedback read
 * later. Links with the pay host go to onPaySchemeLoad, which checks purchase state offline or
 * online and then either calls window.unLockPage in the page or opens the pay dialog, whose buy
 * button creates an order and opens the order page.
 */
package com.torbelio.android.qyerguide.activity.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.androidex.http.task.HttpTask;
import com.androidex.util.ActivityUtil;
import com.androidex.util.AppInfoUtil;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.hotel.activity.base.QaWebX5Activity;
import com.torbelio.android.lib.httptask.HttpTaskExecuter;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.bean.purchase.PayWebAndPurcahseInfo;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseOrderInfo;
import com.torbelio.android.qyerguide.bean.share.BaseShare;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.PageHtpUtil;
import com.torbelio.android.qyerguide.httptask.UserHtpUtil;
import com.torbelio.android.qyerguide.manager.GuidePurchaseManager;
import com.torbelio.android.qyerguide.share.beanutil.Subject2ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaPageDialog;
import com.torbelio.android.qyerguide.share.util.ShareConst;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.CopyUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.window.dialog.QaPageLoadingDialog;
import com.torbelio.android.qyerguide.window.dialog.page.PagePayDialog;
import com.tencent.smtt.sdk.WebView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Also serves as the share dialog's item listener, so onItemClick handles the copy link, favorite,
 * refresh, browser and error report buttons.
 */
public class WebBrowserActivity extends QaWebX5Activity implements
		QaDimenConstant, QaPageDialog.OnItemClickListener, UmengEvent {


	/**
	 * Both ids are filled by InJavaScriptPageObj.getSource after a page loads; mPageId starts
	 * empty and mJnId starts null until the first callback arrives.
	 */
	private String mPageId = "", mJnId;

	private QaPageDialog mPageDialog;
	private HttpTaskExecuter mHttpTaskExecuter;
	/**
	 * Ids that HttpTaskExecuter uses to tag the purchase check request and the order creation
	 * request.
	 */
	private static final int HT_TASK_GET_INFO_CHECK_PURCHASE = 100;
	private static final int HT_TASK_CREAT_DEAL = 101;

	/**
	 * Created on the first showPayDialog and refreshed with invalidateView after that, so later
	 * pay links reuse one dialog.
	 */
	private PagePayDialog mPayDialog;

	/**
	 * Created lazily by showLoadingView.
	 */
	private QaPageLoadingDialog mPageLoadingDialog;
	/** 网页标题是否固定 */
	private boolean mFixedTitle;

	/**
	 * Passes fixedTitle false, so onReceivedTitle here never copies the page title into the title
	 * bar; the share button stays enabled.
	 */
	public static void startActivity(Activity activity, String url) {
		startActivity(activity, url, "", false, true);
	}

	/**
	 * Passes fixedTitle true, so every title the page reports replaces the title bar text.
	 */
	public static void startActivityFixTitle(Activity activity, String url) {
		startActivity(activity, url, "", true, true);
	}

	/**
	 * initData reads fixedTitle and initTitleView reads share; a webviewOpen analytics event is
	 * logged for every launch.
	 */
	public static void startActivity(Activity activity, String url, String title, boolean fixedTitle, boolean isShowShare) {
		Intent intent = new Intent(activity, WebBrowserActivity.class);
		intent.putExtra("KEY_URL", url);
		intent.putExtra("KEY_TITLE", title);
		intent.putExtra("fixedTitle", fixedTitle);
		intent.putExtra("share", isShowShare);
		activity.startActivity(intent);
		UmengAgent.onEvent(activity, "webviewOpen");
	}

	/**
	 * The page opens by POSTing body to url, with fixedTitle true and share false, so the title
	 * more button is disabled.
	 */
	public static void startActityPostUrl(Activity activity, String url, byte[] body, String refer) {
		Intent intent = new Intent(activity, WebBrowserActivity.class);
		intent.putExtra("post", true);
		intent.putExtra("KEY_URL", url);
		intent.putExtra("body", body);
		intent.putExtra("refer", refer);
		intent.putExtra("fixedTitle", true);
		intent.putExtra("share", false);
		activity.startActivity(intent);
		UmengAgent.onEvent(activity, "webviewOpen");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A POST launch skips the URL type check. When getHttpUrlType returns -1 the URL loads
		// unchanged; any other type goes through ShareConst.groupRa4Link and gets &source=app
		// appended.
		if (getIntent().getBooleanExtra("post", false)) {
			((WebView) getPresenter().getWebView()).postUrl(TextUtil.filterNull(getUrl()), getIntent().getByteArrayExtra("body"));
		} else if (ActivityUrlUtil.getHttpUrlType(getUrl()) == -1) {
			getPresenter().load(TextUtil.filterNull(getUrl()));
		} else {
			getPresenter().load(ShareConst.groupRa4Link(TextUtil.filterNull(getUrl())) + "&source=app");
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		try {
			// Replaces the current page before teardown; any exception is swallowed so
			// super.onDestroy always runs.
			getPresenter().load("about:blank");
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void initData() {
		super.initData();
		// onPaySchemeLoad and createDeal use this executor without a null check, so it must exist
		// before any pay link can be tapped.
		mHttpTaskExecuter = new HttpTaskExecuter();
		mFixedTitle = getIntent().getBooleanExtra("fixedTitle", false);
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		setTitle(TextUtil.filterNull(getTitleText()));
		// The share extra defaults to false, so any launch that omits it, including the POST
		// entry, loses the title more button that opens the share dialog.
		if (!getIntent().getBooleanExtra("share", false)) {
			disableTitleMore();
		}
		// The close button is always hidden, so title back and the system back key are the only
		// ways to leave.
		ViewUtil.goneView(getUIDelegate().getTitleCloseBtn());
	}

	@Override
	public void onTitleBackClick(View v) {
		// Title back finishes at once, while the system back key walks the web history first.
		finish();
	}

	@Override
	public void onTitleMoreClick(View v) {
		onShareClick();
	}

    @Override
    protected void initContentView() {
      
    	// After the base class sets up the WebView, mixed content is allowed in compatibility mode
    	// on Lollipop and later. Two bridge objects are then exposed as window.local_obj and
    	// window.handler, and the scripts in onPageFinished depend on those exact names.
    	super.initContentView();
        //允许混合内容
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((WebView) getPresenter().getWebView()).getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        ((WebView) getPresenter().getWebView()).addJavascriptInterface(new InJavaScriptPageObj(), "local_obj");
        ((WebView) getPresenter().getWebView()).addJavascriptInterface(new UrlHandler(), "handler");
    }

	@Override
	public void onReceivedTitle(com.tencent.smtt.sdk.WebView view, String title) {
		super.onReceivedTitle(view, title);
		// The page title replaces the title bar text only when fixedTitle was passed as true.
		if (mFixedTitle) {
			setTitle(title);
		}
	}

	@Override
	public boolean onOverrideUrl(com.tencent.smtt.sdk.WebView view, String url) {
	    if (LogMgr.isDebug()){
            LogMgr.d("onWebViewShouldOverrideUrlLoading url  = " + url);
	    }
		// When offline, every navigation is swallowed: returning true marks the URL as handled, so
		// nothing loads and only a toast appears.
		if (DeviceUtil.isNetworkDisable()) {
			ToastUtil.showToast(R.string.toast_common_no_network);
			return true;
		}

		// A type 1003 URL with host pay, for example one ending in ?guideid=12&pageid=34, is
		// handled natively with those two query values, which are null when absent.
		int type = ActivityUrlUtil.getHttpUrlType(url);
		if (type == 1003) {
			Uri uri = Uri.parse(url);
			final String host = uri.getHost();
			if ("pay".equalsIgnoreCase(host)) {
				String strGuideId = uri.getQueryParameter("guideid");
				String strPageId = uri.getQueryParameter("pageid");
				onPaySchemeLoad((WebView)getPresenter().getWebView(),  strGuideId, strPageId);
				return true;
			}
		}

		// For type 1006 the method returns false so the WebView loads the URL itself; every other
		// URL goes to startActivityByHttpUrl, whose return value decides whether the WebView still
		// loads it.
		if (type == 1006) {
			return false;
		} else {
			return ActivityUrlUtil.startActivityByHttpUrl(this, url, false, false);
		}
	}

	@Override
	public void onPageFinished(String url) {
		super.onPageFinished(url);
		// Runs after every finished page. The first script sends window.document.info.page_id and
		// jn_id to getSource. The second sends the src of the first img inside the first overfill
		// element to handler.show. If a page lacks these elements the script fails inside the page
		// and the stored values stay as they were.
		getPresenter().load("javascript:window.local_obj.getSource(window.document.info.page_id,window.document.info.jn_id)");
		getPresenter().load("javascript:window.handler.show(document.getElementsByClassName('overfill')[0].getElementsByTagName('img')[0].getAttribute('src'))" );

	}

    /**
     * Exposed to page scripts as window.local_obj; the ids it stores are read by addFavorite and
     * by the error feedback report.
     */
    public class InJavaScriptPageObj {
        @JavascriptInterface
        public void getSource(String pageid, String jnid) {
            mPageId = TextUtil.filterNull(pageid);
            mJnId = TextUtil.filterNull(jnid);
        }
    }

    /**
     * Cover image URL reported by UrlHandler.show and used as the share photo; it stays empty
     * until some page reports one.
     */
    private String mPageCoverUrl = "";
    public class UrlHandler {
        @JavascriptInterface
        public void show(String src) {
            LogMgr.d("html=" + src);
            mPageCoverUrl = src;
        }
    }

	/**
	 * A logged-out user is sent to login and the pay link is dropped, so the user must tap it
	 * again afterwards. Offline, the local purchase record decides the outcome; online, one server
	 * call returns the prices and the purchase state together.
	 */
	private void onPaySchemeLoad(final WebView webView, final String strGuideId, final String strPageId) {
		if (QaApplication.getUserManager().isLoginOut()) {
			LoginActivity.startActivity(this);
		} else {
			if (DeviceUtil.isNetworkDisable()) {
				// Observable.just evaluates isPayedPage on the calling thread before subscribeOn
				// takes effect, so only delivery of the result moves to the main thread.
				Observable.just(
                        GuidePurchaseManager.getInstance(this).isPayedPage(QaApplication.getUserManager().getUserId(), strGuideId, strPageId))
                        .subscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
					@Override
					public void call() {
					}
				}).subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean isPayed) {
						hideLoadingView();
						if (isPayed) {
							// A locally recorded purchase unlocks the page by calling its
							// window.unLockPage function; without one, the user only sees a
							// no-network toast.
							webView.loadUrl("javascript:{window.unLockPage()}");
						} else {
							showToast(R.string.toast_common_no_network);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						hideLoadingView();
						if (LogMgr.isDebug()){
							throwable.printStackTrace();
						}
					}
				});
			} else {
				mHttpTaskExecuter.executeHttpTask(HT_TASK_GET_INFO_CHECK_PURCHASE,
						PageHtpUtil.getJnAndPagePrcie(QaApplication.getUserManager().getUserId(), strGuideId,
								strPageId),
						new QyerJsonListener<PayWebAndPurcahseInfo>(PayWebAndPurcahseInfo.class) {
							@Override
							public void onTaskPre() {
								showLoadingView();
							}

							@Override
							public void onTaskResult(PayWebAndPurcahseInfo info) {
								hideLoadingView();
								// The response can arrive after the user has left; returning here
								// keeps the code from opening dialogs on a finishing activity.
								if (isFinishing()) {
									return;
								}
								// A page price flagged isNotPay stops the flow with a toast before
								// the purchase state is even checked.
								if (info.getPageprice() != null && info.getPageprice().isNotPay()) {
									//不可以购买
									showToast(R.string.jn_page_has_to_pay);
									return;
								}
								// An existing purchase unlocks the page in place; otherwise the
								// pay dialog offers the page and the whole guide.
								if (isPayedPage(info.getPurchase(),strGuideId, strPageId)) {
									webView.loadUrl("javascript:{window.unLockPage()}");
								} else {
									showPayDialog(info);
								}
							}

							@Override
							public void onTaskFailed(int errKind, String errMsg) {
								hideLoadingView();
								if (TextUtil.isNotEmpty(errMsg)) {
									showToast(errMsg);
								}
							}
						});
			}
		}
	}

	private void showPayDialog(PayWebAndPurcahseInfo info) {
		if (info == null || info.getPageprice() == null) {
			return;
		}
		// The first updateguide entry supplies the guide id, purchase option and guide price; an
		// empty list falls back to a blank JnInfoJson.
		JnInfoJson guideInfo;
		if (!CollectionUtil.isEmpty(info.getUpdateguide())) {
			guideInfo = info.getUpdateguide().get(0);
		} else {
			guideInfo = new JnInfoJson();
		}
		if (mPayDialog == null) {
			// Integer.parseInt requires the page price id to be an integer string and throws
			// otherwise.
			mPayDialog = new PagePayDialog(this, guideInfo.getJnId(), Integer.parseInt(info.getPageprice().getId()), guideInfo.getPurchaseEnum(),
					guideInfo.getPrice(), info.getPageprice().getPrice());
			mPayDialog.setBuyBtnClickListner(new PagePayDialog.BuyBtnClickListener() {
				@Override
				public void onBuyBtnClick(PagePayDialog.JnPayInfo payInfo, boolean is_jn) {
					// Login is checked again at click time because the session can change while
					// the dialog is open.
					if (QaApplication.getUserManager().isLogin()) {
						createDeal(payInfo, is_jn);
					} else {
						LoginActivity.startActivity(WebBrowserActivity.this);
					}
				}
			});
		} else {
			mPayDialog.invalidateView(guideInfo.getJnId(), Integer.parseInt(info.getPageprice().getId()), guideInfo.getPurchaseEnum(),
					guideInfo.getPrice(), info.getPageprice().getPrice());
		}
		mPayDialog.show();
	}

	/**
	 * is_jn selects order type jn for the whole guide or page for a single page, and the ids are
	 * sent as strings. On success the order URL and its params, flattened by getPostKeyValues,
	 * open CreateJnOrderWebActivity along with the same ids.
	 */
	private void createDeal(final PagePayDialog.JnPayInfo info, boolean is_jn) {
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
			return;
		}

		mHttpTaskExecuter
				.executeHttpTask(
						HT_TASK_CREAT_DEAL,
						PageHtpUtil.createPurchaseOrder(is_jn ? "jn" : "page",
								QaApplication.getUserManager().getUserId(), "" + info.getJnId(), "" + info.getPageId()),
						new QyerJsonListener<PurchaseOrderInfo>(PurchaseOrderInfo.class) {
							@Override
							public void onTaskPre() {
								showLoadingView();
							}

							@Override
							public void onTaskResult(PurchaseOrderInfo orderInfo) {
								hideLoadingView();
								// Every listener path, including abort, hides the loading dialog
								// that onTaskPre showed.
								CreateJnOrderWebActivity.startActivity(WebBrowserActivity.this, orderInfo
										.getPurchaseorder().getUrl(), getPostKeyValues(orderInfo.getPurchaseorder()
										.getParams()), "" + info.getJnId(), "" + info.getPageId());
							}

							@Override
							public void onTaskFailed(int errKind, String errMsg) {
								hideLoadingView();
								if (TextUtil.isNotEmpty(errMsg)) {
									showToast(errMsg);
								} else {
									showToast("创建订单失败");
								}
							}

							@Override
							public void onTaskAbort() {
								hideLoadingView();
							}
						});

	}

	private boolean isPayedPage(PurchaseCheckBean bean, String jnId, String pageId) {
        /*
         * 满足以下任一条件即视为已付费：
         *
         * 1.pageId 在返回的 page list 中存在
         * 2.jn list 第一项的 jn_id 等于 jnId，且整本已购买或其 pages 中包含 pageId
         */
		if (bean != null) {
			if (TextUtil.isNotEmpty(pageId) && CollectionUtil.size(bean.getPage()) > 0 && bean.getPage().contains(pageId)
					) {
				return true;
			}

			// Only the first jn entry is checked. For example, jnId "12" and pageId "34" with
			// jn[0] holding jn_id "12", jn_purchased false and pages ["34"] returns true, while a
			// jn_id of "13" falls through to false.
			if (CollectionUtil.size(bean.getJn()) > 0) {
				PurchaseCheckBean.JNBean jnBean = bean.getJn().get(0);
				if (jnBean.getJn_id().equals(jnId)) {
					if (jnBean.isJn_purchased()) {
						return true;
					} else if (CollectionUtil.size(jnBean.getPages()) > 0) {
						return jnBean.getPages().contains(pageId);
					}
				}
			}

		}
		return false;
	}

	/**
	 * Flattens a JSON object string into a form-encoded body: {"a":"x y","b":1} becomes a=x+y&b=1,
	 * with every key and value URL-encoded and the trailing & removed. Empty or null input is
	 * returned unchanged, and pair order follows the parsed object's keySet.
	 */
	private String getPostKeyValues(String params) {
		if (TextUtil.isEmpty(params)) {
			return params;
		}
		StringBuilder sb = new StringBuilder();
		JSONObject jsonObject = JSON.parseObject(params);
		Iterator<String> iterator = jsonObject.keySet().iterator();
		while (iterator.hasNext()) {
			String s = iterator.next();
			String value = jsonObject.getString(s);
			// A key whose value is JSON null is encoded as the text null, because String.valueOf
			// turns a null reference into "null".
			sb.append(URLEncoder.encode(s) + "=" + URLEncoder.encode(String.valueOf(value)) + "&");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		LogMgr.d("CreateOrder", "key value : " + sb.toString());
		return sb.toString();
	}

	public void showLoadingView() {
		if (mPageLoadingDialog == null) {
			// The dialog is made non-cancelable so the user cannot dismiss it while a request is
			// running.
			mPageLoadingDialog = new QaPageLoadingDialog(this, 0);
			mPageLoadingDialog.setCancelable(false);
		}
		mPageLoadingDialog.show();
	}

	public void hideLoadingView() {
		mPageLoadingDialog.dismiss();
	}

	/**
	 * 点击分享按钮
	 */
	private void onShareClick() {
		if (DeviceUtil.isNetworkDisable()) {
			ToastUtil.showToast(R.string.toast_common_no_network);
			return;
		}
		if (TextUtil.isEmpty(getUrl())) {
			return;
		}
		// The share uses the current title and URL plus the cover image captured by UrlHandler;
		// isShowFavorite sets two of the dialog's flags, so they appear only for single guide
		// pages.
		BaseShare baseShare = new BaseShare();
		baseShare.setTitle(getTitleText());
		baseShare.setUrl(getUrl());
		ActivityUrlUtil.getHttpUrlType(getUrl());
		baseShare.setPhotoUrl(mPageCoverUrl);

		mPageDialog = new QaPageDialog(this, new Subject2ShareInfo(baseShare), isShowFavorite(), true, isShowFavorite(), true);
		mPageDialog.setShareTitle(getTitleText());
		mPageDialog.setUmengSuccessKey("webviewShareSuc");
		mPageDialog.setUmengClickKey("webviewClickShare");
		mPageDialog.setOnItemClickListener(this);
		mPageDialog.show();
	}

	@Override
	public void onBackPressed() {
		onGoBackClick(true);
	}

	private void onGoBackClick(boolean isFinish) {
		// The system back key walks the WebView history first and finishes only once no earlier
		// page remains.
		if (getPresenter().canGoBack()) {
			getPresenter().goBack();
		} else {
			if (isFinish) {
				finish();
			}
		}
	}

	@Override
	public void onItemClick(View view) {
		if (view.getId() == R.id.ivLink) {
			UmengAgent.onEvent(this, "webviewClickShare");
			// Copies the title and URL separated by a space, then logs under the same success
			// event name the share dialog uses.
			CopyUtil.copy(getTitleText() + " " + getUrl(), this);
			ToastUtil.showToast(R.string.share_copy_success);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ShareWay", "复制链接");
			map.put("title", TextUtil.filterNull(getTitleText()));
			UmengAgent.onEvent(this, "webviewShareSuc", map);
		} else if (view.getId() == R.id.ivFavorite) {
			addFavorite();
		} else if (view.getId() == R.id.ivRefresh) {
			getPresenter().reload();
		} else if (view.getId() == R.id.ivBrowser) {
			// Opens the URL outside the app after passing it through ShareConst.removeParams.
			ActivityUtil.startUriActivity(this, ShareConst.removeParams(getUrl()), true);
		} else if (view.getId() == R.id.ivError) {
			// The error report adds the user id and name only when the user is logged in, plus the
			// bridge ids and the device and app versions. The feedback screen opens even if
			// building the JSON fails.
			org.json.JSONObject obj = new org.json.JSONObject();
			try {
				if (QaApplication.getUserManager().isLogin()) {
					obj.put("uid", QaApplication.getUserManager().getUserId());
					obj.put("username", QaApplication.getUserManager().getUserName());
				}
				obj.put("guideId", mJnId);
				obj.put("pageId", mPageId);
				obj.put("platform", android.os.Build.MODEL);
				obj.put("systemVersion", Build.VERSION.RELEASE);
				obj.put("applicationVersion", AppInfoUtil.getVersionName());
				FeedbackAPI.setAppExtInfo(obj);
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}
			FeedbackAPI.openFeedbackActivity();
		}
	}

	/**
	 * 增加喜欢
	 */
	private void addFavorite() {
		if (QaApplication.getUserManager().isLogin()) {
			String token = QaApplication.getUserManager().getUserId();
			// Sends the guide and page ids captured from the page, with the user id as the token.
			HttpTask task = new HttpTask(UserHtpUtil.addUserFavorite(mJnId,mPageId, token));
			task.setListener(new QyerJsonListener<String>(String.class) {
				@Override
				public void onTaskResult(String result) {
					try {
						org.json.JSONObject json = new org.json.JSONObject(result);
						// The success toast appears only when the response has favorite true; a
						// reply that is not JSON or lacks the key is only logged.
						if (json.getBoolean("favorite")) {
							ToastUtil.showToast(R.string.favorite_success);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onTaskFailed(int e, String msg) {
					ToastUtil.showToast(R.string.favorite_fail);
				}
			});
			task.execute();
		} else {
			LoginActivity.startActivity(this);
		}
	}
	


	/**
	 * 页面是不是一个单页
	 * */
	private boolean isShowFavorite() {
		String srcUrl = getUrl();
		if (checkHttpUrl(srcUrl, "qyerguide://")) {
			Uri uri = Uri.parse(srcUrl);
			String strHost = uri.getHost();
			uri.getPath();
			if ("page".equalsIgnoreCase(strHost)) {
				return true;
			}
		}
		if (!TextUtil.isEmpty(srcUrl)
				&& (srcUrl.startsWith("http://m.travelguide.example/guide/page/") || srcUrl.startsWith("https://m.travelguide.example/guide/page/"))) {
			return true;
		}
		return false;
	}
	
	/**
	 * 判断url中是否包含任一给定的字符串，自定义scheme位于链接中间的也适合用。
	 */
	private static boolean checkHttpUrl(String srcUrl, String... startWiths) {
		// Returns true on the first substring match at any position; an empty URL or an empty
		// pattern list gives false.
		if (TextUtil.isEmpty(srcUrl) || startWiths == null || startWiths.length == 0) {
			return false;
		}
		for (int i = 0; i < startWiths.length; i++) {
			int index = srcUrl.indexOf(startWiths[i]);
			if (index > -1) {
				return true;
			}
		}
		return false;
	}
}
