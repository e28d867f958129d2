/*
 * Handles item-level actions for the plan list: deleting one item on the server and opening a
 * POI's detail screen. Both stop with a no-network toast when the device is offline. A delete
 * shows and hides loading through the UserPlanMvpView it was built with, and only on success asks
 * the view to remove the row at the given position.
 */
package com.torbelio.android.qyerguide.activity.user;

import android.content.Context;

import com.androidex.http.task.HttpTask;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailActivity;
import com.torbelio.android.qyerguide.bean.user.UserToDoItem;
import com.torbelio.android.qyerguide.httptask.UserHtpUtil;

public class UserPlanPresenter {

    private Context            mContext;
    private UserPlanMvpView    mMvpView;

    public UserPlanPresenter(Context context, UserPlanMvpView mvpView) {
        mContext = context;
        mMvpView = mvpView;
    }

    /**
     * The position is captured final and used when the response arrives, so it must still match
     * the adapter row then, because deleteItem removes by index.
     */
    public void deleteItemClick(UserToDoItem userToDoItem, final int position) {
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }
        String uId = QaApplication.getUserManager().getUserId();
        HttpTask httpTask = new HttpTask(UserHtpUtil.deleteItem(uId, userToDoItem.getTodo_id() + "",
                userToDoItem.getItem_id() + ""));
        httpTask.setListener(new QyerJsonListener<String>(String.class) {

            @Override
            public void onTaskPre() {
                super.onTaskPre();
                mMvpView.showLoadingView();
            }

            @Override
            public void onTaskResult(String info) {
                mMvpView.hideLoadingView();
                mMvpView.deleteItem(position);
                ToastUtil.showToast(R.string.delete_success);
            }

            @Override
            public void onTaskFailed(int errorType, String errorMsg) {
                mMvpView.hideLoadingView();
                ToastUtil.showToast(R.string.delete_fail);
            }
        });
        httpTask.execute();
    }

    public void startPoiActivity(UserToDoItem userToDoItem) {
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }
        // Logs an analytics event before opening the detail screen with the POI id as a string.
        UmengAgent.onEvent(mContext, "tdlistClickPoi");
        PoiDetailActivity.startActivity(mContext, userToDoItem.getPoi_id() + "");
    }
}
