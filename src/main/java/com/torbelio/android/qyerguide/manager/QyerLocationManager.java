/*
 * Keeps one location manager for the whole process, tagged with one of two source types. Both
 * public getters go through one factory. The factory returns the cached object when its type
 * matches the request; otherwise it releases that object and builds a new one. releaseInstance
 * releases the cached object and drops it outright.
 */
package com.torbelio.android.qyerguide.manager;

import android.content.Context;

public class QyerLocationManager {
    private static final int TYPE_GAODE = 0;
    private static final int TYPE_SYSTEM = 1;

    private static QyerLocationManager mQyerLocationManager;

    private Context mContext;
    private int mType = TYPE_GAODE;

    /**
     * 获取高德接口
     *
     * @param context
     * @return
     */
    public static QyerLocationManager getInstance(Context context) {
        return getManagerInstance(context, TYPE_GAODE);
    }

    /**
     * 获取系统接口
     *
     * @param context
     * @return
     */
    public static QyerLocationManager getSystemInstance(Context context) {
        return getManagerInstance(context, TYPE_SYSTEM);
    }

    private static QyerLocationManager getManagerInstance(Context context, int type) {
        if (mQyerLocationManager != null) {
            // This is true exactly when the cached object's type differs from the requested one.
            // For example, with a system manager cached, a getInstance call releases it and stores
            // a new one, while any caller still holding the old reference keeps using the old
            // object.
            if ((type == TYPE_GAODE && !mQyerLocationManager.isTypeGaode())
                    || (type == TYPE_SYSTEM && mQyerLocationManager.isTypeGaode())) {
                mQyerLocationManager.release();
                mQyerLocationManager = null;
            }
        }
        if (mQyerLocationManager == null) {
            mQyerLocationManager = new QyerLocationManager(context, type);
        }

        return mQyerLocationManager;
    }

    public static void releaseInstance() {
        if (mQyerLocationManager != null) {
            mQyerLocationManager.release();
            mQyerLocationManager = null;
        }
    }

    private QyerLocationManager(Context context, int type) {
        mContext = context;
        mType = type;
    }

    private void release() {
    }

    public boolean isTypeGaode() {
        return mType == TYPE_GAODE;
    }


}
