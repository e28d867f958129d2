/*
 * Null-tolerant string checks for the payment code.
 */
package com.torbelio.payment;

/**
 * 支付模块的文本工具
 */
public class TextUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * 是否只含英文字符(可打印的ASCII: 字母、数字、空格和标点); null为false
     */
    public static boolean isChar(String text) {
        // matches tests the whole string, so an empty string gives true and a single character
        // outside the range gives false.
        return text != null && text.matches("[\\x20-\\x7E]*");
    }
}
