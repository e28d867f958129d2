/*
 * A VerticalViewPager whose constructors only turn touch paging on, so pages can be dragged
 * vertically from the start.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.util.AttributeSet;

import com.torbelio.android.qyerguide.exlibrary.VerticalViewPager;

/**
 * 上下拖动翻页的竖直 ViewPager(封面页与列表页之间切换); 列表滚到顶部后继续下拉才翻回上一页
 */
public class VerticalListView extends VerticalViewPager {

    public VerticalListView(Context context) {
        this(context, null);
    }

    public VerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTouchPagingEnabled(true);
    }
}
