/*
 * ExAdapter's getView drives this contract; a holder stays with its view and is rebound to
 * whatever position that view shows.
 */
package com.androidex.adapter;

import android.view.View;

/**
 * 列表项的持有者：getConvertViewRid 给出布局，initConvertView 在布局首次生成时取子View，
 * invalidateConvertView 每次显示某位置时刷新内容。
 */
public interface ExViewHolder {

    int getConvertViewRid();

    void initConvertView(View convertView);

    void invalidateConvertView(int position);
}
