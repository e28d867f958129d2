/*
 * Extends RecyclerView with a scroll callback shaped like the list view one. On every scroll it
 * reports the first visible adapter position, the number of attached children, the total item
 * count and the vertical delta. A single internal listener added in the constructor forwards to
 * whichever listener was set last.
 */
package com.torbelio.android.qyerguide.exlibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView 的滚动回调改为 AbsListView 式的参数: 第一个可见项、可见项数、总项数和本次纵向位移
 */
public class ExRecyclerView extends RecyclerView {

    public interface OnScrollListener {
        void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount, int dy);
    }

    private OnScrollListener mExScrollListener;

    public ExRecyclerView(Context context) {
        this(context, null);
    }

    public ExRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mExScrollListener != null) {
                    // getChildCount counts attached child views, not adapter items. With no layout
                    // manager, the total is reported as 0.
                    mExScrollListener.onScroll(getFirstVisiblePosition(), getChildCount(),
                            getLayoutManager() == null ? 0 : getLayoutManager().getItemCount(), dy);
                }
            }
        });
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mExScrollListener = listener;
    }

    private int getFirstVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one first position per span, and the smallest valid one is
            // used. Example: spans giving 4, NO_POSITION and 2 yield 2, and all NO_POSITION yields
            // NO_POSITION.
            int first = Integer.MAX_VALUE;
            for (int p : ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null)) {
                if (p != NO_POSITION) {
                    first = Math.min(first, p);
                }
            }
            return first == Integer.MAX_VALUE ? NO_POSITION : first;
        }
        return NO_POSITION;
    }
}
