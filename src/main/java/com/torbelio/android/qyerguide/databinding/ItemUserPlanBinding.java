/*
 * Gives typed access to the item_user_plan layout: nine final view references and three bindable
 * variables, which are a UserToDoItem, a UserPlanPresenter action handler and an Integer position.
 * The setters are abstract, so a concrete subclass decides how a new value is stored and pushed to
 * the views, and each getter only returns what that subclass last stored in the matching protected
 * field. Instances come from the static inflate overloads, which inflate R.layout.item_user_plan,
 * or from bind, which wraps a view already inflated from that layout. Overloads that take no
 * binding component pass DataBindingUtil.getDefaultComponent().
 */
package com.torbelio.android.qyerguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.androidex.view.LinearListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.user.UserPlanPresenter;
import com.torbelio.android.qyerguide.bean.user.UserToDoItem;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.SwipeLayout;
import com.torbelio.android.qyerguide.view.QaTextView;

public abstract class ItemUserPlanBinding extends ViewDataBinding {

    @NonNull
    public final LinearListView llDeal;

    @NonNull
    public final QaTextView qtvDelete;

    @NonNull
    public final QaTextView qtvOrder;

    @NonNull
    public final QaTextView qtvPoiEnName;

    @NonNull
    public final QaTextView qtvPoiName;

    @NonNull
    public final RelativeLayout rLIntercept;

    @NonNull
    public final RelativeLayout rlPoi;

    @NonNull
    public final SimpleDraweeView sdvCover;

    @NonNull
    public final SwipeLayout swipe;

    /**
     * Protected so the subclass setter can write it; until setTodoItem runs, getTodoItem returns
     * null.
     */
    @Bindable
    protected UserToDoItem mTodoItem;

    @Bindable
    protected UserPlanPresenter mActionHandler;

    @Bindable
    protected Integer mPosition;

    /**
     * _localFieldCount is handed to ViewDataBinding unchanged, and the view arguments are kept in
     * final fields, so the view references stay the same for the life of the binding.
     */
    protected ItemUserPlanBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  LinearListView llDeal, QaTextView qtvDelete, QaTextView qtvOrder, QaTextView qtvPoiEnName,
                                  QaTextView qtvPoiName, RelativeLayout rLIntercept, RelativeLayout rlPoi,
                                  SimpleDraweeView sdvCover, SwipeLayout swipe) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llDeal = llDeal;
        this.qtvDelete = qtvDelete;
        this.qtvOrder = qtvOrder;
        this.qtvPoiEnName = qtvPoiEnName;
        this.qtvPoiName = qtvPoiName;
        this.rLIntercept = rLIntercept;
        this.rlPoi = rlPoi;
        this.sdvCover = sdvCover;
        this.swipe = swipe;
    }

    /**
     * getTodoItem reflects only what the subclass implementation stores in mTodoItem.
     */
    public abstract void setTodoItem(@Nullable UserToDoItem todoItem);

    @Nullable
    public UserToDoItem getTodoItem() {
        return mTodoItem;
    }

    public abstract void setActionHandler(@Nullable UserPlanPresenter actionHandler);

    @Nullable
    public UserPlanPresenter getActionHandler() {
        return mActionHandler;
    }

    /**
     * Boxed Integer, so a null position can be stored, and getPosition can return null.
     */
    public abstract void setPosition(@Nullable Integer position);

    @Nullable
    public Integer getPosition() {
        return mPosition;
    }

    /**
     * With a non-null root and attachToRoot true, the inflated tree is added to root; with
     * attachToRoot false, root only supplies layout parameters.
     */
    @NonNull
    public static ItemUserPlanBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemUserPlanBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup root, boolean attachToRoot,
                                              @Nullable Object bindingComponent) {
        // The cast expects R.layout.item_user_plan to inflate to an ItemUserPlanBinding subclass;
        // any other binding type makes it throw ClassCastException.
        return (ItemUserPlanBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_user_plan, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemUserPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemUserPlanBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the layout parameters declared on the
        // layout's root element are not applied.
        return (ItemUserPlanBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_user_plan, null, false, bindingComponent);
    }

    @NonNull
    public static ItemUserPlanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ItemUserPlanBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view passed in must be the root of an inflated item_user_plan layout, because the
        // binding is looked up by that layout id.
        return (ItemUserPlanBinding) bind(bindingComponent, view, R.layout.item_user_plan);
    }
}
