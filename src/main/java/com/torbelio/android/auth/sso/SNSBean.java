package com.torbelio.android.auth.sso;

/**
 * 登录模块的第三方账号数据, 字段同 lib.authorize.SNSBean
 */
public class SNSBean extends com.torbelio.android.lib.authorize.SNSBean {

    private static final long serialVersionUID = 1L;
}
