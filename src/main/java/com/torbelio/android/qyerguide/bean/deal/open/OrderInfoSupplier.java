/*
 * Field-less Serializable type; its only member is serialVersionUID, fixed at 1.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import java.io.Serializable;

/**
 * 供应商 of an order (supplier). Only kept as a type inside OrderInfo; its fields are not read.
 */
public class OrderInfoSupplier implements Serializable {

    private static final long serialVersionUID = 1L;
}
