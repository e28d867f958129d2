package com.torbelio.android.auth.sso.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbelio.android.auth.AuthInfoConfig;

/**
 * 微信回调页(应用的 wxapi.WXEntryActivity 继承它): 把微信送来的 Intent 交给 SDK 解析,
 * 请求由子类的 onReq 处理, 响应默认关闭本页.
 */
public abstract class WXAuthActivty extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, AuthInfoConfig.getInstance().WX_APP_ID, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /** 不是微信送来的 Intent 时直接关闭 */
    private void handleIntent(Intent intent) {
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }
}
