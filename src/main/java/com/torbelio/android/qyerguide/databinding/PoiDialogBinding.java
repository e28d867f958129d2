/*
 * Gives typed access to the poi_dialog layout: a list, a plan text view, a title container and a
 * divider, plus two bindable variables, a PoiViewModel and a PoiDetailPresenter action handler.
 * Setting the variables is left to the abstract setters, which PoiDialogBindingImpl implements.
 * The static inflate and bind overloads create the binding from R.layout.poi_dialog, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.torbelio.android.qyerguide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter;
import com.torbelio.android.qyerguide.share.dialog.PoiViewModel;
import com.torbelio.android.qyerguide.view.QaTextView;

public abstract class PoiDialogBinding extends ViewDataBinding {

    @NonNull
    public final ListView listview;

    @NonNull
    public final QaTextView qtvPlan;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final View splitLine;

    /**
     * Written by the subclass setter; getPoi returns null until setPoi has run.
     */
    @Bindable
    protected PoiViewModel mPoi;

    /**
     * Kept as a plain field; PoiDialogBindingImpl reads it when a click happens rather than
     * watching it for changes.
     */
    @Bindable
    protected PoiDetailPresenter mActionHandler;

    /**
     * The four view references are fixed at construction; PoiDialogBindingImpl supplies them from
     * slots 7 to 10 of its mapped bindings array.
     */
    protected PoiDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ListView listview, QaTextView qtvPlan, RelativeLayout rlTitle, View splitLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listview = listview;
        this.qtvPlan = qtvPlan;
        this.rlTitle = rlTitle;
        this.splitLine = splitLine;
    }

    /**
     * PoiDialogBindingImpl implements this, registers the model for change callbacks and schedules
     * a rebind.
     */
    public abstract void setPoi(@Nullable PoiViewModel poi);

    @Nullable
    public PoiViewModel getPoi() {
        return mPoi;
    }

    public abstract void setActionHandler(@Nullable PoiDetailPresenter actionHandler);

    @Nullable
    public PoiDetailPresenter getActionHandler() {
        return mActionHandler;
    }

    /**
     * attachToRoot decides whether the inflated dialog view is added to root or only measured
     * against its layout parameters.
     */
    @NonNull
    public static PoiDialogBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PoiDialogBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot,
                                           @Nullable Object bindingComponent) {
        return (PoiDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.poi_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PoiDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PoiDialogBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable Object bindingComponent) {
        // No parent is given, so the root element's layout parameters are ignored.
        return (PoiDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.poi_dialog, null, false, bindingComponent);
    }

    @NonNull
    public static PoiDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static PoiDialogBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Works only on a view inflated from R.layout.poi_dialog, because the lookup uses that
        // layout id.
        return (PoiDialogBinding) bind(bindingComponent, view, R.layout.poi_dialog);
    }
}
