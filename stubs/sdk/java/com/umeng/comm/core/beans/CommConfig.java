// Stand-in for the Umeng community SDK's CommConfig (not served by any registry): holds the logged-in member.
package com.umeng.comm.core.beans;

public class CommConfig {
    private static final CommConfig CONFIG = new CommConfig();

    public CommUser loginedUser;

    public static CommConfig getConfig() {
        return CONFIG;
    }
}
