/*
 * Supplies the icon for each real page and says whether the adapter repeats its pages in a loop.
 * When isLoop is true, getLoopCount is the number of distinct pages the indicators draw.
 */
package com.androidex.view.pageindicator;

/**
 * 给 IconPageIndicator 提供每页的图标(选中状态用 state_selected 区分)。
 * isLoop 为true时，ViewPager 的页数大于真实页数，第 n 页对应 n % getLoopCount()。
 */
public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();

    int getLoopCount();

    boolean isLoop();
}
