/*
 * Holds the screen name from a Sina user info reply, alongside the inherited error fields.
 */
package com.torbelio.android.qyerguide.share.bean;

public class SinaUserInfoResp extends SinaBaseInfo {
    private String screen_name = "";

    public String getScreen_name() {
        return screen_name;
    }

    public void setScreen_name(String screen_name) {
        this.screen_name = screen_name;
    }
    
}
