/*
 * A single callback that passes a receiver and a payload, both untyped.
 */
package com.torbelio.android.qyerguide.view.deal;

public interface CustomControlDelegate {
    void customControlOnAction(Object receiver, Object object);
}
