/*
 * Binds the user-detail header's user name, login state and one list-dependent section to a
 * UserDetailViewModel, and forwards five clicks to a UserDetailPresenter. Setters and model
 * notifications set bits in mDirtyFlags and request a rebind. executeBindings snapshots and clears
 * those bits and touches only the views whose bits are set. The model is observed in local field
 * slot 0, and onChangePlans sorts its property changes into bits. Listeners are created once in
 * the constructor and attached on the first pass, and each click looks up the presenter when it
 * fires.
 */
package com.torbelio.android.qyerguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbelio.android.qyerguide.R;

public class UserDetailHeaderBindingImpl extends UserDetailHeaderBinding implements com.torbelio.android.qyerguide.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Bound views fill array slots 0 to 8 and these id-only views slots 9 to 11, giving the 12
        // slots passed to mapBindings.
        sViewsWithIds.put(R.id.aivUserHead, 9);
        sViewsWithIds.put(R.id.splitLine, 10);
        sViewsWithIds.put(R.id.llUser, 11);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    // listeners
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public UserDetailHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private UserDetailHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, index 0, is reserved for the model; each cast takes a view by array
        // index in the order the parent constructor expects.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[11]
            , (com.torbelio.android.qyerguide.view.QaTextView) bindings[3]
            , (com.torbelio.android.qyerguide.view.QaTextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.view.View) bindings[10]
            );
        // The bound views are now held in fields, so the tags that let mapBindings place them are
        // cleared before the root is tagged with this binding.
        this.llFavorite.setTag(null);
        this.llFeedback.setTag(null);
        this.llOffline.setTag(null);
        this.llOrder.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.qtvLogin.setTag(null);
        this.qtvUserName.setTag(null);
        this.rlUser.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 4);
        mCallback8 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 1);
        mCallback12 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 5);
        mCallback10 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 3);
        mCallback9 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is in every mask in executeBindings, so this bit alone makes the next pass
                // read all values and attach the listeners, covering any bits it overwrites.
                mDirtyFlags = 0x20L;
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
        // Id 9 selects the model and id 1 the presenter, matching the ids the setters notify;
        // other ids return false, and a value of the wrong type throws ClassCastException.
        if (9 == variableId) {
            setPlans((com.torbelio.android.qyerguide.activity.user.UserDetailViewModel) variable);
        }
        else if (1 == variableId) {
            setActionHandler((com.torbelio.android.qyerguide.activity.user.UserDetailPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlans(@Nullable com.torbelio.android.qyerguide.activity.user.UserDetailViewModel Plans) {
        // Moves the slot 0 observation to the new model before storing it, so its property changes
        // reach onFieldChange.
        updateRegistration(0, Plans);
        this.mPlans = Plans;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable com.torbelio.android.qyerguide.activity.user.UserDetailPresenter ActionHandler) {
        // Sets only 0x2, which no mask in executeBindings tests; clicks read the presenter when
        // they fire, so no view needs updating.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlans((com.torbelio.android.qyerguide.activity.user.UserDetailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only ids 0, 14, 4 and 6 are tracked, because this layout shows no other model value; any
     * other id returns false and causes no rebind. Example: an isNotEmpty change (id 6) sets 0x10,
     * and the next pass only updates mboundView8's visibility.
     */
    private boolean onChangePlans(com.torbelio.android.qyerguide.activity.user.UserDetailViewModel Plans, int fieldId) {
        // whole model
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // userName
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // loginStateName
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // isNotEmpty
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under one lock keeps changes that arrive during this
            // pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean plansNotEmpty = false;
        java.lang.String plansLoginStateName = null;
        int plansNotEmptyViewVISIBLEViewGONE = 0;
        com.torbelio.android.qyerguide.activity.user.UserDetailViewModel plans = mPlans;
        java.lang.String plansUserName = null;
        com.torbelio.android.qyerguide.activity.user.UserDetailPresenter actionHandler = mActionHandler;
        // 0x3d is every bit but 0x2, so a presenter-only change reads nothing from the model.
        if ((dirtyFlags & 0x3dL) != 0) {


            // 0x31 is full refresh, new model or isNotEmpty; a null model counts as empty, so
            // mboundView8 becomes GONE, and a non-empty model makes it VISIBLE.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read plans.isNotEmpty
                    plansNotEmpty = plans != null && plans.isNotEmpty();
                if((dirtyFlags & 0x31L) != 0) {
                    if(plansNotEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                // read plans.isNotEmpty?View.VISIBLE:View.GONE
                plansNotEmptyViewVISIBLEViewGONE = ((plansNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x29 joins loginStateName's 0x8 with 0x1 and 0x20, and 0x25 does the same for
            // userName's 0x4; with a null model both texts are set to null.
            if ((dirtyFlags & 0x29L) != 0) {

                if (plans != null) {
                    // read plans.getLoginStateName()
                    plansLoginStateName = plans.getLoginStateName();
                }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                if (plans != null) {
                    // read plans.getUserName()
                    plansUserName = plans.getUserName();
                }
            }
        }
        // Listeners are attached only on a full refresh, which the constructor's invalidateAll
        // triggers.
        if ((dirtyFlags & 0x20L) != 0) {

            this.llFavorite.setOnClickListener(mCallback10);
            this.llFeedback.setOnClickListener(mCallback12);
            this.llOffline.setOnClickListener(mCallback9);
            this.llOrder.setOnClickListener(mCallback11);
            this.rlUser.setOnClickListener(mCallback8);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.mboundView8.setVisibility(plansNotEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qtvLogin, plansLoginStateName);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qtvUserName, plansUserName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        final com.torbelio.android.qyerguide.activity.user.UserDetailPresenter actionHandler = mActionHandler;

        // Every case uses the presenter read once above, so the null check and the call see the
        // same object; a null presenter or an unknown source id makes the click do nothing.
        switch(sourceId) {
            case 2: {
                if (actionHandler != null) {
                    actionHandler.startOffline();
                }
                break;
            }
            case 3: {
                if (actionHandler != null) {
                    actionHandler.startFavorite();
                }
                break;
            }
            case 4: {
                if (actionHandler != null) {
                    actionHandler.startOrder();
                }
                break;
            }
            case 5: {
                if (actionHandler != null) {
                    actionHandler.startFeedBack();
                }
                break;
            }
            case 1: {
                if (actionHandler != null) {
                    actionHandler.startLogin();
                }
                break;
            }
        }
    }
}
