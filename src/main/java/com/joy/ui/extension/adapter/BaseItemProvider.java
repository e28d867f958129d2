package com.joy.ui.extension.adapter;

/**
 * Binds one view type of a multi-type list: its type id, its row layout, and convert, which fills
 * a row holder with the item at position.
 */
public abstract class BaseItemProvider<T, VH extends BaseViewHolder> {

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(VH helper, T item, int position);
}
