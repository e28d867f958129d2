/*
 * Receives a click inside a list item or page with its position.
 */
package com.androidex.adapter;

import android.view.View;

public interface OnItemViewClickListener {

    void onItemViewClick(int position, View clickView);
}
