/*
 * A list footer with a hint text and an optional caller-supplied loading view inside a padded
 * content block. setState is the single place that shows the content, picks which of the two is
 * visible and sets the hint text. A click asks RetryLoadClickListener to start a load and switches
 * to loading when it returns true. hide collapses only the content block, so the footer stays in
 * the list but its content takes no height.
 */
package com.androidex.view.Listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载更多的列表尾：普通(0)、加载中(2，显示 setLoadingView 给的View)、加载失败(3，点击重试)三种状态。
 * 在普通或失败状态下点击时回调 RetryLoadClickListener，它返回true则进入加载中状态。
 */
public class XListViewFooter extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 2;
    public static final int STATE_FAILED = 3;

    private final LinearLayout mContentView;
    private final TextView mHintView;
    private View mLoadingView;
    private RetryLoadClickListener mRetryLoadClickListener;
    private int mState = STATE_NORMAL;

    public XListViewFooter(Context context) {
        this(context, null);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(VERTICAL);
        mContentView.setGravity(Gravity.CENTER);
        mContentView.setPadding(padding, padding, padding, padding);
        mHintView = new TextView(context);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mHintView.setTextColor(0xFF999999);
        mHintView.setGravity(Gravity.CENTER);
        mContentView.addView(mHintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks while loading are ignored, so a running load can't be started twice from
                // here.
                if ((mState == STATE_NORMAL || mState == STATE_FAILED) && mRetryLoadClickListener != null
                        && mRetryLoadClickListener.onRetryLoadClickListener()) {
                    setState(STATE_LOADING);
                }
            }
        });
        // Sets the initial hint text and visibility.
        setState(STATE_NORMAL);
    }

    public void setLoadingView(View loadingView, LayoutParams params) {
        if (mLoadingView != null) {
            // Only one loading view is kept; the previous one is removed before the new one is
            // added.
            mContentView.removeView(mLoadingView);
        }
        mLoadingView = loadingView;
        mContentView.addView(loadingView, params);
        // Reapplying the current state gives the new view the right visibility at once.
        setState(mState);
    }

    public void setRetryLoadClickListener(RetryLoadClickListener listener) {
        mRetryLoadClickListener = listener;
    }

    public int getState() {
        return mState;
    }

    /** 切换状态，同时让被 hide 收起的内容重新显示 */
    public void setState(int state) {
        mState = state;
        // Every state change shows the content, so a footer collapsed by hide reappears.
        show();
        boolean loading = state == STATE_LOADING;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(loading ? VISIBLE : GONE);
        }
        mHintView.setVisibility(loading ? GONE : VISIBLE);
        // NORMAL and LOADING share the "load more" text; in LOADING the hint is hidden anyway.
        if (state == STATE_FAILED) {
            mHintView.setText("加载失败，点击重试");
        } else {
            mHintView.setText("点击加载更多");
        }
    }

    /** 收起内容(不占高度) */
    public void hide() {
        mContentView.setVisibility(GONE);
    }

    public void show() {
        mContentView.setVisibility(VISIBLE);
    }

    public interface RetryLoadClickListener {

        /** 返回true表示已开始加载 */
        boolean onRetryLoadClickListener();
    }
}
