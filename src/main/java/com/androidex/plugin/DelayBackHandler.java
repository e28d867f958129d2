package com.androidex.plugin;

import android.os.Handler;
import android.os.Looper;

/**
 * 两次返回才退出：第一次 triggerPreBack 回调 onDelayBack(true)(提示再按一次)，
 * DELAY_MILLIS 内的第二次回调 onDelayBack(false)(退出)。
 */
public class DelayBackHandler {

    public static final long DELAY_MILLIS = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            mWaitingSecondBack = false;
        }
    };
    private OnDelayBackListener mListener;
    private boolean mWaitingSecondBack;

    public void setOnDelayBackListener(OnDelayBackListener listener) {
        mListener = listener;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void triggerPreBack() {
        boolean showExitTip = !mWaitingSecondBack;
        mHandler.removeCallbacks(mResetRunnable);
        mWaitingSecondBack = showExitTip;
        if (showExitTip) {
            mHandler.postDelayed(mResetRunnable, DELAY_MILLIS);
        }
        if (mListener != null) {
            mListener.onDelayBack(showExitTip);
        }
    }

    public interface OnDelayBackListener {

        void onDelayBack(boolean showExitTip);
    }
}
