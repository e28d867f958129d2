/*
 * Gives typed access to the user_detail layout: thirteen final view references, including the user
 * header, the row containers, a loading view and an XListView. It also declares two bindable
 * variables, a UserDetailViewModel stored under the name plans and a UserDetailPresenter action
 * handler. The setters are abstract, so a subclass decides how values reach the views, and the
 * getters return only what it last stored. Static inflate and bind overloads build the binding
 * from R.layout.user_detail, with DataBindingUtil.getDefaultComponent() used when no component is
 * passed.
 */
package com.torbelio.android.qyerguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.user.UserDetailPresenter;
import com.torbelio.android.qyerguide.activity.user.UserDetailViewModel;
import com.torbelio.android.qyerguide.exlibrary.listview.XListView;
import com.torbelio.android.qyerguide.view.GuideLodingView;
import com.torbelio.android.qyerguide.view.QaTextView;

public abstract class UserDetailBinding extends ViewDataBinding {

    @NonNull
    public final SimpleDraweeView aivUserHead;

    @NonNull
    public final LinearLayout llFavorite;

    @NonNull
    public final LinearLayout llFeedback;

    @NonNull
    public final LinearLayout llOffline;

    @NonNull
    public final LinearLayout llOrder;

    @NonNull
    public final LinearLayout llPlans;

    @NonNull
    public final LinearLayout llUser;

    @NonNull
    public final GuideLodingView qlvLoading;

    @NonNull
    public final QaTextView qtvLogin;

    @NonNull
    public final QaTextView qtvUserName;

    @NonNull
    public final RelativeLayout rlUser;

    @NonNull
    public final View splitLine;

    @NonNull
    public final XListView xlistview;

    /**
     * The variable is named plans but holds the whole UserDetailViewModel; getPlans returns null
     * until setPlans has run.
     */
    @Bindable
    protected UserDetailViewModel mPlans;

    /**
     * Protected, so the concrete subclass setter can assign it; getActionHandler just returns it.
     */
    @Bindable
    protected UserDetailPresenter mActionHandler;

    /**
     * Every view reference is final and set once here from the arguments, in the same order as the
     * parameters.
     */
    protected UserDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                SimpleDraweeView aivUserHead, LinearLayout llFavorite, LinearLayout llFeedback,
                                LinearLayout llOffline, LinearLayout llOrder, LinearLayout llPlans,
                                LinearLayout llUser, GuideLodingView qlvLoading, QaTextView qtvLogin,
                                QaTextView qtvUserName, RelativeLayout rlUser, View splitLine,
                                XListView xlistview) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aivUserHead = aivUserHead;
        this.llFavorite = llFavorite;
        this.llFeedback = llFeedback;
        this.llOffline = llOffline;
        this.llOrder = llOrder;
        this.llPlans = llPlans;
        this.llUser = llUser;
        this.qlvLoading = qlvLoading;
        this.qtvLogin = qtvLogin;
        this.qtvUserName = qtvUserName;
        this.rlUser = rlUser;
        this.splitLine = splitLine;
        this.xlistview = xlistview;
    }

    /**
     * The subclass implementation decides whether the model is observed and when the views
     * refresh.
     */
    public abstract void setPlans(@Nullable UserDetailViewModel plans);

    @Nullable
    public UserDetailViewModel getPlans() {
        return mPlans;
    }

    public abstract void setActionHandler(@Nullable UserDetailPresenter actionHandler);

    @Nullable
    public UserDetailPresenter getActionHandler() {
        return mActionHandler;
    }

    /**
     * If root is non-null and attachToRoot is true, the inflated user_detail tree is added to
     * root; otherwise root, if given, only supplies layout parameters.
     */
    @NonNull
    public static UserDetailBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UserDetailBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup root, boolean attachToRoot,
                                            @Nullable Object bindingComponent) {
        // The cast expects R.layout.user_detail to produce a UserDetailBinding subclass; any other
        // type throws ClassCastException.
        return (UserDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.user_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static UserDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UserDetailBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable Object bindingComponent) {
        // Inflates detached with a null parent, so the root element's layout parameters are not
        // applied.
        return (UserDetailBinding) ViewDataBinding.inflateInternal(inflater, R.layout.user_detail, null, false, bindingComponent);
    }

    @NonNull
    public static UserDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UserDetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must be the root of an inflated user_detail layout, since the binding is
        // resolved by that layout id.
        return (UserDetailBinding) bind(bindingComponent, view, R.layout.user_detail);
    }
}
