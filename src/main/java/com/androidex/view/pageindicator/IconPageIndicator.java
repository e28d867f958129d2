/*
 * Shows one ImageView icon per real page of a pager whose adapter is an IconPagerAdapter, and
 * marks the icon for the current page as selected. notifyDataSetChanged rebuilds all icons from
 * the adapter. Page selection maps the pager position onto an icon with a modulo, so loop adapters
 * that report more pages than icons still land on the right icon. Page events are forwarded to an
 * optional outside listener.
 */
package com.androidex.view.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 每页一个图标的指示器，当前页的图标处于选中状态。ViewPager 的 adapter 须实现 IconPagerAdapter。
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mIndicatorSpace;
    /**
     * Index of the selected icon, or -1 when none is selected yet. It is reset whenever the icons
     * are rebuilt.
     */
    private int mSelectedIndex = -1;

    public IconPageIndicator(Context context) {
        this(context, null);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /** 图标之间的间距(px) */
    public void setIndicatorSpace(int space) {
        mIndicatorSpace = space;
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** 按 adapter 的真实页数重建图标 */
    public void notifyDataSetChanged() {
        removeAllViews();
        mSelectedIndex = -1;
        PagerAdapter adapter = mViewPager == null ? null : mViewPager.getAdapter();
        // Any other adapter type, or no pager, leaves the indicator empty.
        if (!(adapter instanceof IconPagerAdapter)) {
            return;
        }
        IconPagerAdapter iconAdapter = (IconPagerAdapter) adapter;
        int count = getRealCount(adapter);
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(iconAdapter.getIconResId(i));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margin goes only before the second and later icons, so the spacing does not
            // offset the row from the center.
            if (i > 0) {
                lp.leftMargin = mIndicatorSpace;
            }
            addView(icon, lp);
        }
        // Marks the icon for the pager's current position, because the rebuild cleared the old
        // selection.
        setCurrentItem(mViewPager.getCurrentItem());
    }

    private void setCurrentItem(int item) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // The pager position is taken modulo the icon count. For example, with 3 icons, position 7
        // selects icon 1.
        int index = item % count;
        // The range check guards against an index left from before a rebuild changed the icon
        // count.
        if (mSelectedIndex >= 0 && mSelectedIndex < count) {
            getChildAt(mSelectedIndex).setSelected(false);
        }
        getChildAt(index).setSelected(true);
        mSelectedIndex = index;
    }

    /** 循环的adapter用 getLoopCount，否则用 getCount */
    static int getRealCount(PagerAdapter adapter) {
        // A loop adapter reports a large getCount, so its real page count comes from getLoopCount.
        // A null adapter counts as zero pages.
        if (adapter instanceof IconPagerAdapter && ((IconPagerAdapter) adapter).isLoop()) {
            return ((IconPagerAdapter) adapter).getLoopCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
