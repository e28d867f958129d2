package com.joy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceUtil {

    /**
     * The device's ANDROID_ID; where there is none, a random id made once and kept in
     * SharedPreferences, so the value stays the same for this install.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtil.isNotEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences("joy_device", Context.MODE_PRIVATE);
        id = sp.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }
}
