/*
 * Starts a Weixin login through the OpenSDK. After checking the network and the app, it registers
 * the listener with WXActivity and sends an authorization request whose state is this instance's
 * UUID. WXActivity compares that state when the response returns.
 */
package com.torbelio.android.lib.authorize;

import android.app.Activity;

import com.androidex.context.ExApplication;
import com.androidex.util.DeviceUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

public class WeixinAuthorizeUtil {

    private Activity     mContext;
    private IWXAPI api;
    private AuthorizeListener mAuthorizeListener;
    private IValueInfo mValueInfo;
    private String       mUUID;

    public WeixinAuthorizeUtil(Activity context, AuthorizeListener authorizeListener, IValueInfo valueInfo) {
        this.mContext = context;
        this.mAuthorizeListener = authorizeListener;
        this.mValueInfo = valueInfo;
        this.mUUID = UUID.randomUUID().toString();
        initAPI();
    }

    private void initAPI() {
        if (api == null) {
            // Built once, in the constructor, from the application context and registered under
            // the app id.
            api = WXAPIFactory.createWXAPI(ExApplication.getContext(), mValueInfo.getWeixinAppId(), false);
            api.registerApp(mValueInfo.getWeixinAppId());
        }
    }

    public void startLogin() {
        // 检查是否有网络
        if (DeviceUtil.isNetworkDisable()) {
            // Each check reports its own status: -1004 for no network and -1005 for no client.
            // Only the last branch sends a request.
            mAuthorizeListener.onCallBack(-1004, null, "");
        }
        // 检查是否有客户端
        else if (!api.isWXAppInstalled()) {
            mAuthorizeListener.onCallBack(-1005, null, null);
        }
        // 有客户端走SSO
        else {
            loginBySSO();
        }

    }

    private void loginBySSO() {
        // Registering before sendReq is required. WXActivity finishes on creation when no listener
        // is set, and it rejects responses whose state differs from mUUID.
        WXActivity.setListener(mUUID, mAuthorizeListener);
        // 发送授权请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = mUUID;
        api.sendReq(req);
    }

}
