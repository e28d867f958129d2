/*
 * A FragmentPagerAdapter whose page count follows a data list held by reference. Because
 * FragmentPagerAdapter reuses a fragment already added for a page, createFragment runs only when a
 * page has none yet.
 */
package com.androidex.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 基于List、每页一个Fragment的PagerAdapter。Fragment由子类的 createFragment 生成；
 * 打开 setFragmentItemDataSetChangedEnable 后，notifyDataSetChanged 时已有的Fragment
 * 交给 invalidateFragment 刷新。
 */
public abstract class ExFragmentPagerAdapter<T> extends FragmentPagerAdapter {

    private final FragmentActivity mActivity;
    private List<T> mData;
    private boolean mDataSetChangedEnable;

    /**
     * The activity's support FragmentManager hosts the pages, and the activity itself is handed to
     * createFragment.
     */
    public ExFragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
        mActivity = activity;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data;
    }

    /** 越界时返回null */
    public T getDataItem(int position) {
        return mData == null || position < 0 || position >= mData.size() ? null : mData.get(position);
    }

    public void setFragmentItemDataSetChangedEnable(boolean enable) {
        mDataSetChangedEnable = enable;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Fragment getItem(int position) {
        return createFragment(mActivity, position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns either the existing fragment or one built through getItem; when
        // refreshing is on, both kinds pass through invalidateFragment with the page's position.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (mDataSetChangedEnable) {
            invalidateFragment(fragment, position);
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager run instantiateItem again for every page on
        // notifyDataSetChanged, which is what triggers invalidateFragment; with refreshing off,
        // the pages stay as they are.
        return mDataSetChangedEnable ? POSITION_NONE : POSITION_UNCHANGED;
    }

    protected abstract Fragment createFragment(FragmentActivity activity, int position);

    protected abstract void invalidateFragment(Fragment fragment, int position);
}
