/*
 * Fills an item_poi_plan row from a UserPlan and forwards its click to a PoiDetailPresenter. Dirty
 * bits 0x1 for the plan, 0x2 for the handler and 0x4 for a full refresh are raised by the setters
 * and invalidateAll; executeBindings takes and clears them under the lock, sets the title and the
 * choose icon's visibility when 0x1 or 0x4 is present, and attaches the row listener on 0x4 only.
 * The single row callback calls addPoiToPlanClick with the plan current at click time.
 */
package com.torbelio.android.qyerguide.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.torbelio.android.qyerguide.R;

public class ItemPoiPlanBindingImpl extends ItemPoiPlanBinding implements com.torbelio.android.qyerguide.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // splitLine has no bound expression and is found by id into slot 4; slots 2 and 3 hold the
        // title and icon passed to the superclass.
        sViewsWithIds.put(R.id.splitLine, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ItemPoiPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemPoiPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (com.torbelio.android.qyerguide.view.QaTextView) bindings[2]
            , (View) bindings[4]
            );
        this.ivChoose.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.qtvPlanName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Variable id 7 is plan and id 1 is actionHandler; other ids return false.
        if (7 == variableId) {
            setPlan((com.torbelio.android.qyerguide.bean.user.UserPlan) variable);
        }
        else if (1 == variableId) {
            setActionHandler((com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPlan(@Nullable com.torbelio.android.qyerguide.bean.user.UserPlan Plan) {
        this.mPlan = Plan;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setActionHandler(@Nullable com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            // Bit 0x2 is not tested by any mask in executeBindings, so a new handler changes no
            // view; it matters only because clicks read mActionHandler when they happen.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock keeps bits raised during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // plan
        com.torbelio.android.qyerguide.bean.user.UserPlan plan = mPlan;
        // plan.title
        java.lang.String planTitle = null;
        // plan.has_poi
        boolean planHasPoi = false;
        // actionHandler
        com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter actionHandler = mActionHandler;
        // plan.has_poi ? View.VISIBLE : View.GONE
        int planHasPoiViewVISIBLEViewGONE = 0;

        // Mask 0x5 covers a new plan or a full refresh. Example: setPlan with has_poi true and a
        // title gives flags 0x1, so the title is shown and ivChoose becomes VISIBLE while 0x1 &
        // 0x4 is zero and the listener is left alone; a null plan leaves the title null and
        // has_poi false, hiding the icon with GONE.
        if ((dirtyFlags & 0x5L) != 0) {
            if (plan != null) {
                // read plan.title
                planTitle = plan.getTitle();
                // read plan.has_poi
                planHasPoi = plan.isHas_poi();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (planHasPoi) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }

            // read plan.has_poi ? View.VISIBLE : View.GONE
            planHasPoiViewVISIBLEViewGONE = ((planHasPoi) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        if ((dirtyFlags & 0x5L) != 0) {

            this.ivChoose.setVisibility(planHasPoiViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.qtvPlanName, planTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback3);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // plan
        com.torbelio.android.qyerguide.bean.user.UserPlan plan = mPlan;
        // actionHandler
        com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter actionHandler = mActionHandler;
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;


        // The sourceId is not checked because this row has only one callback; a null handler drops
        // the click, while a null plan is passed through as is.
        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        if (actionHandlerJavaLangObjectNull) {


            actionHandler.addPoiToPlanClick(plan);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): plan
        flag 1 (0x2L): actionHandler
        flag 2 (0x4L): null
        flag 3 (0x8L): plan.has_poi ? View.VISIBLE : View.GONE
        flag 4 (0x10L): plan.has_poi ? View.VISIBLE : View.GONE
    flag mapping end*/
}
