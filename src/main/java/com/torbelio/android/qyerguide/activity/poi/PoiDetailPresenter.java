/*
 * Presenter for a place's detail screen that works with the user's to-do lists over HTTP and tells
 * a PoiDetailMvpView what to show. Each action checks the network first, then builds an HttpTask
 * from UserHtpUtil, shows the loading view when the task starts and hides it on the result or on
 * failure. Creating a new list takes two chained requests: addToDoClick posts the title typed into
 * the field that watcher follows, and on success addPoiToPlan adds the view's current place to the
 * returned list id.
 */
package com.torbelio.android.qyerguide.activity.poi;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.androidex.http.task.HttpTask;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.user.UserPlan;
import com.torbelio.android.qyerguide.bean.user.UserPlanBean;
import com.torbelio.android.qyerguide.bean.user.UserTodoBean;
import com.torbelio.android.qyerguide.httptask.UserHtpUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiDetailPresenter {

    private PoiDetailMvpView mMvpView;
    private Context          mContext;
    /**
     * Latest text from the new-list name field, written by watcher and read by addToDoClick; it
     * stays null until the field first changes.
     */
    private String           mTitle;

    public PoiDetailPresenter(Context context, PoiDetailMvpView view) {
        mContext = context;
        mMvpView = view;
    }

    /**
     * The view must attach this to the name input, otherwise mTitle is never set and addToDoClick
     * returns without doing anything.
     */
    public TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mTitle = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Fetches the user's lists for this place so the view can offer them in a chooser; a failure
     * only hides the loading view and shows no message.
     */
    public void addPoiClick(String poiId, String poiType) {
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }
        UmengAgent.onEvent(mContext, "poiClickAddbtn");
        HttpTask task = new HttpTask(UserHtpUtil.getPoiPlanList(poiId, poiType));
        task.setListener(new QyerJsonListener<UserPlanBean>(UserPlanBean.class) {

            @Override
            public void onTaskPre() {
                super.onTaskPre();
                mMvpView.showLoadingView();
            }

            @Override
            public void onTaskResult(UserPlanBean result) {
                mMvpView.hideLoadingView();
                mMvpView.invalidatePlanList(result);
            }

            @Override
            public void onTaskFailed(int errcode, String errmsg) {
                mMvpView.hideLoadingView();
            }
        });
        task.execute();
    }

    /**
     * Adds the view's current place to an existing list; a null plan does nothing, and a plan
     * already flagged as holding the place gets a toast instead of a request.
     */
    public void addPoiToPlanClick(UserPlan userPlan) {
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }
        if (userPlan != null) {
            if (!userPlan.isHas_poi()) {
                String userId = QaApplication.getUserManager().getUserId();
                HttpTask task = new HttpTask(UserHtpUtil.addToDoList(userId, String.valueOf(userPlan
                        .getTodo_id()), mMvpView.getPoiId()));
                task.setListener(new QyerJsonListener<UserTodoBean>(UserTodoBean.class) {
                    @Override
                    public void onTaskPre() {
                        super.onTaskPre();
                        mMvpView.showLoadingView();
                    }

                    @Override
                    public void onTaskResult(UserTodoBean result) {
                        mMvpView.hideLoadingView();
                        // On success the chooser dialog is closed before the confirmation toast.
                        mMvpView.hidePoiDialog();
                        ToastUtil.showToast(R.string.add_todolist_success);
                    }

                    @Override
                    public void onTaskFailed(int errcode, String errmsg) {
                        mMvpView.hideLoadingView();
                        ToastUtil.showToast(errmsg);
                    }
                });
                task.execute();
            } else {
                ToastUtil.showToast(R.string.toast_has_poi);
            }
        }

    }

    /**
     * Creates a new list named mTitle and, on success, chains into addPoiToPlan with the new
     * list's id.
     */
    public void addToDoClick() {
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }
        if (TextUtils.isEmpty(mTitle)) {
            return;
        }
        // Any character outside the CJK ideograph block U+4E00 to U+9FA5, ASCII letters and digits
        // makes find() succeed, so a title like "Trip 1" is rejected for its space while "Trip1"
        // passes.
        Pattern pattern = Pattern.compile("[^\u4E00-\u9FA5a-zA-Z0-9]");
        Matcher matcher = pattern.matcher(mTitle);
        if (matcher.find()) {
            ToastUtil.showToast("名称只支持中英文及数字");
            return;
        }
        UmengAgent.onEvent(mContext, "poiClickNewtdlist");
        String userId = QaApplication.getUserManager().getUserId();
        HttpTask task = new HttpTask(UserHtpUtil.addToDo(userId, mTitle));
        task.setListener(new QyerJsonListener<UserTodoBean>(UserTodoBean.class) {
            @Override
            public void onTaskPre() {
                super.onTaskPre();
                mMvpView.showLoadingView();
            }

            @Override
            public void onTaskResult(UserTodoBean result) {
                // The loading view is left up here; the follow-up addPoiToPlan shows it again and
                // hides it when that second request ends.
                if (!TextUtils.isEmpty(result.getAddtodo().getTodo_id())) {
                    addPoiToPlan(result.getAddtodo().getTodo_id());
                }
            }

            @Override
            public void onTaskFailed(int errcode, String errmsg) {
                mMvpView.hideLoadingView();
                ToastUtil.showToast(errmsg);
            }
        });
        task.execute();
    }

    public void addPoiToPlan(String todoId) {
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }
        String userId = QaApplication.getUserManager().getUserId();
        HttpTask task = new HttpTask(UserHtpUtil.addToDoList(userId, todoId, mMvpView.getPoiId()));
        task.setListener(new QyerJsonListener<String>(String.class) {
            @Override
            public void onTaskPre() {
                super.onTaskPre();
                mMvpView.showLoadingView();
            }

            @Override
            public void onTaskResult(String result) {
                mMvpView.hideLoadingView();
                // Passes true here, while the plain hideAddToDoDialog below passes false.
                mMvpView.hideAddToDoDialog(true);
                mMvpView.hidePoiDialog();
                ToastUtil.showToast(R.string.add_todolist_success);
            }

            @Override
            public void onTaskFailed(int errcode, String errmsg) {
                mMvpView.hideLoadingView();
            }
        });
        task.execute();
    }

    /**
     * These forward view events straight back to the view so that all click handling goes through
     * the presenter.
     */
    public void hideDialog() {
        mMvpView.hidePoiDialog();
    }

    public void hideAddToDoDialog() {
        mMvpView.hideAddToDoDialog(false);
    }

    public void createToDoList() {
        mMvpView.createToDoListClick();
    }

}
