package com.joy.ui;

import android.app.Application;
import android.content.Context;

import com.androidex.context.ExApplication;

public class BaseApplication extends Application {

    /** The application context, as the running app registered it with ExApplication. */
    public static Context getContext() {
        return ExApplication.getContext();
    }
}
