package com.androidex.plugin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 界面部件的基类：持有所在的 Activity 和自己的内容View，
 * 部件内的点击通过 callbackWidgetViewClickListener 交给 OnWidgetViewClickListener。
 * onResume、onPause、onActivityResult 由宿主在对应时机转调。
 */
public class ExBaseWidget {

    private final Activity mActivity;
    private View mContentView;
    private OnWidgetViewClickListener mOnWidgetViewClickListener;

    public ExBaseWidget(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public View getContentView() {
        return mContentView;
    }

    protected void setContentView(View contentView) {
        mContentView = contentView;
    }

    public void setOnWidgetViewClickListener(OnWidgetViewClickListener listener) {
        mOnWidgetViewClickListener = listener;
    }

    protected void callbackWidgetViewClickListener(View v) {
        if (mOnWidgetViewClickListener != null) {
            mOnWidgetViewClickListener.onWidgetViewClick(v);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected boolean isActivityFinishing() {
        return mActivity == null || mActivity.isFinishing();
    }

    protected String simpleTag() {
        return getClass().getSimpleName();
    }

    public interface OnWidgetViewClickListener {

        void onWidgetViewClick(View v);
    }
}
