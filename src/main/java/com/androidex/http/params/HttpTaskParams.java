/*
 * Built through newGet, newPost or newUpload, which fix the method and url; parameters, headers
 * and byte parameters are then added and read back through the getters.
 */
package com.androidex.http.params;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次http请求的参数：方式、url、参数(按加入顺序)、请求头和上传的字节参数
 */
public class HttpTaskParams {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    public static final int METHOD_UPLOAD = 3;

    private final int mMethod;
    private final String mUrl;
    /**
     * A list, so repeated names are kept as separate pairs in the order they were added.
     */
    private final List<NameValuePair> mStringParams = new ArrayList<NameValuePair>();
    /**
     * LinkedHashMap keeps first-insertion order, and putting an existing name replaces its value
     * without moving it.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    /**
     * The same map rules as mHeaders apply: one value per name, in first-insertion order.
     */
    private final Map<String, byte[]> mByteParams = new LinkedHashMap<String, byte[]>();

    private HttpTaskParams(int method, String url) {
        mMethod = method;
        mUrl = url;
    }

    public static HttpTaskParams newGet(String url) {
        return new HttpTaskParams(METHOD_GET, url);
    }

    public static HttpTaskParams newPost(String url) {
        return new HttpTaskParams(METHOD_POST, url);
    }

    /** multipart/form-data 上传 */
    public static HttpTaskParams newUpload(String url) {
        return new HttpTaskParams(METHOD_UPLOAD, url);
    }

    public void addParam(String name, String value) {
        mStringParams.add(new BasicNameValuePair(name, value));
    }

    /** 同名请求头后加的覆盖先加的 */
    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public void addByteParam(String name, byte[] value) {
        mByteParams.put(name, value);
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The getters return the live collections, so changes made to them change these parameters.
     */
    public List<NameValuePair> getStringParams() {
        return mStringParams;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, byte[]> getByteParams() {
        return mByteParams;
    }
}
