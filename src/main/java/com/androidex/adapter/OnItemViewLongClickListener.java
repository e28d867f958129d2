/*
 * Receives a long click inside a list item with its position.
 */
package com.androidex.adapter;

import android.view.View;

public interface OnItemViewLongClickListener {

    void onItemViewLongClick(int position, View clickView);
}
