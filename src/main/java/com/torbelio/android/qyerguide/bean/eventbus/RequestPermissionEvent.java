/*
 * Fieldless marker type with one no-argument constructor; it carries no data.
 */
package com.torbelio.android.qyerguide.bean.eventbus;

/**
 * 权限申请
 */
public class RequestPermissionEvent {

    public RequestPermissionEvent() {
    }

}
