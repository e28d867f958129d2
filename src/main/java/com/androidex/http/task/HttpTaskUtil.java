package com.androidex.http.task;

import com.androidex.http.params.HttpTaskParams;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

/**
 * 把url、参数和请求头填入apache的请求对象
 */
public class HttpTaskUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** 参数按UTF-8编码拼在url的查询串后 */
    public static void setParamsByGetRequest(HttpGet get, String url, List<NameValuePair> params, Map<String, String> headers) {
        if (params != null && !params.isEmpty()) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + URLEncodedUtils.format(params, UTF_8);
        }
        setUriAndHeaders(get, url, headers);
    }

    /** 参数作为 application/x-www-form-urlencoded 的请求体 */
    public static void setParamsByPostRequest(HttpPost post, String url, List<NameValuePair> params, Map<String, String> headers) {
        setUriAndHeaders(post, url, headers);
        if (params != null) {
            post.setEntity(new UrlEncodedFormEntity(params, UTF_8));
        }
    }

    /** 字符串参数和字节参数组成 multipart/form-data 请求体 */
    public static void setParamsByUploadRequest(HttpPost post, String url, List<NameValuePair> params,
                                                Map<String, byte[]> byteParams, Map<String, String> headers) throws IOException {
        setUriAndHeaders(post, url, headers);
        String boundary = "----ExBoundary" + System.nanoTime();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (NameValuePair p : params) {
            writePart(out, boundary, p.getName(), null);
            out.write(String.valueOf(p.getValue()).getBytes(UTF_8));
            out.write("\r\n".getBytes(UTF_8));
        }
        for (Map.Entry<String, byte[]> e : byteParams.entrySet()) {
            writePart(out, boundary, e.getKey(), e.getKey());
            out.write(e.getValue());
            out.write("\r\n".getBytes(UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
        post.setEntity(new ByteArrayEntity(out.toByteArray(),
                ContentType.create("multipart/form-data").withParameters(new org.apache.http.message.BasicNameValuePair("boundary", boundary))));
    }

    /** 按参数的请求方式生成请求对象 */
    static HttpRequestBase newRequest(HttpTaskParams params) throws IOException {
        if (params.getMethod() == HttpTaskParams.METHOD_GET) {
            HttpGet get = new HttpGet();
            setParamsByGetRequest(get, params.getUrl(), params.getStringParams(), params.getHeaders());
            return get;
        }
        HttpPost post = new HttpPost();
        if (params.getMethod() == HttpTaskParams.METHOD_UPLOAD) {
            setParamsByUploadRequest(post, params.getUrl(), params.getStringParams(), params.getByteParams(), params.getHeaders());
        } else {
            setParamsByPostRequest(post, params.getUrl(), params.getStringParams(), params.getHeaders());
        }
        return post;
    }

    private static void writePart(ByteArrayOutputStream out, String boundary, String name, String fileName) throws IOException {
        StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append('"');
        if (fileName != null) {
            sb.append("; filename=\"").append(fileName).append("\"\r\nContent-Type: application/octet-stream");
        }
        out.write(sb.append("\r\n\r\n").toString().getBytes(UTF_8));
    }

    private static void setUriAndHeaders(HttpRequestBase request, String url, Map<String, String> headers) {
        request.setURI(URI.create(url));
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                request.setHeader(h.getKey(), h.getValue());
            }
        }
    }
}
