package com.androidex.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示和隐藏。键盘正在显示时，收起后的动作延后 DELAY_MILLIS 执行，等界面恢复布局。
 */
public class SoftInputHandler {

    public static final long DELAY_MILLIS = 200;

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SoftInputHandler(Activity activity) {
        mActivity = activity;
    }

    private InputMethodManager getImm() {
        return (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        getImm().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 返回键盘是否原本在显示 */
    public boolean hideSoftInput(View view) {
        return getImm().hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 收起键盘后执行 runnable */
    public void hideSoftInputPost(View view, Runnable runnable) {
        if (hideSoftInput(view)) {
            mHandler.postDelayed(runnable, DELAY_MILLIS);
        } else {
            runnable.run();
        }
    }

    /** 收起键盘后关闭 Activity */
    public void finishActivityBySoftInput(View view) {
        hideSoftInputPost(view, new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }
}
