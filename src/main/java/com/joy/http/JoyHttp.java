package com.joy.http;

import com.joy.http.volley.ObjectRequest;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs requests: launchRefreshOnly always fetches from the network (no cache), off the main
 * thread, and delivers the bean or a JoyError on the main thread.
 */
public class JoyHttp {

    private static final JoyHttp LAUNCHER = new JoyHttp();

    public static JoyHttp getLauncher() {
        return LAUNCHER;
    }

    public <T> Observable<T> launchRefreshOnly(final ObjectRequest<T> request) {
        return Observable.fromCallable(request::execute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
