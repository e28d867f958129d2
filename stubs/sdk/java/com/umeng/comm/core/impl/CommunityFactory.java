// Stand-in for the Umeng community SDK's CommunityFactory (not served by any registry): the one community instance.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {
    public static CommunitySDK getCommSDK(Context context) {
        return CommunitySDK.INSTANCE;
    }
}
