/*
 * Callbacks a place-detail presenter uses to drive its screen: showing and hiding the loading,
 * plan-choice and new-to-do dialogs and reading the place id, with T the plan result type.
 */
package com.torbelio.android.qyerguide.activity.poi;

public interface PoiDetailMvpView<T> {
    /**
     * 显示加载框
     */
    void showLoadingView();

    /**
     * 隐藏加载框
     */
    void hideLoadingView();

    /**
     * 出发计划列表
     */
    void invalidatePlanList(T bean);

    /**
     * 隐藏选择出发计划对话框
     */
    void hidePoiDialog();

    /**
     * 获取POI的id
     */
    String getPoiId();

    /**
     * 创建待办,启动新建待办dialog
     */
    void createToDoListClick();

    /**
     * 隐藏新建待办对话框
     * 
     * @param isClear
     *        是否清空新建待办页面输入的内容
     */
    void hideAddToDoDialog(boolean isClear);
}
