/*
 * Mirrors a ListAdapter into plain child views. setAdapter swaps the registered DataSetObserver,
 * and every change or invalidation rebuilds all children from scratch. A click handler with its
 * captured position is attached to each child, both when children are built and when a listener is
 * set later.
 */
package com.androidex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用 LinearLayout 排出 adapter 的全部项(不滚动、不复用)，数据变化时重建；
 * 第 i 个子View就是第 i 项，点击回调 OnItemClickListener.onItemClick(i)。
 */
public class LinearListView extends LinearLayout {

    private ListAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public LinearListView(Context context) {
        super(context);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering first keeps the old adapter from rebuilding this view after it has
            // been replaced.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindClick(getChildAt(i), i);
        }
    }

    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // With 3 items, children 0, 1 and 2 report positions 0, 1 and 2.
        for (int i = 0, count = mAdapter.getCount(); i < count; i++) {
            // No convertView is passed, so every rebuild asks the adapter for new views.
            View child = mAdapter.getView(i, null, this);
            addView(child);
            bindClick(child, i);
        }
    }

    private void bindClick(View child, final int position) {
        if (mOnItemClickListener == null) {
            return;
        }
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rechecked at click time because setting a null listener leaves the existing
                // click handlers in place; this check makes them do nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}
