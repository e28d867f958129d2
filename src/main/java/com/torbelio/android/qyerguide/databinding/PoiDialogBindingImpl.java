/*
 * Drives the poi_dialog views from a PoiViewModel and a PoiDetailPresenter. A bitmask in
 * mDirtyFlags, always read and written under synchronized(this), records what changed. The setters
 * and onFieldChange OR bits into it, invalidateAll resets it to the full-refresh bit, and
 * executeBindings takes a snapshot, clears it and reapplies only the affected views. Visibility of
 * two containers follows poi.isEmpty(), so exactly one of them is shown. Four shared click
 * listeners call back into _internalCallbackOnClick with source ids 1 to 4, which dispatch to the
 * handler's hideDialog or createToDoList.
 */
package com.torbelio.android.qyerguide.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter;
import com.torbelio.android.qyerguide.share.dialog.PoiViewModel;

public class PoiDialogBindingImpl extends PoiDialogBinding implements com.torbelio.android.qyerguide.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have ids but no expressions to slots 7 to 10 of the bindings array,
        // matching the indices read in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.qtvPlan, 7);
        sViewsWithIds.put(R.id.rlTitle, 8);
        sViewsWithIds.put(R.id.splitLine, 9);
        sViewsWithIds.put(R.id.listview, 10);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final com.torbelio.android.qyerguide.view.QaTextView mboundView3;
    @NonNull
    private final android.widget.RelativeLayout mboundView4;
    @NonNull
    private final android.widget.ImageView mboundView5;
    @NonNull
    private final com.torbelio.android.qyerguide.view.QaTextView mboundView6;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // dirty flags
    private long mDirtyFlags = -1L;

    public PoiDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves 11 slots: 0 to 6 hold the views that carry expressions or listeners, and 7 to
        // 10 hold the id-only views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private PoiDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives one observable slot, slot 0, which setPoi uses through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1
            , (android.widget.ListView) bindings[10]
            , (com.torbelio.android.qyerguide.view.QaTextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.view.View) bindings[9]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tag left on each bound view once it has been mapped into its field.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (com.torbelio.android.qyerguide.view.QaTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.torbelio.android.qyerguide.view.QaTextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 4);
        mCallback5 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 2);
        mCallback6 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 1);
        // Forces a first full pass, so the listeners and initial visibilities are applied before
        // any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, but 0x8 alone satisfies every mask that executeBindings
                // tests, so nothing is lost.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 10 and 1 are the data-binding ids for poi and actionHandler; false tells the caller
        // that any other id is not a variable of this layout.
        if (10 == variableId) {
            setPoi((PoiViewModel) variable);
        }
        else if (1 == variableId) {
            setActionHandler((PoiDetailPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPoi(@Nullable PoiViewModel Poi) {
        // Moves observation in slot 0 to the new model, so its property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Poi);
        this.mPoi = Poi;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    public void setActionHandler(@Nullable PoiDetailPresenter ActionHandler) {
        // No observation is registered, and bit 0x2 is outside the masks that executeBindings
        // tests, so a new handler changes no view and is only read on the next click.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes ViewDataBinding schedule a rebind; only slot 0 (mPoi) is observed.
        switch (localFieldId) {
            case 0 :
                return onChangePoi((PoiViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangePoi(PoiViewModel Poi, int fieldId) {
        // fieldId 0 means that all properties changed and is treated like replacing the model;
        // property id 3 sets 0x4, and any other id returns false with no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking a snapshot and clearing the flags under the lock means changes that arrive during
        // this pass are kept for the next one instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxPoiIsEmpty = false;
        boolean poiIsEmpty = false;
        com.torbelio.android.qyerguide.share.dialog.PoiViewModel poi1 = mPoi;
        com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter actionHandler = mActionHandler;
        int boundViewMboundView4AndroidViewVISIBLEMboundView4AndroidViewGONE = 0;
        int boundViewMboundView1AndroidViewGONEMboundView1AndroidViewVISIBLE = 0;

        // Mask 0xd covers 0x1 (new poi), 0x4 (property 3) and 0x8 (full refresh), so the
        // visibilities are recomputed on any of them.
        if ((dirtyFlags & 0xdL) != 0) {





                // A null poi leaves poiIsEmpty false, so mboundView4 becomes VISIBLE and
                // mboundView1 becomes GONE.
                if (poi1 != null) {
                    // read poi.isEmpty
                    poiIsEmpty = poi1.isEmpty();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(poiIsEmpty) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
            }


                // read androidx.databinding.ViewDataBinding.safeUnbox(poi.isEmpty)
                androidxDatabindingViewDataBindingSafeUnboxPoiIsEmpty = androidx.databinding.ViewDataBinding.safeUnbox(poiIsEmpty);
            // poi.isEmpty ? View.GONE : View.VISIBLE
            boundViewMboundView4AndroidViewVISIBLEMboundView4AndroidViewGONE = ((androidxDatabindingViewDataBindingSafeUnboxPoiIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // poi.isEmpty ? View.VISIBLE : View.GONE
            boundViewMboundView1AndroidViewGONEMboundView1AndroidViewVISIBLE = ((androidxDatabindingViewDataBindingSafeUnboxPoiIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView1.setVisibility(boundViewMboundView1AndroidViewGONEMboundView1AndroidViewVISIBLE);
            this.mboundView4.setVisibility(boundViewMboundView4AndroidViewVISIBLEMboundView4AndroidViewGONE);
        }
        // The listeners are final and never change, so they are attached only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView2.setOnClickListener(mCallback4);
            this.mboundView3.setOnClickListener(mCallback5);
            this.mboundView5.setOnClickListener(mCallback6);
            this.mboundView6.setOnClickListener(mCallback7);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actionHandler
        com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter actionHandler = mActionHandler;
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;



        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        // With no handler set, every click is ignored.
        if (actionHandlerJavaLangObjectNull) {










            // Ids 1 and 3 (mboundView2, mboundView5) hide the dialog; ids 2 and 4 (mboundView3,
            // mboundView6) call createToDoList.
            switch(sourceId) {
                case 1: {
                    // actionHandler.hideDialog()
                    actionHandler.hideDialog();
                    break;
                }
                case 4: {
                    // actionHandler.createToDoList()
                    actionHandler.createToDoList();
                    break;
                }
                case 2: {
                    // actionHandler.createToDoList()
                    actionHandler.createToDoList();
                    break;
                }
                case 3: {
                    // actionHandler.hideDialog()
                    actionHandler.hideDialog();
                    break;
                }
            }
        }
    }
}
