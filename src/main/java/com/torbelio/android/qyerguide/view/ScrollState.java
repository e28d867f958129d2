/*
 * Three scroll-direction states: stopped, moving up, or moving down.
 */
package com.torbelio.android.qyerguide.view;

public enum ScrollState {
    STOP,
    UP,
    DOWN
}
