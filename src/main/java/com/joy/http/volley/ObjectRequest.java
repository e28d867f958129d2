package com.joy.http.volley;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.androidex.http.task.HttpTaskClient;
import com.joy.http.JoyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A GET request whose reply is read into clazz: String gives the body text, any other class is
 * parsed from the body with fastjson. Subclasses read other reply shapes in parse.
 */
public class ObjectRequest<T> {

    private static final int TIMEOUT_MS = 15000;

    private final String mUrl;
    protected final Class<T> mClazz;
    private final Map<String, String> mParams;
    private final Map<String, String> mHeaders;

    public ObjectRequest(String url, Class<T> clazz, Map<String, String> params, Map<String, String> headers) {
        mUrl = url;
        mClazz = clazz;
        mParams = params;
        mHeaders = headers;
    }

    /** The URL with the params as its query string. */
    private String getUrl() {
        if (mParams == null || mParams.isEmpty()) {
            return mUrl;
        }
        Uri.Builder b = Uri.parse(mUrl).buildUpon();
        for (Map.Entry<String, String> e : mParams.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return b.build().toString();
    }

    /**
     * Fetches and parses on the calling thread. The URL goes through HttpTaskClient.rewriteUrl;
     * when that changes it, the original host is sent in X-Original-Host.
     */
    public T execute() throws JoyError {
        String url = getUrl();
        String target = HttpTaskClient.rewriteUrl(url);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(target).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (!target.equals(url)) {
                conn.setRequestProperty("X-Original-Host", new URL(url).getHost());
            }
            if (mHeaders != null) {
                for (Map.Entry<String, String> e : mHeaders.entrySet()) {
                    if (e.getValue() != null) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new JoyError(code, "HTTP " + code + " " + conn.getResponseMessage());
            }
            return parse(read(conn.getInputStream()));
        } catch (IOException e) {
            throw new JoyError(JoyError.CODE_NETWORK, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected T parse(String body) throws JoyError {
        if (mClazz == String.class) {
            return (T) body;
        }
        try {
            T bean = JSON.parseObject(body, mClazz);
            if (bean == null) {
                throw new JoyError(JoyError.CODE_PARSE, "empty reply");
            }
            return bean;
        } catch (RuntimeException e) {
            throw new JoyError(JoyError.CODE_PARSE, e);
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
