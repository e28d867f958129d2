/*
 * Subclasses implement the no-argument invalidateConvertView and read mPosition, which holds the
 * position of the latest bind.
 */
package com.androidex.adapter;

/**
 * 记下当前位置 mPosition 后再调用无参的 invalidateConvertView
 */
public abstract class ExViewHolderBase implements ExViewHolder {

    protected int mPosition;

    @Override
    public void invalidateConvertView(int position) {
        mPosition = position;
        invalidateConvertView();
    }

    public abstract void invalidateConvertView();
}
