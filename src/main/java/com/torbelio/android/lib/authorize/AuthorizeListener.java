package com.torbelio.android.lib.authorize;

import android.app.Activity;

/**
 * 第三方授权回调. code: 1000 成功, 2001 开始换取用户信息, -1001 取消, -1003 授权失败,
 * -1004 无网络, -1005 未安装客户端.
 */
public interface AuthorizeListener {

    /** 授权页打开时调用, 可显示加载框 */
    void onPre(Activity activity);

    void onCallBack(int code, Object result, String subMessage);

    /** 关闭 onPre 中显示的加载框 */
    void cancelDialog();
}
