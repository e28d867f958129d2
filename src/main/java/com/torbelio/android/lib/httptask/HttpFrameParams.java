/*
 * Pairs the request parameters of a page-frame request with the class its reply data is parsed
 * into. Both fields are public and can be reassigned.
 */
package com.torbelio.android.lib.httptask;

import com.androidex.http.params.HttpTaskParams;

/**
 * 页面框架请求: 请求参数及返回数据的解析类型
 */
public class HttpFrameParams {

    public HttpTaskParams params;
    public Class<?>       clazz;

    public HttpFrameParams(HttpTaskParams params, Class<?> clazz) {
        this.params = params;
        this.clazz = clazz;
    }
}
