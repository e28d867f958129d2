/*
 * Presenter that sits between the user detail screen and its MvpView. It loads the user's plan
 * list over HTTP and routes loading, result and failure callbacks to the view. Its other methods
 * turn button states and login state into navigation calls on the view.
 */
package com.torbelio.android.qyerguide.activity.user;

import com.androidex.http.task.HttpTask;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.activity.aframe.MvpView;
import com.torbelio.android.qyerguide.bean.user.UserPlanBean;
import com.torbelio.android.qyerguide.httptask.UserHtpUtil;

public class UserDetailPresenter {

    private MvpView<UserPlanBean> mMvpView;

    public UserDetailPresenter(MvpView<UserPlanBean> mvpView) {
        mMvpView = mvpView;
    }

    /**
     * showLoading runs before the request. On success the view first hides loading, then receives
     * the parsed UserPlanBean with the flag true. A failure passes the error type and message to
     * showFailed.
     */
    public void getPlanList(String userId, String mode, int planSize) {
        HttpTask httpTask = new HttpTask(UserHtpUtil.getPlanList(userId, mode, planSize));
        httpTask.setListener(new QyerJsonListener<UserPlanBean>(UserPlanBean.class) {
            @Override
            public void onTaskPre() {
                super.onTaskPre();
                mMvpView.showLoading();
            }

            @Override
            public void onTaskResult(UserPlanBean result) {
                mMvpView.hideLoading();
                mMvpView.invalidateContent(result, true);
            }

            @Override
            public void onTaskFailed(int errorType, String errorMsg) {
                mMvpView.showFailed(errorType, errorMsg);
            }
        });
        httpTask.execute();
    }

    /**
     * The states match the plan size codes in UserDetailViewModel. 0 (no plans) starts a search,
     * -1 (load failed) starts a reload, and any other value does nothing.
     */
    public void buttonClick(int state) {
        if (state == 0) {
            mMvpView.startSearch();
        } else if (state == -1) {
            mMvpView.startLoad();
        }
    }

    public void startOffline() {
        mMvpView.startOfflineActivity();
    }

    public void startFavorite() {
        mMvpView.startFavoriteActivity();
    }

    public void startOrder() {
        mMvpView.startOrderActivity();
    }

    public void startFeedBack() {
        mMvpView.startFeedBackActivity();
    }

    /**
     * Acts as a toggle: a logged-in user is logged out, and anyone else is sent to login.
     */
    public void startLogin() {
        if (QaApplication.getUserManager().isLogin()) {
            mMvpView.logout();
        } else {
            mMvpView.login();
        }
    }
}
