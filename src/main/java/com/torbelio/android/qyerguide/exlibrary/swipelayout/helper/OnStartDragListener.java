/*
 * Lets an item hand its holder over to start a drag.
 */
package com.torbelio.android.qyerguide.exlibrary.swipelayout.helper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 由列表项(如长按)请求开始拖动
 */
public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
