/*
 * Implements java.net.CookieStore with an in-memory map mirrored to a private SharedPreferences
 * file, so cookies survive restarts. The constructor loads every stored entry, and add and the
 * remove methods update the map and the file together, writing asynchronously with apply. Expiry
 * is stored as an absolute time and turned back into a remaining max-age on load. All public
 * methods are synchronized on the store.
 */
package com.torbelio.android.qyerguide.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 持久化的cookie存储, 每个cookie以"域名|路径|名称"为键保存在SharedPreferences中, 过期的cookie在读取时丢弃
 */
public class PersistentCookieStore implements CookieStore {

    private static final String FILE_NAME = "qyer_cookie_prefs";

    private final SharedPreferences  mPrefs;
    private final Map<String, HttpCookie> mCookies = new HashMap<String, HttpCookie>();

    public PersistentCookieStore(Context context) {
        mPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            // Entries that fail to decode, such as the empty string written when encoding failed,
            // are skipped but stay in the file.
            HttpCookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null) {
                mCookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        // The defaults are filled in before the key is built, so a cookie with no domain or path
        // is keyed by the request host and "/".
        if (cookie.getDomain() == null && uri != null) {
            cookie.setDomain(uri.getHost());
        }
        if (cookie.getPath() == null) {
            cookie.setPath("/");
        }
        String key = cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
        // An expired cookie, such as one sent with max-age 0, deletes any stored cookie with the
        // same domain, path and name instead of being saved.
        if (cookie.hasExpired()) {
            mCookies.remove(key);
            mPrefs.edit().remove(key).apply();
        } else {
            mCookies.put(key, cookie);
            mPrefs.edit().putString(key, encode(cookie)).apply();
        }
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        String host = uri.getHost();
        String path = uri.getPath() == null || uri.getPath().length() == 0 ? "/" : uri.getPath();
        for (HttpCookie cookie : getCookies()) {
            String domain = cookie.getDomain();
            // A cookie matches when its domain equals the host ignoring case, when
            // HttpCookie.domainMatches accepts it, or when the domain is the host with a leading
            // dot; a null host matches nothing. The cookie's path must also be a plain prefix of
            // the request path, which defaults to "/".
            boolean hostMatch = host != null && (host.equalsIgnoreCase(domain) || HttpCookie.domainMatches(domain, host)
                    || (domain.startsWith(".") && host.equalsIgnoreCase(domain.substring(1))));
            if (hostMatch && path.startsWith(cookie.getPath())) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<HttpCookie>();
        // Expired cookies are filtered out here but stay in the map and the file until add or
        // remove replaces them.
        for (HttpCookie cookie : new ArrayList<HttpCookie>(mCookies.values())) {
            if (!cookie.hasExpired()) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<URI> getURIs() {
        List<URI> result = new ArrayList<URI>();
        for (HttpCookie cookie : getCookies()) {
            String domain = cookie.getDomain().startsWith(".") ? cookie.getDomain().substring(1) : cookie.getDomain();
            result.add(URI.create("http://" + domain + cookie.getPath()));
        }
        return result;
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        for (Map.Entry<String, HttpCookie> entry : mCookies.entrySet()) {
            if (entry.getValue().equals(cookie)) {
                // Returning right after the removal means the loop never continues over the map it
                // just modified. The match relies on HttpCookie.equals.
                mCookies.remove(entry.getKey());
                mPrefs.edit().remove(entry.getKey()).apply();
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean had = !mCookies.isEmpty();
        mCookies.clear();
        mPrefs.edit().clear().apply();
        return had;
    }

    private static String encode(HttpCookie cookie) {
        try {
            JSONObject json = new JSONObject();
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("secure", cookie.getSecure());
            // 会话cookie(maxAge -1)不带过期时间
            if (cookie.getMaxAge() >= 0) {
                // Example: max-age 3600 saved at time T gives expiry T + 3,600,000 ms. Decoding
                // 600 s later restores max-age 3000, and a past expiry is clamped to 0, so
                // hasExpired is true.
                json.put("expiry", System.currentTimeMillis() + cookie.getMaxAge() * 1000L);
            }
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static HttpCookie decode(String text) {
        try {
            JSONObject json = new JSONObject(text);
            HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value"));
            cookie.setDomain(json.getString("domain"));
            cookie.setPath(json.optString("path", "/"));
            cookie.setSecure(json.optBoolean("secure"));
            cookie.setVersion(0);
            if (json.has("expiry")) {
                cookie.setMaxAge(Math.max(0, (json.getLong("expiry") - System.currentTimeMillis()) / 1000));
            }
            return cookie;
        } catch (Exception e) {
            return null;
        }
    }
}
