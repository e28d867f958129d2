/*
 * Selects the screen edge on which MenuDrawer docks its menu.
 */
package com.torbelio.android.qyerguide.exlibrary.menudrawable;

/**
 * 菜单所在的边: START 为左侧(从左向右滑出), END 为右侧
 */
public enum Position {
    START,
    END
}
