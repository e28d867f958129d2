/*
 * Returns HttpApi.APP_CHANNEL_NAME as the channel name, the same value on every call.
 */
package com.torbelio.android.qyerguide.utils;

import android.content.Context;

import com.torbelio.android.qyerguide.httptask.HttpApi;

/**
 * 渠道名: manifest 中 meta-data UMENG_CHANNEL 的值, 没有时为空串
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        return HttpApi.APP_CHANNEL_NAME;
    }
}
