/*
 * A contract for vertically scrollable views: read and set the Y offset, register scroll
 * callbacks, and supply a ViewGroup for touch interception.
 */
package com.torbelio.android.qyerguide.view;

import android.view.ViewGroup;

public interface Scrollable {

    int getCurrentScrollY();

    void scrollVerticallyTo(int y);

    void setScrollViewCallbacks(ObservableScrollViewCallbacks listener);

    /**
     * 当前fragment view
     */
    void setTouchInterceptionViewGroup(ViewGroup container);
}
