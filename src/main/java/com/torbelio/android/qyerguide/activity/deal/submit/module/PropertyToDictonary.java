/*
 * Declares how a module reports whether it holds user data and exposes that data as an
 * OrderToPayUserMsgModule.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.module;

import com.torbelio.android.qyerguide.bean.deal.open.OrderToPayUserMsgModule;

public interface PropertyToDictonary {

    boolean isHaveData();

    OrderToPayUserMsgModule getPropertyDictonary();

}
