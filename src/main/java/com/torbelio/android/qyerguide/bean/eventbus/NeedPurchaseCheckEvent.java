/*
 * Fieldless marker type; receivers can act only on its type.
 */
package com.torbelio.android.qyerguide.bean.eventbus;

public class NeedPurchaseCheckEvent {

    public NeedPurchaseCheckEvent() {
    }

}
