/*
 * Callback for a tap on the image itself, with the tap point given relative to the image's
 * displayed bounds.
 */
package com.androidex.view.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /** x、y 是点击处在图片上的相对位置(0-1) */
    void onPhotoTap(ImageView view, float x, float y);
}
