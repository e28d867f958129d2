package com.torbelio.android.qyerguide.activity.deal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.LogMgr;
import com.torbelio.android.qyerguide.Consts;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.deal.WebViewUrlUtil;
import com.torbelio.android.qyerguide.view.deal.ScrollWebView;
import com.torbelio.android.qyerguide.widget.QaWebViewBaseWidget;

public class DealDetailWebWidget extends ExLayoutWidget {

    private ScrollWebView           contentWeb;
    private ProgressBar             progresBar;//加载进度条
    private String                  mUrl;//加载URL
    /**
     * Set true only after the cookie page has finished and the real page load has begun; nothing
     * shown sets it back to false.
     */
    private boolean                 hasSetCookie;

    private QaWebViewBaseWidget.WebViewListener mWebViewListener;

    public DealDetailWebWidget(Activity activity) {
        super(activity);
    }

    public Activity activity;

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        this.activity = activity;
        // Inflated with no parent; the base widget takes the returned view as its content.
        View rootView = activity.getLayoutInflater().inflate(R.layout.view_deal_detail_web_content, null);
        progresBar = (ProgressBar) rootView.findViewById(R.id.dealdetail_web_progbar);
        contentWeb = (ScrollWebView) rootView.findViewById(R.id.dealdetail_web);

        return rootView;
    }

    /**
     * 清除cookie
     */
    protected void onDestory() {
        // This is the process-wide CookieManager, so this clears every cookie held by the app's
        // web views, including the login cookie set by setWebViewCookie.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        //清除所有的Cookie
        cookieManager.removeAllCookie();
    }

    protected void invalidate(String url) {
        // Stored first because the logged-in path ignores its url argument and later loads mUrl
        // from the cookie page's onPageFinished.
        mUrl = url;
        setWebCookieLoadDetail(url);
    }

    /*
     * 配置Web view
     */
    private void setWebCookieLoadDetail(String url) {
        contentWeb.getSettings().setJavaScriptEnabled(true);
        contentWeb.getSettings().setLoadWithOverviewMode(true);
        contentWeb.getSettings().setBuiltInZoomControls(false);
        contentWeb.getSettings().setSupportZoom(false);
        contentWeb.getSettings().setUseWideViewPort(true);
        //        JS脚本允许打开新窗口
        contentWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 开启 database storage API 功能
        contentWeb.getSettings().setDatabaseEnabled(true);
        // 开启 DOM storage API 功能
        contentWeb.getSettings().setDomStorageEnabled(true);
        contentWeb.getSettings().setSaveFormData(true);
        contentWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Network images stay blocked until the page's onPageFinished turns them back on.
        contentWeb.getSettings().setBlockNetworkImage(true);
        // The suffix is appended to whatever user agent the web view currently has.
        contentWeb.getSettings().setUserAgentString(contentWeb.getSettings().getUserAgentString() + Consts.WEBVIEW_USER_AGENT);

        // When logged in, the url argument is not used here; the page loads from mUrl after the
        // cookie page finishes.
        if (QaApplication.getUserManager().isLogin()) {
            //登录状态
            setWebViewCookie();
        } else {
            setWebView(url);
        }

        // The scroll callback is installed on both paths, before either page has loaded.
        contentWeb.setOnScrollChangedCallback(new ScrollWebView.OnScrollChangedCallback() {
            public void onScroll(int newScrollX, int newScrollY, int oldLeftScrollX, int oldTopScrollY) {
                // Reads the view's own scrollY rather than the callback's newScrollY argument.
                currentHeight = contentWeb.getScrollY();
                callbackWidgetViewClickListener(contentWeb);
            }
        });
    }

    private void setWebView(String url) {
        LogMgr.d("logM_weburl:" + url);
        contentWeb.loadUrl(url);
        contentWeb.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the web view's default long-press
                // handling does not run.
                return true;
            }
        });
        contentWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100 the bar follows progress. At 100 a hide animation plays and the host
                // is told to stop its loading view; the cast requires the host to be a
                // DealDetailActivity.
                if (newProgress < 100) {
                    progresBar.setProgress(newProgress);
                } else {
                    Animation a = AnimationUtils.loadAnimation(getActivity(), R.anim.browse_progressbar_hide);
                    progresBar.startAnimation(a);
                    ((DealDetailActivity) activity).hideLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        contentWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.startsWith("lastminute://tel:") && mContactViewClicklistener != null) {
                    //拨打电话
                    mContactViewClicklistener.onContactViewClick(url.substring(url.lastIndexOf(":") + 1));
                } else {
                    ActivityUrlUtil.startActivityByHttpUrl(activity, url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The page stays hidden behind the bar while loading; onPageFinished swaps them
                // back.
                progresBar.setVisibility(View.VISIBLE);
                contentWeb.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progresBar.setVisibility(View.GONE);
                contentWeb.setVisibility(View.VISIBLE);
                contentWeb.getSettings().setBlockNetworkImage(false);

                if (mWebViewListener != null) {
                    // The second argument is always false here.
                    mWebViewListener.onWebViewPageFinished(url, false);
                }
            }
        });
    }

    public void setWebViewListener(QaWebViewBaseWidget.WebViewListener listener) {
        mWebViewListener = listener;
    }

    /**
     * Updated by the scroll callback with the web view's scrollY.
     */
    public int currentHeight = 0;//当前的scrollY

    /**
     * 设置Cookie
     */
    protected void setWebViewCookie() {

        // Loading the cookie URL and then installing this client replaces any page client set
        // earlier. setWebView later swaps it back.
        String cookieurl = WebViewUrlUtil.getCookieUrl(QaApplication.getUserManager().getUserToken());
        contentWeb.loadUrl(cookieurl);
        contentWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are ignored once the activity is finishing; otherwise redirects stay
                // inside this web view.
                if (activity.isFinishing()) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (activity.isFinishing()) {
                    return;
                }
                super.onPageFinished(view, url);
                // Loads mUrl, so setUrl or invalidate must have stored it by now. setWebView
                // installs the page clients, replacing this cookie client.
                setWebView(mUrl);
                hasSetCookie = true;
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Errors are only logged, and only in debug builds.
                if (LogMgr.isDebug()) {
                    LogMgr.i("onReceivedError errorCode ==== " + errorCode + " ;description = " + description + "  ;failingUrl=  "
                            + failingUrl);
                }
            }
        });

    }

    public void reLoadWebviewUrl(String url) {
        // Loads directly, without changing settings, cookies or clients.
        contentWeb.loadUrl(url);
    }

    public boolean hasSetCookie() {
        return hasSetCookie;
    }

    /**
     * 设置URL地址
     */

    public void setUrl(String url) {
        // Only stores the URL; nothing is loaded until invalidate or the cookie page finishes.
        this.mUrl = url;
    }

    public OnScrollChangeListener mClicker;

    public void setScrollChangeListener(OnScrollChangeListener clicker) {
        mClicker = clicker;
    }

    @Override
    protected void callbackWidgetViewClickListener(View v) {
        if (mClicker != null) {
            mClicker.changeTitle(v);
        }
    }

    public interface OnScrollChangeListener {
        public void changeTitle(View v);
    }

    /**
     * Contact View Click
     */
    public interface OnContactViewClickListener {
        void onContactViewClick(String phone);
    }

    public OnContactViewClickListener mContactViewClicklistener;

    /**
     * 设置Contact View Click ListenerSetting
     */
    public void setOnContactViewClickListener(OnContactViewClickListener listener) {
        mContactViewClicklistener = listener;
    }
}
