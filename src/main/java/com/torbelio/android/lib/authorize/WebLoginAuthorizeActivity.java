/*
 * Shows a web login page in a WebView and checks the text of every loaded page for a JSON answer,
 * which it parses into AuthorizeData for a shared AuthorizeListener. The caller first stores the
 * listener and a UUID with setListener, then starts the activity with the same UUID as an intent
 * extra. initData closes the activity unless the two match. Each page load hides the view and
 * injects script that sends the page text back through the local_obj bridge. Login pages are shown
 * again, while a JSON answer ends the flow. Because the bridge runs off the main thread,
 * visibility changes go through mHandler.
 */
package com.torbelio.android.lib.authorize;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.androidex.util.TextUtil;
import com.torbelio.android.lib.R;
import com.torbelio.android.lib.activity.QyerActivity;

public class WebLoginAuthorizeActivity extends QyerActivity {
    /**
     * Default login type, and the value that selects the weibo title in initTitleView. Any other
     * value, such as QQ_TYPE, gets the QQ title.
     */
    public static final int    WEIBO_TYPE                  = 1000;

    public static final int    QQ_TYPE                     = 1001;

    // 传入参数key
    public static final String EXTRA_KEY_INTEGER_TYPE      = "login_type";

    public static final String EXTRA_KEY_STRING_CLIENT_ID  = "client_id";

    public static final String EXTRA_KEY_STRING_CLIENT_SECRET = "client_secret";

    public static final String EXTRA_KEY_STRING_URL        = "url";

    public static final String EXTRA_KEY_STRING_UUID       = "listener_uuid";

    /**
     * Message codes for mHandler, sent by showSource and onPageFinished to hide or show the
     * WebView.
     */
    private final int          HIDE_WEBVIEW                = 100;

    private final int          SHOW_WEBVIEW                = 101;

    LinearLayout               mLayout;

    private WebView            mWvContent;

    // 传递参数
    private int                mAuthorizeType;

    private String             mAuthorizeUrl;

    /**
     * UUID this instance was launched with. It is compared with sListenerUUID before any result is
     * delivered.
     */
    private String             mUUID                       = "";

    // 保存回调listener以及标识
    private static AuthorizeListener sWebAuthorizeListener;
    private static String         sListenerUUID            = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWebView();
        setContentView(mLayout);
    }

    @Override
    public void initData() {
        mUUID = getIntent().getStringExtra(EXTRA_KEY_STRING_UUID);
        // A mismatched UUID means the registered listener belongs to another request or was
        // already cleared, so nothing is loaded.
        if (!mUUID.equals(sListenerUUID)) {
            finish();
            return;
        }
        // Without the extra, the type falls back to WEIBO_TYPE.
        mAuthorizeType = getIntent().getIntExtra(EXTRA_KEY_INTEGER_TYPE, WEIBO_TYPE);
        mAuthorizeUrl = getIntent().getStringExtra(EXTRA_KEY_STRING_URL);
    }

    @Override
    protected void initTitleView() {
        if (mAuthorizeType == WEIBO_TYPE) {
            addTitleMiddleTextViewWithBack(R.string.login_by_weibo);
        } else {
            addTitleMiddleTextViewWithBack(R.string.login_by_qq);
        }
    }

    @Override
    protected void initContentView() {
        // 设置回调Pre值
        if (sWebAuthorizeListener != null) {
            sWebAuthorizeListener.onPre(this);
        }
        // Script must be enabled for the injected call in onPageFinished to run. Clearing cache
        // and form data, together with LOAD_NO_CACHE, makes each login start from a freshly
        // fetched page.
        mWvContent.getSettings().setJavaScriptEnabled(true);
        mWvContent.clearCache(true);
        mWvContent.clearFormData();
        mWvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes InJavaScriptLocalObj under the name the injected call uses. It is registered
        // before loadUrl so the first page already has it.
        mWvContent.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
        mWvContent.loadUrl(mAuthorizeUrl);
        // 页面加载完成时取消Dialog
        mWvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress can still arrive after finish has run. Returning here keeps the dialog
                // from being touched again.
                if (isFinishing()) {
                    return;
                }
                // Progress 100 means the page has loaded, so the listener's loading dialog is
                // dismissed.
                if (progress >= 100) {
                    if (sWebAuthorizeListener != null) {
                        sWebAuthorizeListener.cancelDialog();
                    }
                }
            }
        });

        mWvContent.setWebViewClient(new MyWebViewClient());
    }

    @Override
    public void finish() {
        super.finish();
        //取消Dialog
        if (sWebAuthorizeListener != null) {
            sWebAuthorizeListener.cancelDialog();
        }
        setListener("", null);
    }

    /**
     * 提供接口给js调用
     */
    public class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            mHandler.sendEmptyMessage(HIDE_WEBVIEW);
            try {
                // A page whose text contains neither "status" nor "data", such as an ordinary
                // sign-in form, is shown again. Text like {"status":1,"data":{}} takes the parse
                // path.
                if (isNotJson(html)) {
                    //非JSON时显示
                    mHandler.sendEmptyMessage(SHOW_WEBVIEW);
                } else {
                    AuthorizeData data = AuthorizeData.parseWebViewLoginResponse(html);
                    // 如果uuid不相等，代表在Activity销毁后，返回的值，类似于自杀窗口
                    if (!TextUtil.isEmpty(mUUID) && mUUID.equals(sListenerUUID)) {
                        if (sWebAuthorizeListener != null) {
                            sWebAuthorizeListener.onCallBack(1000, data, "");
                        }
                    }
                    finish();
                }
            } catch (Exception e) {
                // A parse failure is only printed. The view stays hidden and the activity stays
                // open.
                e.printStackTrace();
            }
        }
    }

    final class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Log.v("WebLoginAturhorize", "url  =  " + url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // html加载完成之后，解析html数据
            super.onPageFinished(view, url);
            // Hiding the view before the script runs keeps the raw text of a JSON answer off the
            // screen. showSource shows the view again for normal pages.
            mHandler.sendEmptyMessage(HIDE_WEBVIEW);
            // Reads the rendered text of the whole html element, not its markup, and passes it to
            // InJavaScriptLocalObj.showSource.
            view.loadUrl("javascript:window.local_obj.showSource(document.getElementsByTagName('html')[0].innerText);");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // On a load error, the page content is replaced by the no-network message, loaded as
            // HTML.
            view.loadDataWithBaseURL(null, getResources().getString(R.string.toast_common_no_network), "text/html", "utf-8", null);
        }

    }

    /**
     * Builds the layout in code from the application context: a vertical white LinearLayout with
     * one WebView that fills it.
     */
    private void initWebView() {
        mLayout = new LinearLayout(getApplicationContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.setBackgroundColor(getResources().getColor(android.R.color.white));
        mWvContent = new WebView(getApplicationContext());
        mLayout.addView(mWvContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Created together with the activity on the main thread, so messages sent from the script
     * bridge are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_WEBVIEW:
                    mWvContent.setVisibility(View.VISIBLE);
                    break;
                case HIDE_WEBVIEW:
                    mWvContent.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isNotJson(String json){
        // Plain substring search, not JSON validation. Any text containing either word counts as
        // an answer.
        return json.indexOf("status") == -1 && json.indexOf("data") == -1;
    }

    public static void setListener(String uuid, AuthorizeListener authorizeListener) {
        sWebAuthorizeListener = authorizeListener;
        sListenerUUID = uuid;
    }

    /**
     * Uses startActivity, so no result reaches onActivityResult. The outcome arrives only through
     * the listener registered with setListener under the same uuid.
     */
    public static void startActivityForResult(Activity activity, String clientId, String clientSecret, int loginType, String uuid, String url) {
        Intent intent = new Intent(activity, WebLoginAuthorizeActivity.class);
        intent.putExtra(WebLoginAuthorizeActivity.EXTRA_KEY_INTEGER_TYPE, loginType);
        intent.putExtra(WebLoginAuthorizeActivity.EXTRA_KEY_STRING_CLIENT_ID, clientId);
        intent.putExtra(WebLoginAuthorizeActivity.EXTRA_KEY_STRING_CLIENT_SECRET, clientSecret);
        intent.putExtra(WebLoginAuthorizeActivity.EXTRA_KEY_STRING_UUID, uuid);
        intent.putExtra(WebLoginAuthorizeActivity.EXTRA_KEY_STRING_URL, url);
        activity.startActivity(intent);
    }

}
