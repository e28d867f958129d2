package com.androidex.util;

import android.content.res.AssetFileDescriptor;

import com.androidex.context.ExApplication;

import java.io.IOException;

/**
 * 读取 assets 下的文件，出错时返回 null
 */
public class AssetsUtil {

    public static String getTextByUtf8(String fileName) {
        try {
            return IOUtil.readTextFromInputStream(ExApplication.getContext().getAssets().open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AssetFileDescriptor getAssetFileDescriptor(String fileName) {
        try {
            return ExApplication.getContext().getAssets().openFd(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
