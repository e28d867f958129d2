/*
 * Holds two switch values as text, both empty until set, with setters filtering null through
 * TextUtil.filterNull.
 */
package com.torbelio.android.qyerguide.bean.main;

import com.androidex.util.TextUtil;

/**
 * 功能开关 (app/function_switchs): the third-party logins to hide, comma separated (e.g. "wx"),
 * and the key for one-key login.
 */
public class FunctionSwitches {
    /**
     * Kept as one comma-separated string that nothing here splits, so a reader must split it; an
     * empty value lists nothing.
     */
    private String deniedThirdPartyLogin = "";
    private String login_key             = "";

    public String getDeniedThirdPartyLogin() {
        return deniedThirdPartyLogin;
    }

    public void setDeniedThirdPartyLogin(String deniedThirdPartyLogin) {
        this.deniedThirdPartyLogin = TextUtil.filterNull(deniedThirdPartyLogin);
    }

    public String getLogin_key() {
        return login_key;
    }

    public void setLogin_key(String login_key) {
        this.login_key = TextUtil.filterNull(login_key);
    }
}
