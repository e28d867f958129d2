/*
 * Keeps the fragment's content in a field, apart from the view tree, and wraps it in a new
 * FrameLayout each time onCreateView runs. findViewById is limited to that content, and all
 * requests of its own executer are aborted in onDestroy. Content may be set before or after the
 * view is created; when it comes first, it is attached in onCreateView.
 */
package com.torbelio.android.lib.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.androidex.activity.ExFragment;
import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.listener.HttpTaskStringListener;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.HttpTaskExecuter;

/**
 * Fragment基类: 视图是一个容器, setFragmentContentView放入内容后依次回调initData, initContentView.
 */
public abstract class QyerFragment extends ExFragment {

    private final HttpTaskExecuter mHttpTaskExecuter = new HttpTaskExecuter();
    private FrameLayout            mRootView;
    private View                   mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new root is made on every call, and content kept from an earlier view creation is
        // moved into it.
        mRootView = new FrameLayout(inflater.getContext());
        if (mContentView != null) {
            // A view can have only one parent, so it is detached from the old root before it is
            // added again.
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            mRootView.addView(mContentView);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHttpTaskExecuter.abortAllHttpTask();
    }

    protected void initData() {
    }

    protected void initContentView() {
    }

    /**
     * Needs the fragment to be attached, because it inflates with the activity's inflater and a
     * null parent.
     */
    protected void setFragmentContentView(int layoutResID) {
        setFragmentContentView(getActivity().getLayoutInflater().inflate(layoutResID, null));
    }

    protected void setFragmentContentView(View view) {
        if (mContentView != null && mRootView != null) {
            mRootView.removeView(mContentView);
        }
        mContentView = view;
        // Before onCreateView the root is null and the view is only stored, yet initData and
        // initContentView still run at once.
        if (mRootView != null) {
            mRootView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        initData();
        initContentView();
    }

    public View findViewById(int id) {
        // Searches only inside the content view and returns null before any content is set.
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    public void showToast(String text) {
        ToastUtil.showToast(text);
    }

    protected String simpleTag() {
        return getClass().getSimpleName();
    }

    protected boolean isActivityFinishing() {
        // Also true when the fragment is not attached to an activity.
        return getActivity() == null || getActivity().isFinishing();
    }

    public void executeHttpTask(int what, HttpTaskParams params, HttpTaskStringListener<?> lisn) {
        mHttpTaskExecuter.executeHttpTask(what, params, lisn);
    }

    public boolean isHttpTaskRunning(int what) {
        return mHttpTaskExecuter.isHttpTaskRunning(what);
    }

    public void abortHttpTask(int what) {
        mHttpTaskExecuter.abortHttpTask(what);
    }
}
