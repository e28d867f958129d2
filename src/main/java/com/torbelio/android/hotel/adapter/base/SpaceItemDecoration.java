/*
 * Gives every RecyclerView item fixed side and top spacing, and gives the last item extra space
 * below it.
 */
package com.torbelio.android.hotel.adapter.base;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项间距: 左右各 horizontal, 每项上方 vertical, 最后一项下方 bottom
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontal;
    private final int mVertical;
    private final int mBottom;

    public SpaceItemDecoration(int horizontal, int vertical, int bottom) {
        mHorizontal = horizontal;
        mVertical = vertical;
        mBottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the item at the last adapter index gets mBottom; all others get 0. For example,
        // with 5 items, position 4 gets the bottom gap. The count comes from state, so it follows
        // the current layout pass.
        outRect.set(mHorizontal, mVertical, mHorizontal, position == state.getItemCount() - 1 ? mBottom : 0);
    }
}
