/*
 * A FrameLayout that creates one ExRecyclerView filling it and passes layout manager, adapter and
 * item decoration calls straight through. Anything else must go through getRecyclerView.
 */
package com.torbelio.android.qyerguide.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.qyerguide.exlibrary.ExRecyclerView;

/**
 * 包着一个 ExRecyclerView 的容器, 布局管理器、adapter 和分割装饰直接交给内部列表
 */
public class EasyRecyclerView extends FrameLayout {

    private final ExRecyclerView mRecyclerView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new ExRecyclerView(context);
        // With clipping off, padding later set on the inner list lets items scroll through the
        // padding area instead of being cut at its edge.
        mRecyclerView.setClipToPadding(false);
        addView(mRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ExRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }
}
