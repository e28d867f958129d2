/*
 * Splits a raw payment result string on ';' into key=value parts and keeps only resultStatus and
 * result.
 */
package com.torbelio.android.qyerguide.utils.deal.alipay;

/**
 * 支付宝支付结果串, 形如 resultStatus={9000};memo={...};result={...}
 */
public class Result {

    /**
     * Both start empty, so the getters never return null, even for null input.
     */
    private String resultStatus = "";
    private String result = "";

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Parts without '=' are skipped. Keys other than resultStatus and result, such as memo,
        // are dropped.
        for (String part : rawResult.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 1).trim();
            // One pair of surrounding braces is removed after trimming, e.g. "resultStatus={9000}"
            // gives "9000". Values without both braces are kept as they are.
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
