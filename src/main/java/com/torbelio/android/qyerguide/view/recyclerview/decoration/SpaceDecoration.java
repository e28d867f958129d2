/*
 * Computes item spacing for lists, grids and staggered grids by splitting one gap value across
 * neighbouring columns, so every column ends up the same width. Header and footer slots of a
 * RecyclerArrayAdapter are kept out of the grid arithmetic. The three flags are read on every
 * getItemOffsets call, so a change applies the next time offsets are requested.
 */
package com.torbelio.android.qyerguide.view.recyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torbelio.android.qyerguide.view.recyclerview.RecyclerArrayAdapter;

/**
 * 纵向列表/网格/瀑布流的项间距: 列与列之间、行与行之间各留 space。
 * paddingEdgeSide: 最左最右两侧也留; paddingStart: 第一行上方也留; paddingHeaderFooter: 头尾视图两侧也留。
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private boolean mPaddingEdgeSide = true;
    private boolean mPaddingStart = true;
    private boolean mPaddingHeaderFooter;

    public SpaceDecoration(int space) {
        mSpace = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        mPaddingEdgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        mPaddingStart = paddingStart;
    }

    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        mPaddingHeaderFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int headers = 0;
        int dataCount = state.getItemCount();
        // Only RecyclerArrayAdapter reports headers; with any other adapter every item counts as
        // data, and the count comes from the layout state.
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            RecyclerArrayAdapter adapter = (RecyclerArrayAdapter) parent.getAdapter();
            headers = adapter.getHeaderCount();
            dataCount = adapter.getCount();
        }
        int dataPosition = position - headers;
        // A negative dataPosition is a header and one at or past dataCount is a footer; these get
        // side padding only, and only when it is enabled.
        if (dataPosition < 0 || dataPosition >= dataCount) {
            if (mPaddingHeaderFooter) {
                outRect.set(mSpace, 0, mSpace, 0);
            }
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            // Clamped at zero because a staggered item that has no span assigned yet reports a
            // negative span index.
            spanIndex = Math.max(0, ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex());
        } else if (lm instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) lm).getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }
        if (mPaddingEdgeSide) {
            // Example: space 30 and 3 columns give left/right 30/10, 20/20 and 10/30 for spans 0,
            // 1 and 2, so each inner gap is 10+20=30 and both outer edges get 30.
            outRect.left = mSpace * (spanCount - spanIndex) / spanCount;
            outRect.right = mSpace * (spanIndex + 1) / spanCount;
        } else {
            // The same example without edges gives 0/20, 10/10 and 20/0: inner gaps stay 30 and
            // the outer sides get nothing.
            outRect.left = mSpace * spanIndex / spanCount;
            outRect.right = mSpace - mSpace * (spanIndex + 1) / spanCount;
        }
        // Only the first spanCount data items, the first row, get top space; every item gets
        // bottom space, so rows are exactly one space apart.
        outRect.top = dataPosition < spanCount && mPaddingStart ? mSpace : 0;
        outRect.bottom = mSpace;
    }
}
