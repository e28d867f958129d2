package com.joy.http.qyer;

import java.util.Map;

public class QyerReqFactory {

    /** A GET of url with params as its query, whose reply data is read into clazz. */
    public static <T> QyerRequest<T> newGet(String url, Class<T> clazz, Map<String, String> params) {
        return newGet(url, clazz, params, null);
    }

    public static <T> QyerRequest<T> newGet(String url, Class<T> clazz, Map<String, String> params, Map<String, String> headers) {
        return new QyerRequest<>(url, clazz, params, headers);
    }
}
