/*
 * Declares the binding for one item_poi_plan row: the choose ImageView, the plan-name QaTextView
 * and a divider View are exposed as fields, and two bindable values drive them, a UserPlan whose
 * data fills the row and a PoiDetailPresenter that receives the row click. Each inflate and bind
 * overload passes the layout id to ViewDataBinding, defaulting the component to DataBindingUtil's.
 * ItemPoiPlanBindingImpl supplies the setters and the binding logic.
 */
package com.torbelio.android.qyerguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter;
import com.torbelio.android.qyerguide.bean.user.UserPlan;
import com.torbelio.android.qyerguide.view.QaTextView;

public abstract class ItemPoiPlanBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivChoose;
    @NonNull
    public final QaTextView qtvPlanName;
    @NonNull
    public final View splitLine;
    /**
     * Set through setPlan, which marks it dirty so the next pass refreshes title and visibility;
     * null leaves an empty title and a hidden choose icon.
     */
    @Bindable
    protected UserPlan mPlan;
    /**
     * Read at click time by the row's listener, so replacing it takes effect on the next click.
     */
    @Bindable
    protected PoiDetailPresenter mActionHandler;

    protected ItemPoiPlanBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivChoose
            , QaTextView qtvPlanName
            , View splitLine
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivChoose = ivChoose;
        this.qtvPlanName = qtvPlanName;
        this.splitLine = splitLine;
    }

    public abstract void setPlan(@Nullable UserPlan plan);

    @Nullable
    public UserPlan getPlan() {
        return mPlan;
    }

    public abstract void setActionHandler(@Nullable PoiDetailPresenter actionHandler);

    @Nullable
    public PoiDetailPresenter getActionHandler() {
        return mActionHandler;
    }

    @NonNull
    public static ItemPoiPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static ItemPoiPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable Object component) {
        return ViewDataBinding.<ItemPoiPlanBinding>inflateInternal(inflater, R.layout.item_poi_plan, root, attachToRoot, component);
    }

    @NonNull
    public static ItemPoiPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static ItemPoiPlanBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable Object component) {
        // Inflates without a parent, so the row is returned unattached and gets no layout params
        // from a container.
        return ViewDataBinding.<ItemPoiPlanBinding>inflateInternal(inflater, R.layout.item_poi_plan, null, false, component);
    }

    @NonNull
    public static ItemPoiPlanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static ItemPoiPlanBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an existing item_poi_plan view, cast to this abstract type.
        return (ItemPoiPlanBinding)bind(component, view, R.layout.item_poi_plan);
    }
}
