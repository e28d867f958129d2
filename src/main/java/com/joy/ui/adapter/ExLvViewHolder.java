package com.joy.ui.adapter;

import android.view.View;

/**
 * Holder for one ListView row: it tags itself on the row view, so a recycled row gives back its
 * holder through getTag(), and is told the item to show with invalidateItemView.
 */
public abstract class ExLvViewHolder<T> {

    public ExLvViewHolder(View convertView) {
        convertView.setTag(this);
    }

    public abstract void invalidateItemView(int position, T item);
}
