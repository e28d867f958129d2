package com.torbelio.android.auth.manager;

import com.torbelio.android.auth.sso.SNSBean;

/**
 * 账号任务(登录/注册)的回调
 */
public interface AccountListener {

    void onAccountTaskPre();

    void onAccountTaskSuccess(Object user);

    void onAccountTaskFailed(String failInfo, int resultCode, SNSBean snsBean);
}
