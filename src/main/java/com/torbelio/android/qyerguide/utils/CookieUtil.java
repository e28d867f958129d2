/*
 * Moves the login cookie between the app's persistent cookie store and the cookie managers of the
 * platform WebView and the X5 WebView, clears all three on logout, and asks the server to reissue
 * it. synCookies(Context) looks up the stored cdb_auth cookie for the site root and, if it finds
 * one, writes it into both managers. refreshCookie falls back to that local sync when its server
 * request fails.
 */
package com.torbelio.android.qyerguide.utils;

import android.content.Context;
import android.os.Build;

import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.joy.http.JoyHttp;
import com.joy.http.qyer.QyerReqFactory;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.httptask.BaseHtpUtil;
import com.torbelio.android.qyerguide.prefs.PersistentCookieStore;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;

import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class CookieUtil {

    public static boolean synCookies(Context context) {
        // The result is true only when a cdb_auth cookie was found and pushed to both managers;
        // saveCookieTime runs either way.
        boolean isSync = false;
        URI baseUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                baseUri = new URI("https", "www.torbelio.com", "/", null);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return isSync;
            }
        } else {
            baseUri = URI.create("https://.torbelio.com/");
        }

        List<HttpCookie> cookies = new PersistentCookieStore(context).get(baseUri);
        String cookie = "";
        // If several cookies are named cdb_auth, the last one in the list wins.
        // HttpCookie.toString gives the header form, such as name=value.
        for (HttpCookie e : cookies) {
            if ("cdb_auth".equals(e.getName())) {
                cookie = e.toString();
            }
        }

        if(TextUtil.isNotEmpty(cookie)){
            isSync = true;
            synCookies("https://.torbelio.com/", cookie);
            synCookiesX5(context, "https://.torbelio.com/", cookie);
        }
        LogMgr.e(CookieUtil.class.getSimpleName()+"  cookie: "+cookie);
        QaApplication.getCommonPrefs().saveCookieTime();
        return isSync;
    }

    public static void synCookiesX5(Context context, String url, final String... cookie) {
        // Unlike the platform version below, this does not clear the X5 jar first; it only adds.
        // createInstance has to run before CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String str : cookie) {
            cookieManager.setCookie(url, str);
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 同步Cookies到WebView
     * 建议传入域名
     * "https://.torbelio.com/"
     */
    public static void synCookies(String url, final String... cookie) {
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Every cookie in the platform WebView jar is removed before the given ones are set, so
        // only these remain. The removal callback does nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    return;
                }
            });
        } else {
            cookieManager.removeAllCookie();
        }

        for (String str : cookie) {
            cookieManager.setCookie(url, str);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, flush writes the cookies to persistent storage.
            cookieManager.flush();
        }
    }


    /**
     * 清除Cookies
     */
    public static void removeX5Cookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    public static void removeCookies() {
        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        cookieManager.removeAllCookies(value -> {
        });
        cookieManager.flush();
    }

    public static void removeLocalCookie(Context context) {
        PersistentCookieStore persistentCookieStore = new PersistentCookieStore(context);
        // Clears the persistent store first, then the X5 jar, then the platform WebView jar.
        persistentCookieStore.removeAll();
        removeX5Cookies();
        removeCookies();
    }

    public static void refreshCookie(Context context){
        Map<String, String> queryMap = BaseHtpUtil.getDefaultParams();
        // The request sends the default params plus the current user's oauth token. Success only
        // logs; on error it falls back to synCookies(context), which pushes the locally stored
        // cookie instead.
        queryMap.put("oauth_token", QaApplication.getUserManager().getUserToken());

        JoyHttp.getLauncher().launchRefreshOnly(QyerReqFactory.newGet("https://open.torbelio.com/user/setuserlogincookie", String.class, queryMap)).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                LogMgr.e("setuserlogincookie success");
            }
        }, new Action1<Throwable>() {

            @Override
            public void call(Throwable throwable) {
                LogMgr.e("setuserlogincookie error");
                CookieUtil.synCookies(context);
            }
        });
    }

    public static void clearCookieInfo() {
    }
}
