/*
 * Lazily loads one font from assets on first use, caches it in the singleton, and applies it to
 * text views. If the font cannot be loaded, views keep their current typeface.
 */
package com.torbelio.android.qyerguide.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.torbelio.android.qyerguide.QaApplication;

/**
 * 汉仪旗黑字体, 取自 assets/fonts/HYQiHei.ttf; 应用未带该字体时控件保持系统字体
 */
public class QaTypeFaceUtil {

    private static QaTypeFaceUtil sInstance;
    private Typeface mHYQiHei;
    /**
     * Set before the load is attempted, so a failed load is never retried and mHYQiHei stays null
     * from then on.
     */
    private boolean mLoaded;

    /**
     * Only creation of the instance is synchronized. The lazy font load in setHYQiHeiTypeFace is
     * not.
     */
    public static synchronized QaTypeFaceUtil getInstance() {
        if (sInstance == null) {
            sInstance = new QaTypeFaceUtil();
        }
        return sInstance;
    }

    public void setHYQiHeiTypeFace(TextView textView) {
        if (!mLoaded) {
            mLoaded = true;
            try {
                mHYQiHei = Typeface.createFromAsset(QaApplication.getContext().getAssets(), "fonts/HYQiHei.ttf");
            } catch (RuntimeException e) {
                mHYQiHei = null;
            }
        }
        if (mHYQiHei != null) {
            textView.setTypeface(mHYQiHei);
        }
    }
}
