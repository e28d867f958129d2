package com.joy.http;

import android.util.Log;

import rx.functions.Action1;

/**
 * Error callback for a launched request: any Throwable arrives as a JoyError in call(JoyError),
 * which by default logs it.
 */
public class JoyErrorAction implements Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        call(throwable instanceof JoyError ? (JoyError) throwable : new JoyError(JoyError.CODE_NETWORK, throwable));
    }

    public void call(JoyError error) {
        Log.w("JoyHttp", "request failed: " + error.getStatusCode() + " " + error.getMessage());
    }
}
