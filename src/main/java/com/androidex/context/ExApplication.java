/*
 * sContext is set to the application itself in attachBaseContext, which runs before onCreate;
 * getContext returns null until then.
 */
package com.androidex.context;

import android.app.Application;
import android.content.Context;

/**
 * Application 基类，让库和应用在没有 Context 参数的地方也能取到应用的 Context
 */
public class ExApplication extends Application {

    private static Context sContext;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
