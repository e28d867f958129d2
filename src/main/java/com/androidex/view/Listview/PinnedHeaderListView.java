/*
 * Draws the current section's header over the top of a list backed by ExPinnedHeaderAdapter. The
 * list is its own scroll listener and forwards events to any listener set from outside. Each
 * scroll finds the section of the first visible item, fetches and lays out that section's header
 * view, and computes a vertical offset. dispatchDraw then paints the header after the rows, so it
 * lies on top.
 */
package com.androidex.view.Listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.androidex.adapter.ExPinnedHeaderAdapter;

/**
 * 配合 ExPinnedHeaderAdapter 的 ListView：第一个可见项所在段的段头固定画在列表顶部，
 * 下一段的段头上来时把它顶出去。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private ExPinnedHeaderAdapter<?, ?> mAdapter;
    private OnScrollListener mScrollListener;
    private View mHeaderView;
    private int mHeaderSection = -1;
    private int mHeaderOffset;

    public PinnedHeaderListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super because the overridden setOnScrollListener only stores an outside listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter type leaves mAdapter null, so no header is pinned. The cached header
        // is dropped so it is not reused with the new adapter's sections.
        mAdapter = adapter instanceof ExPinnedHeaderAdapter ? (ExPinnedHeaderAdapter<?, ?>) adapter : null;
        mHeaderView = null;
        mHeaderSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Subtracting the list's header views turns a list position into an adapter position.
        // While such a header view is first, the value is negative and no pinned header is drawn.
        updateHeader(firstVisibleItem - getHeaderViewsCount());
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void updateHeader(int position) {
        if (mAdapter == null || position < 0 || position >= mAdapter.getCount() || getChildCount() == 0) {
            mHeaderView = null;
            return;
        }
        int section = mAdapter.getSectionForPosition(position);
        if (section != mHeaderSection || mHeaderView == null) {
            // Passes the old header view back to the adapter as the view to reuse when the section
            // changes.
            mHeaderView = mAdapter.getSectionHeaderView(section, mHeaderView, this);
            mHeaderSection = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderView.layout(0, 0, width, mHeaderView.getMeasuredHeight());
        // 下一段的段头进入固定段头的范围时，固定段头随之上移
        mHeaderOffset = 0;
        if (position + 1 < mAdapter.getCount() && mAdapter.isSectionHeader(position + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < mHeaderView.getMeasuredHeight()) {
                // For a header 40px tall with the next row's top at 25px, the offset is -15, so
                // the pinned header is drawn 15px above the list's top.
                mHeaderOffset = nextTop - mHeaderView.getMeasuredHeight();
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), mHeaderOffset);
            mHeaderView.draw(canvas);
            canvas.restore();
        }
    }
}
