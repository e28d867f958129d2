/*
 * Runs a browser-based OAuth authorization inside a WebView, opening the provider's authorize page
 * built from the app key and redirect URL. Like the other login activities, it keeps the listener
 * and a UUID in static fields set by setListener. initData closes the page unless the intent's
 * UUID matches. The SNS type is set through setSnsType and read back through isSinaSnsType, which
 * select the title and the URL to load. finish stops loading, dismisses the listener's dialog and
 * clears the static pair, so callBack then delivers nothing.
 */
package com.torbelio.android.lib.authorize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidex.util.TextUtil;
import com.torbelio.android.lib.R;
import com.torbelio.android.lib.authorize.http.SnsHttpParams;

/**
 * 第3方网站授权
 * 
 */
public class WebOauthActivity extends BaseSnsActivity implements SnsHttpParams {

    private WebView           mWebView;

    private String            mUUID = "";                                                  // 页面uuid

    private String            mAppKey;                                                     // 授权appKey
    private String            mAppSec;                                                     // 授权appSecret
    private String            mRedirectUrl;                                                // 授权redirectUrl

    // 保存回调listener以及标识
    private static AuthorizeListener sAuthorizeListener;
    private static String     sListenerUUID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is created and stored in the field in the same expression, because finish
        // and initContentView both rely on it.
        setContentView(mWebView = new WebView(this));

        // A saved state means the system recreated the activity. The page is closed rather than
        // resuming the authorization.
        if (null != savedInstanceState) {
            finish();
            return;
        }

    }

    @Override
    public void finish() {
        super.finish();
        mWebView.stopLoading();
        //取消Dialog
        if (sAuthorizeListener != null) {
            sAuthorizeListener.cancelDialog();
        }
        setListener("", null);
    }

    @Override
    public void initData() {
        mUUID = TextUtil.filterNull(getIntent().getStringExtra("uuid"));
        // The intent UUID must equal the registered one, otherwise the page closes before any URL
        // is built.
        if (!mUUID.equals(sListenerUUID)) {
            finish();
            return;
        }
        // Without the extra, the type defaults to 100. startSinaActivity always passes 101.
        int snsType = getIntent().getIntExtra("snsType", 100);
        setSnsType(snsType);
        mAppKey = TextUtil.filterNull(getIntent().getStringExtra("appKey"));
        mAppSec = TextUtil.filterNull(getIntent().getStringExtra("appSec"));
        mRedirectUrl = TextUtil.filterNull(getIntent().getStringExtra("redirectUrl"));
    }

    @Override
    public void initTitleView() {
        if (isSinaSnsType()) {
            addTitleMiddleTextViewWithBack(R.string.login_sina_weibo);
        }
    }

    @Override
    public void initContentView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Removing all cookies and clearing the cache makes the provider show a fresh login
        // instead of reusing an earlier session in this WebView.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
        mWebView.clearCache(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress >= 100) {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                handleOnPageStartedByType(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load is replaced by the no-network message.
                view.loadDataWithBaseURL(null, getResources().getString(R.string.toast_common_no_network), "text/html", "utf-8", null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Called after both clients are set, so the first page load already goes through them.
        loadOauthUrlByType();
    }

    private void loadOauthUrlByType() {
        if (isSinaSnsType()) {
            // The key and redirect URL are inserted without URL encoding. For example, key k and
            // redirect r give ...client_id=k&response_type=code&redirect_uri=r&display=mobile.
            String url = String.format("https://open.weibo.cn/oauth2/authorize?client_id=%s&response_type=code&redirect_uri=%s&display=mobile", mAppKey, mRedirectUrl);
            mWebView.loadUrl(url);
        }
    }

    private void handleOnPageStartedByType(WebView view, String url) {
        isSinaSnsType();
    }

    /**
     * Forwards a result only while this page's UUID is non-empty and still registered. finish
     * resets the registered UUID to "", so a result arriving afterwards is dropped.
     */
    private void callBack(int status, Object data, String err_msg) {
        // 如果uuid不相等，代表在Activity销毁后，返回的值，类似于自杀窗口
        if (!TextUtil.isEmpty(mUUID) && mUUID.equals(sListenerUUID)) {
            if (sAuthorizeListener != null) {
                sAuthorizeListener.onCallBack(status, data, err_msg);
            }
        }
    }

    public static void setListener(String uuid, AuthorizeListener authorizeListener) {
        sAuthorizeListener = authorizeListener;
        sListenerUUID = uuid;
    }

    /**
     * 启动授权页面
     * 
     * @param act
     * @param appKey
     * @param appSec
     * @param redirectUrl
     * @param snsType   类型
     * @param uuid      调用方uuid
     */
    public static void startActivity(Activity act, String appKey, String appSec, String redirectUrl, int snsType, String uuid) {
        // Parameters travel as intent extras under the keys initData reads. The caller must
        // already have called setListener with the same uuid.
        Intent intent = new Intent();
        intent.setClass(act, WebOauthActivity.class);
        intent.putExtra("appKey", appKey);
        intent.putExtra("appSec", appSec);
        intent.putExtra("redirectUrl", redirectUrl);
        intent.putExtra("snsType", snsType);
        intent.putExtra("uuid", uuid);
        act.startActivity(intent);
    }

    /** 启动新浪授权页面 */
    public static void startSinaActivity(Activity act, String appKey, String appSec, String redirectUrl, String uuid) {
        startActivity(act, appKey, appSec, redirectUrl, 101, uuid);
    }

}
