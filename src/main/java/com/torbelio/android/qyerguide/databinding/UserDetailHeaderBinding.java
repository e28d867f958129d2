/*
 * Declares the view fields, the bound model and presenter, and the factory methods for the
 * user_detail_header layout, leaving setPlans and setActionHandler to a subclass that tracks
 * changes. The inflate and bind methods without a component argument pass DataBindingUtil's
 * default component to the overloads that take one. Those overloads build the binding through the
 * library's inflateInternal or bind for R.layout.user_detail_header. Views are handed to the
 * constructor once and kept in final public fields.
 */
package com.torbelio.android.qyerguide.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.view.QaTextView;

public abstract class UserDetailHeaderBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Set only through the subclass's setPlans; getPlans returns it as is and may return null.
     */
    @Bindable
    protected com.torbelio.android.qyerguide.activity.user.UserDetailViewModel mPlans;
    /**
     * Receives the click callbacks; while it is null the subclass ignores clicks.
     */
    @Bindable
    protected com.torbelio.android.qyerguide.activity.user.UserDetailPresenter mActionHandler;

    protected UserDetailHeaderBinding(Object bindingComponent, View root, int localFieldCount
        , com.facebook.drawee.view.SimpleDraweeView aivUserHead
        , android.widget.LinearLayout llFavorite
        , android.widget.LinearLayout llFeedback
        , android.widget.LinearLayout llOffline
        , android.widget.LinearLayout llOrder
        , android.widget.LinearLayout llUser
        , com.torbelio.android.qyerguide.view.QaTextView qtvLogin
        , com.torbelio.android.qyerguide.view.QaTextView qtvUserName
        , android.widget.RelativeLayout rlUser
        , android.view.View splitLine
    ) {
        // localFieldCount is the number of observable slots the base binding reserves; the
        // subclass passes 1 for the model.
        super(bindingComponent, root, localFieldCount);
        this.aivUserHead = aivUserHead;
        this.llFavorite = llFavorite;
        this.llFeedback = llFeedback;
        this.llOffline = llOffline;
        this.llOrder = llOrder;
        this.llUser = llUser;
        this.qtvLogin = qtvLogin;
        this.qtvUserName = qtvUserName;
        this.rlUser = rlUser;
        this.splitLine = splitLine;
    }
    public abstract void setPlans(@Nullable com.torbelio.android.qyerguide.activity.user.UserDetailViewModel Plans);
    @Nullable
    public com.torbelio.android.qyerguide.activity.user.UserDetailViewModel getPlans() {
        return mPlans;
    }
    public abstract void setActionHandler(@Nullable com.torbelio.android.qyerguide.activity.user.UserDetailPresenter ActionHandler);
    @Nullable
    public com.torbelio.android.qyerguide.activity.user.UserDetailPresenter getActionHandler() {
        return mActionHandler;
    }
    @NonNull
    public static UserDetailHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated layout is added to root, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UserDetailHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return androidx.databinding.ViewDataBinding.<UserDetailHeaderBinding>inflateInternal(inflater, R.layout.user_detail_header, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static UserDetailHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UserDetailHeaderBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null root with attachToRoot false inflates without a parent, so the layout's root gets
        // no parent-derived layout params.
        return androidx.databinding.ViewDataBinding.<UserDetailHeaderBinding>inflateInternal(inflater, R.layout.user_detail_header, null, false, bindingComponent);
    }
    @NonNull
    public static UserDetailHeaderBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static UserDetailHeaderBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // The view must be the root of a user_detail_header layout for the cast to hold.
        return (UserDetailHeaderBinding)bind(bindingComponent, view, R.layout.user_detail_header);
    }

    /**
     * Each is set once in the constructor; the subclass writes text, visibility or listeners to
     * some of them, while others are reachable here only by id.
     */
    public final SimpleDraweeView aivUserHead;
    public final LinearLayout llFavorite;
    public final LinearLayout llFeedback;
    public final LinearLayout llOffline;
    public final LinearLayout llOrder;
    public final LinearLayout llUser;
    public final QaTextView qtvLogin;
    public final QaTextView qtvUserName;
    public final RelativeLayout rlUser;
    public final View splitLine;
}
