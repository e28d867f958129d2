/*
 * The base ViewHolder for RecyclerArrayAdapter. setData does nothing unless a subclass overrides
 * it, and getContext reads the context from itemView, so no context is stored.
 */
package com.torbelio.android.qyerguide.view.recyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerArrayAdapter 的 ViewHolder, 子类在 setData 中显示数据
 */
public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** position 为数据中的位置(不含头部) */
    public void setData(M data, int position) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
