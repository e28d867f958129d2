/*
 * Empty Serializable type with a fixed serialVersionUID of 1, declaring no fields or methods.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import java.io.Serializable;

/**
 * 订单表单 of an order (orderform). Only kept as a type inside OrderInfo; its fields are not read.
 */
public class OrderInfoOrderform implements Serializable {

    private static final long serialVersionUID = 1L;
}
