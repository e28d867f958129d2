/*
 * Handles callbacks the WeChat SDK delivers to this activity. Get-message and show-message
 * requests go to goToShowMsg. A successful share response closes the activity, and every other
 * response goes to the parent WXAuthActivty's onResp.
 */
package com.torbelio.android.qyerguide.wxapi;

import com.torbelio.android.auth.sso.weixin.WXAuthActivty;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * <p>
 * <b>包名：</b>com.torbelio.android.qyerguide.wxapi<br/>
 * <b>描述：</b>微信认证/支付等返回使用<br/>
 */
public class WXEntryActivity extends WXAuthActivty {

    /**
     * Requests WeChat sends into the app. Show-message requests go to the handler, and any
     * other request is ignored.
     */
    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                // Get-message requests are forwarded only when they carry a show-message payload;
                // other request objects of that type are dropped.
                if (req instanceof ShowMessageFromWX.Req) {
                    goToShowMsg((ShowMessageFromWX.Req) req);
                }
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a share response with ERR_OK finishes here, so a failed or cancelled share reaches
        // the parent handler like any other response.
        if (resp instanceof SendMessageToWX.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            finish();
        } else {
            super.onResp(resp);
        }
        // This runs after the branch above, so a mini-program launch response has already gone to
        // the parent handler before its extMsg is read.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg;
        }
    }
}
