/*
 * Overrides the line geometry of an underline page indicator so that the line covers the tab of
 * the current page and moves toward the next tab during a swipe.
 */
package com.torbelio.android.qyerguide.exlibrary;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.androidex.view.pageindicator.UnderlinePageIndicator;

/**
 * 下划线对准标签栏(setViewGroup)中第 n 个标签的 UnderlinePageIndicator：
 * 滑动时下划线的位置和宽度从当前标签渐变到下一个标签。没有标签栏时按等宽分段。
 */
public class UnderChangelinePageIndicator extends UnderlinePageIndicator {

    private ViewGroup mTabGroup;

    public UnderChangelinePageIndicator(Context context) {
        super(context);
    }

    public UnderChangelinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(ViewGroup tabGroup) {
        mTabGroup = tabGroup;
        invalidate();
    }

    @Override
    protected void computeLine(int position, float offset, int count, RectF line) {
        // getChildAt returns null for an out-of-range index, so pages beyond the tab count also
        // fall back to the base calculation.
        View tab = mTabGroup == null ? null : mTabGroup.getChildAt(position);
        if (tab == null) {
            super.computeLine(position, offset, count, line);
            return;
        }
        // 标签栏和指示器在屏幕上的横向差
        int[] groupLoc = new int[2];
        int[] selfLoc = new int[2];
        mTabGroup.getLocationOnScreen(groupLoc);
        getLocationOnScreen(selfLoc);
        // Tab bounds are relative to the tab group, and dx moves them into the indicator's
        // coordinates; for example, a group at screen x 40 and an indicator at 0 give dx 40.
        float dx = groupLoc[0] - selfLoc[0];
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabGroup.getChildAt(position + 1);
        if (next != null && offset > 0) {
            // Halfway to the next tab, at offset 0.5, the left and right edges land midway between
            // the edges of the two tabs.
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        line.left = left + dx;
        line.right = right + dx;
    }
}
