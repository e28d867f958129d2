/*
 * Declares a package-name constant, PLAN_PKG, shared through this interface.
 */
package com.torbelio.android.qyerguide.intent;

public interface QaIntent {

    /******************** PKG ********************/
    public static final String PLAN_PKG = "com.torbelio.android.plan";

}
