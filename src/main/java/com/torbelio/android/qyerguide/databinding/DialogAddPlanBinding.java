/*
 * Declares the view binding for the dialog_add_plan layout: it exposes the plan-name EditText and
 * the QaBoldTextView as fields and holds a bindable PoiDetailPresenter that supplies the text
 * watcher and click handlers. The static inflate and bind overloads all end in ViewDataBinding's
 * internal inflate or bind with the layout id, using DataBindingUtil's default component when none
 * is given. DialogAddPlanBindingImpl fills the fields and applies the bindings.
 */
package com.torbelio.android.qyerguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter;
import com.torbelio.android.qyerguide.view.QaBoldTextView;

public abstract class DialogAddPlanBinding extends ViewDataBinding {
    @NonNull
    public final EditText etPlanName;
    @NonNull
    public final QaBoldTextView qtvMyPlan;
    /**
     * Written only through the subclass setter, which also marks it dirty so the next binding pass
     * re-reads the presenter's watcher.
     */
    @Bindable
    protected PoiDetailPresenter mActionHandler;

    protected DialogAddPlanBinding(Object _bindingComponent, View _root, int _localFieldCount
            , EditText etPlanName
            , QaBoldTextView qtvMyPlan
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etPlanName = etPlanName;
        this.qtvMyPlan = qtvMyPlan;
    }

    public abstract void setActionHandler(@Nullable PoiDetailPresenter actionHandler);

    @Nullable
    public PoiDetailPresenter getActionHandler() {
        return mActionHandler;
    }

    @NonNull
    public static DialogAddPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static DialogAddPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
            , @Nullable Object component) {
        return ViewDataBinding.<DialogAddPlanBinding>inflateInternal(inflater, R.layout.dialog_add_plan, root, attachToRoot, component);
    }

    @NonNull
    public static DialogAddPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static DialogAddPlanBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable Object component) {
        // With no parent and attachToRoot false, the returned root is detached and the caller must
        // add it to a container itself.
        return ViewDataBinding.<DialogAddPlanBinding>inflateInternal(inflater, R.layout.dialog_add_plan, null, false, component);
    }

    @NonNull
    public static DialogAddPlanBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    @NonNull
    public static DialogAddPlanBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds an already inflated dialog_add_plan view; the result is cast to this abstract
        // type.
        return (DialogAddPlanBinding)bind(component, view, R.layout.dialog_add_plan);
    }
}
