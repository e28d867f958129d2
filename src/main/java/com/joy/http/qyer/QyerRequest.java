package com.joy.http.qyer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.joy.http.JoyError;
import com.joy.http.volley.ObjectRequest;
import com.joy.utils.TextUtil;

import java.util.Map;

/**
 * A request to the app's API, whose reply is the envelope QyerJsonListener reads: "data" is
 * required; with "error_code" that is the status (0 = OK), otherwise "status" (1 = OK) with its
 * "info" message. On success data is read into the bean class (String keeps its JSON text, empty
 * data gives a new instance); any other status is reported as a JoyError with that code.
 */
public class QyerRequest<T> extends ObjectRequest<T> {

    public QyerRequest(String url, Class<T> clazz, Map<String, String> params, Map<String, String> headers) {
        super(url, clazz, params, headers);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T parse(String body) throws JoyError {
        JSONObject json;
        try {
            json = JSON.parseObject(body);
        } catch (RuntimeException e) {
            throw new JoyError(JoyError.CODE_PARSE, e);
        }
        if (json == null || !json.containsKey("data")) {
            throw new JoyError(JoyError.CODE_PARSE, "reply without data");
        }
        boolean hasErrorCode = json.containsKey("error_code");
        int status = hasErrorCode ? json.getIntValue("error_code") : json.getIntValue("status");
        if (hasErrorCode ? status != 0 : status != 1) {
            throw new JoyError(status, TextUtil.filterNull(json.getString("info")));
        }
        String data = json.getString("data");
        try {
            if (mClazz == String.class) {
                return (T) TextUtil.filterNull(data);
            }
            return TextUtil.isEmpty(data) ? mClazz.newInstance() : JSON.parseObject(data, mClazz);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new JoyError(JoyError.CODE_PARSE, e);
        }
    }
}
