package com.androidex.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.androidex.context.ExApplication;

/**
 * 本应用的版本信息，取不到时返回 "" 或 0
 */
public class AppInfoUtil {

    private static PackageInfo getPackageInfo() {
        try {
            Context ctx = ExApplication.getContext();
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }
}
