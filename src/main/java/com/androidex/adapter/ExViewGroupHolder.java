/*
 * Both grouped adapters inflate getGroupViewRid, call initGroupView once, then invalidateGroupView
 * on every bind.
 */
package com.androidex.adapter;

import android.view.View;

/**
 * 分组(section)头的持有者
 */
public interface ExViewGroupHolder {

    int getGroupViewRid();

    void initGroupView(View convertView, boolean isExpanded);

    void invalidateGroupView(int groupPosition, boolean isExpanded);
}
