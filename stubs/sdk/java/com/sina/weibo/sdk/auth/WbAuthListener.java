// Stand-in for the Weibo SDK 4.x WbAuthListener (not served by any registry): the result of an SSO authorization.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
