/*
 * Immutable Serializable triple of a field key, its label and its value. All three are set once by
 * the constructor and have only getters, so changing an entry means building a new one.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import java.io.Serializable;

/**
 * One line of order user info: the field key, its Chinese label and the value.
 */
public class OrderToPayUserMessageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String key_cn;
    private String value;

    public OrderToPayUserMessageItem(String key, String key_cn, String value) {
        this.key = key;
        this.key_cn = key_cn;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getKey_cn() {
        return key_cn;
    }

    public String getValue() {
        return value;
    }
}
