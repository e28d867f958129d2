package com.androidex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：根View是一个 FrameLayout，setFragmentContentView 把内容放进去，
 * 在 onCreateView 之前或之后调用都可以。
 */
public class ExFragment extends Fragment {

    private FrameLayout mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = getRootView(inflater.getContext());
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    private FrameLayout getRootView(Context context) {
        if (mRootView == null) {
            mRootView = new FrameLayout(context);
        }
        return mRootView;
    }

    protected void setFragmentContentView(int layoutResID) {
        setFragmentContentView(getActivity().getLayoutInflater().inflate(layoutResID, null));
    }

    protected void setFragmentContentView(View view) {
        FrameLayout root = getRootView(getActivity());
        root.removeAllViews();
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 在内容中查找View，还没有内容时返回 null */
    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /** 作为 ViewPager 的一页被选中(true)或离开(false)时由宿主调用，子类按需覆盖 */
    public void onViewPageSelectChanged(boolean isSelected) {
    }

    protected boolean isActivityFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    protected String simpleTag() {
        return getClass().getSimpleName();
    }
}
