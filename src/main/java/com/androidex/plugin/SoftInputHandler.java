package com.androidex.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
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

    public void showSoftInput(EditText editText) {
        editText.requestFocus();
        getImm().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** 返回键盘是否原本在显示 */
    public boolean hideSoftInput(EditText editText) {
        return getImm().hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** 收起键盘后执行 runnable */
    public void hideSoftInputPost(EditText editText, Runnable runnable) {
        if (hideSoftInput(editText)) {
            mHandler.postDelayed(runnable, DELAY_MILLIS);
        } else {
            runnable.run();
        }
    }

    /** 收起键盘后关闭 Activity */
    public void finishActivityBySoftInput(EditText editText) {
        hideSoftInputPost(editText, new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }
}
