/*
 * Serializable order-detail holder with no fields of its own, passed to the pay callbacks.
 */
package com.torbelio.android.order.bean;

import java.io.Serializable;

/**
 * The order module's order detail as handed to the pay callbacks. The app reads none of its
 * fields.
 */
public class OrderInfoNew implements Serializable {

    private static final long serialVersionUID = 1L;
}
