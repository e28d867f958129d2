/*
 * A ViewPager adapter where each page is a plain View: instantiateItem adds the subclass-built
 * view to the container and uses the view itself as the page key, and destroyItem removes it.
 */
package com.androidex.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 基于List、每页一个View的PagerAdapter。页的View由子类的 getItem(ViewGroup, int) 生成，
 * 数据变化后 notifyDataSetChanged 会重建所有页。
 */
public abstract class ExPagerAdapter<T> extends PagerAdapter {

    private List<T> mData;
    private OnItemViewClickListener mOnItemViewClickListener;

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public List<T> getData() {
        return mData;
    }

    /** 接受任意元素类型的List，元素须是 T */
    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        // The cast is unchecked, so an element of another type fails with ClassCastException only
        // where it is used as T.
        mData = (List<T>) data;
    }

    /** 越界时返回null */
    public T getItem(int position) {
        return mData == null || position < 0 || position >= mData.size() ? null : mData.get(position);
    }

    /**
     * An overload of getItem(int) that builds the page view, which must have no parent yet because
     * instantiateItem adds it to the container.
     */
    protected abstract View getItem(ViewGroup container, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getItem(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewGroup) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page is what makes notifyDataSetChanged call destroyItem and
        // instantiateItem again for each page.
        return POSITION_NONE;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        mOnItemViewClickListener = listener;
    }

    protected void callbackItemViewClick(int position, View view) {
        if (mOnItemViewClickListener != null) {
            mOnItemViewClickListener.onItemViewClick(position, view);
        }
    }
}
