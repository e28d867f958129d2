/*
 * Lenient Base64 decoding: whitespace is ignored, and null comes back for null or invalid input
 * instead of an exception.
 */
package com.torbelio.android.qyerguide.utils.deal.alipay;

/**
 * Base64 解码, 忽略空白字符; 不是合法 Base64 时返回 null
 */
public final class Base64 {

    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        try {
            // Strips spaces and line breaks first. The basic decoder rejects URL-safe '-' and '_',
            // which then gives null.
            return java.util.Base64.getDecoder().decode(data.replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
