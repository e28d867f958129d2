/*
 * Sends the Weibo users/show.json request through the androidex HttpTask and passes the raw reply
 * text to the SDK's RequestListener. Success goes to onComplete and failure to onWeiboException,
 * carrying the error type. The reply is neither parsed nor cached here; parsing is left to the
 * listener.
 */
package com.torbelio.android.lib.authorize.weibo.api;

import android.content.Context;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTask;
import com.androidex.http.task.listener.HttpTaskStringListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.util.List;

import org.apache.http.Header;

/**
 * 微博用户接口: users/show.json, 回复原文交给 RequestListener
 */
public class UsersAPI {

    private final Oauth2AccessToken mAccessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public void show(long uid, final RequestListener listener) {
        HttpTaskParams params = HttpTaskParams.newGet("https://api.weibo.com/2/users/show.json");
        // mAccessToken must be non-null here. The token and uid travel as query parameters of the
        // GET.
        params.addParam("access_token", mAccessToken.getToken());
        params.addParam("uid", String.valueOf(uid));
        HttpTask task = new HttpTask(params);
        task.setListener(new HttpTaskStringListener<String>() {
            @Override
            public void onTaskPre() {
            }

            @Override
            public void onTaskResponseHeader(List<Header> headers) {
            }

            // Returning the response unchanged makes the raw text the result that reaches
            // onTaskSuccess.
            @Override
            public String onTaskResponse(String response) {
                return response;
            }

            @Override
            public boolean onTaskSaveCache(String result) {
                // Returning false keeps the reply out of any cache.
                return false;
            }

            @Override
            public void onTaskSuccess(String result) {
                listener.onComplete(result);
            }

            @Override
            public void onTaskFailed(int errorType) {
                // The error type number is appended to the message, e.g. "users/show failed: 3".
                listener.onWeiboException(new WeiboException("users/show failed: " + errorType));
            }

            // An aborted task calls neither listener method, so the caller gets no callback at
            // all.
            @Override
            public void onTaskAbort() {
            }
        });
        task.execute();
    }
}
