/*
 * Receives a click on a child row with its group and child positions.
 */
package com.androidex.adapter;

import android.view.View;

public interface OnItemChildViewClickListener {

    void onChildViewClick(int groupPosition, int childPosition, View clickView);
}
