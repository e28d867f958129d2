/*
 * Receives a long click on a child row with its group and child positions.
 */
package com.androidex.adapter;

import android.view.View;

public interface OnItemChildViewLongClickListener {

    void onChildViewLongClick(int groupPosition, int childPosition, View clickView);
}
