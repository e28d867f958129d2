/*
 * Keeps common request values as interface constants. They are computed once, when the interface
 * is first used, and stay fixed for the process.
 */
package com.torbelio.android.qyerguide.httptask;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.androidex.context.ExApplication;
import com.androidex.util.AppInfoUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;

/**
 * 请求公共参数：设备号、版本名、渠道、安装时间(秒)，首次使用时读取一次
 */
public interface HttpApi {

    String DEVICE_IMEI = TextUtil.filterNull(DeviceUtil.getIMEI());
    String APP_VERSION_NAME = TextUtil.filterNull(AppInfoUtil.getVersionName());
    String APP_CHANNEL_NAME = channel();
    String APP_INSTALL_TIME = installTime();

    // 渠道写在 manifest 的 meta-data UMENG_CHANNEL 中，没有时为空
    private static String channel() {
        try {
            Context ctx = ExApplication.getContext();
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : TextUtil.filterNull(info.metaData.getString("UMENG_CHANNEL"));
        } catch (Exception e) {
            return "";
        }
    }

    private static String installTime() {
        try {
            Context ctx = ExApplication.getContext();
            // firstInstallTime is in milliseconds and the division truncates to seconds, so
            // 1500000000999 becomes 1500000000.
            return String.valueOf(ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).firstInstallTime / 1000);
        } catch (Exception e) {
            return "";
        }
    }
}
