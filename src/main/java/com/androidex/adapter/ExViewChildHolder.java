/*
 * Both grouped adapters inflate getChildViewRid, call initChildView once, then invalidateChildView
 * on every bind.
 */
package com.androidex.adapter;

import android.view.View;

/**
 * 分组内子项的持有者
 */
public interface ExViewChildHolder {

    int getChildViewRid();

    void initChildView(View convertView, boolean isLastChild);

    void invalidateChildView(int groupPosition, int childPosition, boolean isLastChild);
}
