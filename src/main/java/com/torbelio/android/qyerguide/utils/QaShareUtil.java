/*
 * Stores lists of strings in named SharedPreferences files as JSON. SaveData wraps the list in a
 * JSON object under the same key it uses for the preference, and getData reverses that wrapping.
 * Every read failure gives an empty list. clearData empties a whole preferences file. Both writers
 * report failure by returning false instead of throwing.
 */
package com.torbelio.android.qyerguide.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.androidex.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QaShareUtil {


    /**
     * 数据缓存
     */
    public static boolean SaveData(Context context, String shareName, String key, List<String> list) {
        // The SDK check chooses between apply, which writes asynchronously on API 9 and later, and
        // the synchronous commit used below that level.
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(shareName, Context.MODE_PRIVATE).edit();
            // A list ["a","b"] under key "k" is stored as the string {"k":["a","b"]} under
            // preference key "k"; getData expects exactly this nesting.
            JSONArray jsonArray = new JSONArray();
            // A null list or null context throws here or earlier, and the catch turns that into a
            // false return with nothing written.
            for (String item : list) {
                jsonArray.put(item);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(key, jsonArray);

            editor.putString(key, jsonObject.toString());
            if (sdkVersion >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
            // With apply, true means the edit was queued rather than confirmed on disk.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean clearData(Context context, String shareName) {
        int sdkVersion = Build.VERSION.SDK_INT;
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(shareName, Context.MODE_PRIVATE).edit();
            // Removes every key in the named file, not only the ones written by SaveData.
            editor.clear();
            if (sdkVersion >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static List<String> getData(Context context, String shareName, String key) {
        List<String> result;
        SharedPreferences shareStore = context.getSharedPreferences(shareName, Context.MODE_PRIVATE);
        // A missing key, a blank stored string, or JSON that is malformed or lacks the array under
        // this key each returns a new empty list, never null.
        if (shareStore.contains(key)) {
            String json = shareStore.getString(key, "");
            if (TextUtil.isEmptyTrim(json)) {
                return new ArrayList<>();
            }
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray(key);
                result = new ArrayList<>();
                for (int index = 0; index < jsonArray.length(); index++) {
                    // getString turns non-string array items into their string form, so numbers
                    // stored by other code come back as text.
                    result.add(jsonArray.getString(index));
                }
                return result;
            } catch (JSONException e) {
                return new ArrayList<>();
            }

        } else {
            return new ArrayList<>();
        }
    }
}
