/*
 * Signs content with SIGN_KEY, both encoded as UTF-8, treating null content as an empty string.
 * The 32-byte digest becomes 64 hex characters, and any crypto failure is rethrown unchecked.
 */
package com.torbelio.android.qyerguide.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口签名: 对签名串做 HmacSHA256, 结果为小写十六进制串
 */
public class EncryptUtil {

    private static final String SIGN_KEY = "YOUR_SIGN_SECRET";

    public static String encode(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff turns negative bytes into 0..255, so -1 prints as "ff" instead of a
                // sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
