/*
 * Reports whether a QQ client is installed by asking ThirdUtil with the given context.
 * testQQDetection writes its results to logcat under TAG and also probes a null context.
 * getQQDetectionInfo returns the same facts as a newline-separated string, and adds a check of
 * each of four fixed package names. Neither method keeps state between calls.
 */
package com.torbelio.android.auth.util;

import android.content.Context;
import android.util.Log;

/**
 * QQ检测功能测试类
 * 用于验证QQ客户端检测功能的正确性
 */
public class QQDetectionTest {

    private static final String TAG = "QQDetectionTest";

    /**
     * 测试QQ检测功能
     * @param context 应用上下文
     */
    public static void testQQDetection(Context context) {
        Log.i(TAG, "=== 开始测试QQ检测功能 ===");

        // 测试QQ是否可用
        boolean qqAvailable = ThirdUtil.isQQClientAvailable(context);
        Log.i(TAG, "QQ是否可用: " + qqAvailable);

        // 测试获取已安装的QQ应用
        String installedQQ = ThirdUtil.getInstalledQQPackage(context);
        if (installedQQ != null) {
            Log.i(TAG, "检测到已安装的QQ应用: " + installedQQ);
        } else {
            Log.i(TAG, "未检测到任何QQ应用");
        }

        // 测试null context的情况
        boolean qqAvailableWithNullContext = ThirdUtil.isQQClientAvailable(null);
        Log.i(TAG, "Null context测试结果: " + qqAvailableWithNullContext);

        Log.i(TAG, "=== QQ检测功能测试完成 ===");
    }

    /**
     * 获取QQ检测的详细信息
     * @param context 应用上下文
     * @return 检测信息字符串
     */
    public static String getQQDetectionInfo(Context context) {
        StringBuilder info = new StringBuilder();

        info.append("QQ检测详细信息:\n");

        // QQ可用性
        boolean qqAvailable = ThirdUtil.isQQClientAvailable(context);
        info.append("- QQ是否可用: ").append(qqAvailable).append("\n");

        // 已安装的QQ应用
        String installedQQ = ThirdUtil.getInstalledQQPackage(context);
        // A null package name means no QQ app was found, and the report shows "无" instead.
        if (installedQQ != null) {
            info.append("- 已安装的QQ应用: ").append(installedQQ).append("\n");
        } else {
            info.append("- 已安装的QQ应用: 无\n");
        }

        // 检查各个QQ包的状态
        String[] qqPackages = {
            "com.tencent.mobileqq",
            "com.tencent.tim",
            "com.tencent.qqlite",
            "com.tencent.minihd.qq"
        };

        info.append("- 各QQ应用安装状态:\n");
        // Each package is checked on its own, so several can show as installed even though
        // getInstalledQQPackage gives back only one name.
        for (String pkg : qqPackages) {
            boolean isInstalled = ThirdUtil.isAppInstalled(context, pkg);
            info.append("  * ").append(pkg).append(": ").append(isInstalled ? "已安装" : "未安装").append("\n");
        }

        // Every line, including the last one, ends with "\n".
        return info.toString();
    }
}
