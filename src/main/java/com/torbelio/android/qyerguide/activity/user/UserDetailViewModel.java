/*
 * Data-binding view model for the user detail screen. Its labels come from one plan size value and
 * from the login state that the user manager reports. Callers push changes through setTaskListSize
 * and loginSateChanged, which notify the bound properties so the layout reads the getters again.
 */
package com.torbelio.android.qyerguide.activity.user;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;

public class UserDetailViewModel extends BaseObservable {
    /**
     * Holds the plan count, with two codes: 0 means no plans and -1 means loading failed. Both
     * codes select text in the label getters below.
     */
    private int mPlanSize = 0;
    private UserDetailPresenter mPresenter;
    private Context mContext;

    public UserDetailViewModel(Context context, UserDetailPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
    }

    @Bindable
    public String getNoPlansLabel() {
        // 0 gives the "no travel plan" text, -1 gives the failure text, and any positive count
        // gives an empty label.
        switch (mPlanSize) {
            case 0:
                return mContext.getResources().getString(R.string.no_travel_plan);
            case -1:
                return mContext.getResources().getString(R.string.plan_fail);
            default:
                return "";
        }
    }

    @Bindable
    public String getButtonLabel() {
        // The button text follows the same codes as UserDetailPresenter.buttonClick: 0 invites a
        // search, -1 offers a reload.
        switch (mPlanSize) {
            case 0:
                return mContext.getResources().getString(R.string.want_travel);
            case -1:
                return mContext.getResources().getString(R.string.replay_load);
            default:
                return "";
        }
    }

    @Bindable
    public int getPlanSize() {
        return this.mPlanSize;
    }

    @Bindable
    public String getUserName() {
        // The login state is read live on every call, so this value changes only when
        // loginSateChanged tells the binding to query it again.
        if (QaApplication.getUserManager().isLogin()) {
            return QaApplication.getUserManager().getUserName();
        } else {
            return mContext.getString(R.string.user_account);
        }
    }

    @Bindable
    public String getLoginStateName() {
        if (QaApplication.getUserManager().isLogin()) {
            return mContext.getString(R.string.exit);
        } else {
            return mContext.getString(R.string.login);
        }
    }

    @Bindable
    public boolean isNotEmpty() {
        // False for both codes 0 and -1 as well as for an empty list.
        return mPlanSize > 0;
    }


    // data-binding BR property ids
    public void setTaskListSize(int size) {
        // The numeric ids must match the generated binding ids of the properties that depend on
        // the plan size. They can shift when bindable getters are added or renamed.
        mPlanSize = size;
        notifyPropertyChanged(6);
        notifyPropertyChanged(5);
        notifyPropertyChanged(2);
        notifyPropertyChanged(8);
    }

    public void loginSateChanged(){
        notifyPropertyChanged(4);
        notifyPropertyChanged(14);
    }
}
