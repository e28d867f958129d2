// Stand-in for Umeng's OnlineConfigAgent (not served by any registry): there is no online-config server here, so
// parameters come only from the local cache (SharedPreferences "umeng_onlineconfig"), empty unless something set them.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    private static final String PREFS = "umeng_onlineconfig";
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
    }

    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
