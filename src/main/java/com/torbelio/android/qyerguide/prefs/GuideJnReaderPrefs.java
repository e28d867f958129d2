/*
 * Keeps reader settings in their own store, "qy_reader_prefs", apart from the app-wide one,
 * through a lazily created shared instance built the same way as CommonPrefs. Callers store ints
 * under keys they choose, and a first-open flag reads true until set otherwise.
 */
package com.torbelio.android.qyerguide.prefs;

import android.content.Context;

import com.androidex.prefs.ExSharedPrefs;

/**
 * 浏览器器设置抽离出来单独设置
 */

public class GuideJnReaderPrefs {
    private ExSharedPrefs mExSharedPrefs;
    private static GuideJnReaderPrefs mReaderPrefs;

    private final String FILE_NAME = "qy_reader_prefs";

    private final String IS_FIRST_OPEN_KEY = "is_first_open";

    private GuideJnReaderPrefs(Context context) {
        mExSharedPrefs = new ExSharedPrefs(context, FILE_NAME);
    }

    /**
     * Later calls reuse the first instance and ignore their context.
     */
    public static GuideJnReaderPrefs getInstance(Context context) {
        if (mReaderPrefs == null) {
            mReaderPrefs = new GuideJnReaderPrefs(context);
        }
        return mReaderPrefs;
    }

    public static void releaseInstance() {
        if (mReaderPrefs != null) {
            mReaderPrefs = null;
        }
    }


    /**
     * Keys come from the caller, so they share this store with "is_first_open"; returns the putInt
     * result.
     */
    public boolean putInt(String what, int value) {
        return mExSharedPrefs.putInt(what, value);
    }

    public int getInt(String what) {
        return mExSharedPrefs.getInt(what);
    }

    public int getInt(String what, int defauteValue) {
        return mExSharedPrefs.getInt(what, defauteValue);
    }

    public boolean isFirstOpenReader() {
        return mExSharedPrefs.getBoolean(IS_FIRST_OPEN_KEY, true);
    }

    public void setFirstOpenReaderState(boolean open) {
        mExSharedPrefs.putBoolean(IS_FIRST_OPEN_KEY, open);
    }
}
