/*
 * Receives a click on a group or section header with its position.
 */
package com.androidex.adapter;

import android.view.View;

public interface OnItemGroupViewClickListener {

    void onGroupViewClick(int groupPosition, View clickView);
}
