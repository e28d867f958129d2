/*
 * Parses JSON array text into a typed list with fastjson.
 */
package com.torbelio.android.hotel.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转对象(fastjson 实现)
 */
public class GsonUtils {

    /** JSON 数组转列表; 空文本得到空列表 */
    public static <T> List<T> getListFromJSON(String json, Class<T> clazz) {
        // Text that is only whitespace also counts as blank and never reaches the parser.
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        return JSON.parseArray(json, clazz);
    }
}
