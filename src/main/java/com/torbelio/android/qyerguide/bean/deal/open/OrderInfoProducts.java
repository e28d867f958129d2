/*
 * Serializable type with no fields or methods, only a fixed serialVersionUID of 1.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import java.io.Serializable;

/**
 * 购买的产品 of an order (products). Only kept as a type inside OrderInfo; its fields are not read.
 */
public class OrderInfoProducts implements Serializable {

    private static final long serialVersionUID = 1L;
}
