package com.torbelio.android.lib.activity;

/**
 * 承载Fragment并带页面框架请求的Activity
 */
public abstract class QyerHttpFrameFragmentActivity<T> extends QyerHttpFrameActivity<T> {
}
