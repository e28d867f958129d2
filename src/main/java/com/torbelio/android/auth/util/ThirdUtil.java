package com.torbelio.android.auth.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 第三方客户端检测
 */
public class ThirdUtil {

    /** QQ 及可用于 QQ 登录的客户端, 按优先顺序 */
    private static final String[] QQ_PACKAGES = {
            "com.tencent.mobileqq",
            "com.tencent.tim",
            "com.tencent.qqlite",
            "com.tencent.minihd.qq"
    };

    public static boolean isQQClientAvailable(Context context) {
        return getInstalledQQPackage(context) != null;
    }

    /** 第一个已安装的 QQ 客户端包名, 都没有(或 context 为 null)时为 null */
    public static String getInstalledQQPackage(Context context) {
        for (String pkg : QQ_PACKAGES) {
            if (isAppInstalled(context, pkg)) {
                return pkg;
            }
        }
        return null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
