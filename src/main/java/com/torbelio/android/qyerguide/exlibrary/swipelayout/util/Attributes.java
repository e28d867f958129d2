/*
 * Choice between one or several swipe items open at a time.
 */
package com.torbelio.android.qyerguide.exlibrary.swipelayout.util;

public class Attributes {

    /** Single: 同时只能打开一项; Multiple: 可同时打开多项 */
    public enum Mode {
        Single, Multiple
    }
}
