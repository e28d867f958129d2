/*
 * Callbacks that UserPlanPresenter uses to drive the plan screen's loading dialog and row removal.
 */
package com.torbelio.android.qyerguide.activity.user;

public interface UserPlanMvpView {

    public void showLoadingView();

    public void hideLoadingView();

    public void deleteItem(int position);
}
