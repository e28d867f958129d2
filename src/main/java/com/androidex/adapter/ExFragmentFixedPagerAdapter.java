/*
 * A FragmentPagerAdapter over a fixed list of fragments, with an option to keep pages attached
 * when they leave the screen.
 */
package com.androidex.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 页是一组固定Fragment的PagerAdapter
 */
public class ExFragmentFixedPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<Fragment>();
    private boolean mFragmentItemDestoryEnable = true;

    public ExFragmentFixedPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The fragments are copied into the adapter's own list, so later changes to the caller's list
     * don't change the pages; null leaves no pages.
     */
    public void setFragments(List<? extends Fragment> fragments) {
        mFragments.clear();
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
    }

    /** false时离开屏幕的页不被销毁(detach) */
    public void setFragmentItemDestoryEnable(boolean enable) {
        mFragmentItemDestoryEnable = enable;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skipping the superclass call leaves the fragment attached, so its view is kept.
        if (mFragmentItemDestoryEnable) {
            super.destroyItem(container, position, object);
        }
    }
}
