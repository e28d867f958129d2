/*
 * Extends the base share callback with codes -3 to -5, after the base codes -1 and -2, for OAuth2
 * and share failures.
 */
package com.torbelio.android.qyerguide.share.util;

public interface ShareListener extends ShareBaseListener {

    int ERROR_OAUTH2_PARSE   = -3;
    int ERROR_OAUTH2_OTHER   = -4;
    int ERROR_SHARE_FAILED   = -5;

    public void onSuccess();

    public void onFailed(int errorCode);

}
