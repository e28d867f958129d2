/*
 * Binds a user-detail screen's views to a UserDetailViewModel and forwards six view clicks to a
 * UserDetailPresenter. Setters and model change notifications only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits and refreshes only the views
 * whose bits are set. The model is observed through local field slot 0, so its property changes
 * arrive through onFieldChange and onChangePlans. Click listeners are created once in the
 * constructor and attached on the first binding pass, and each click reads the current presenter
 * when it fires, so swapping the presenter needs no view update.
 */
package com.torbelio.android.qyerguide.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbelio.android.qyerguide.R;

public class UserDetailBindingImpl extends UserDetailBinding implements com.torbelio.android.qyerguide.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Bound views fill array slots 0 to 11; these entries put the views that have only an id
        // into slots 12 to 16, which is why mapBindings is asked for 17 slots.
        sViewsWithIds.put(R.id.aivUserHead, 12);
        sViewsWithIds.put(R.id.splitLine, 13);
        sViewsWithIds.put(R.id.llUser, 14);
        sViewsWithIds.put(R.id.qlvLoading, 15);
        sViewsWithIds.put(R.id.llPlans, 16);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.torbelio.android.qyerguide.view.QaTextView mboundView10;
    @NonNull
    private final com.torbelio.android.qyerguide.view.QaTextView mboundView11;
    @NonNull
    private final android.widget.RelativeLayout mboundView2;
    // listeners
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback18;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public UserDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private UserDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 1 reserves one observed slot, index 0, which setPlans uses for the
        // model; each cast takes a view by its array index, in the order the parent constructor
        // lists its parameters.
        super(bindingComponent, root, 1
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[14]
            , (com.torbelio.android.qyerguide.view.GuideLodingView) bindings[15]
            , (com.torbelio.android.qyerguide.view.QaTextView) bindings[5]
            , (com.torbelio.android.qyerguide.view.QaTextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.view.View) bindings[13]
            , (com.torbelio.android.qyerguide.exlibrary.listview.XListView) bindings[1]
            );
        // The bound views are now held in fields, so the tags that let mapBindings place them in
        // the array are cleared.
        this.llFavorite.setTag(null);
        this.llFeedback.setTag(null);
        this.llOffline.setTag(null);
        this.llOrder.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.torbelio.android.qyerguide.view.QaTextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.torbelio.android.qyerguide.view.QaTextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.qtvLogin.setTag(null);
        this.qtvUserName.setTag(null);
        this.rlUser.setTag(null);
        this.xlistview.setTag(null);
        // Links the root view back to this binding so the binding can be found from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback17 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 5);
        mCallback15 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 3);
        mCallback13 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 1);
        mCallback16 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 4);
        mCallback14 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 2);
        mCallback18 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 6);
        // Sets only 0x80 and requests a rebind, so the first pass reads every model value and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing: every mask in executeBindings includes 0x80, so this
                // single bit already covers any bits that were pending.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the presenter-only bit 0x2 that changes no
            // view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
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
        // Moves the slot 0 observation to the new model before storing it, so later property
        // changes of this model reach onFieldChange.
        updateRegistration(0, Plans);
        this.mPlans = Plans;
        synchronized(this) {
            // 0x1 is part of every read mask, so a new model makes the next pass re-read all five
            // values; 0x80 stays clear, so listeners are not reattached.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setActionHandler(@Nullable com.torbelio.android.qyerguide.activity.user.UserDetailPresenter ActionHandler) {
        // The presenter is not observed, and its bit 0x2 is tested by no view mask, because clicks
        // read mActionHandler at click time.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed; changes from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangePlans((com.torbelio.android.qyerguide.activity.user.UserDetailViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each changed model property id to its own dirty bit; true tells the base class a rebind
     * is needed, false ignores the change. Example: a userName change (id 14) sets 0x8, and the
     * next pass updates only qtvUserName.
     */
    private boolean onChangePlans(com.torbelio.android.qyerguide.activity.user.UserDetailViewModel Plans, int fieldId) {
        // whole model
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // isNotEmpty
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // userName
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // loginStateName
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // noPlansLabel
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // buttonLabel
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under one lock means a change arriving while this pass
            // runs sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean plansNotEmpty = false;
        java.lang.String plansButtonLabel = null;
        com.torbelio.android.qyerguide.activity.user.UserDetailViewModel plans = mPlans;
        int plansNotEmptyViewGONEViewVISIBLE = 0;
        java.lang.String plansLoginStateName = null;
        int plansNotEmptyViewVISIBLEViewGONE = 0;
        com.torbelio.android.qyerguide.activity.user.UserDetailPresenter actionHandler = mActionHandler;
        java.lang.String plansUserName = null;
        java.lang.String plansNoPlansLabel = null;

        // 0xfd is every bit except 0x2, so a presenter-only change skips all model reads.
        if ((dirtyFlags & 0xfdL) != 0) {


            // 0x85 is full refresh, new model or isNotEmpty. A null model counts as empty:
            // mboundView2 becomes VISIBLE and xlistview GONE, while a non-empty model gives
            // mboundView2 GONE and xlistview VISIBLE.
            if ((dirtyFlags & 0x85L) != 0) {
                    // read plans.isNotEmpty
                    plansNotEmpty = plans != null && plans.isNotEmpty();
                if((dirtyFlags & 0x85L) != 0) {
                    if(plansNotEmpty) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                }
                // read plans.isNotEmpty?View.GONE:View.VISIBLE
                plansNotEmptyViewGONEViewVISIBLE = ((plansNotEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read plans.isNotEmpty?View.VISIBLE:View.GONE
                plansNotEmptyViewVISIBLEViewGONE = ((plansNotEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Each mask joins a property's own bit with 0x1 and 0x80: 0xa1 for noPlansLabel, 0x91
            // for loginStateName, 0xc1 for buttonLabel, 0x89 for userName; with a null model the
            // value stays null and the text view gets null text.
            if ((dirtyFlags & 0xa1L) != 0) {

                if (plans != null) {
                    // read plans.getNoPlansLabel()
                    plansNoPlansLabel = plans.getNoPlansLabel();
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {

                if (plans != null) {
                    // read plans.getLoginStateName()
                    plansLoginStateName = plans.getLoginStateName();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                if (plans != null) {
                    // read plans.getButtonLabel()
                    plansButtonLabel = plans.getButtonLabel();
                }
            }
            if ((dirtyFlags & 0x89L) != 0) {

                if (plans != null) {
                    // read plans.getUserName()
                    plansUserName = plans.getUserName();
                }
            }
        }
        // Listeners are attached only on a full refresh, which the constructor's invalidateAll
        // triggers.
        if ((dirtyFlags & 0x80L) != 0) {

            this.llFavorite.setOnClickListener(mCallback15);
            this.llFeedback.setOnClickListener(mCallback17);
            this.llOffline.setOnClickListener(mCallback14);
            this.llOrder.setOnClickListener(mCallback16);
            this.mboundView11.setOnClickListener(mCallback18);
            this.rlUser.setOnClickListener(mCallback13);
        }
        // The write masks match the read masks above, so a view is written only in a pass that
        // just read its value.
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, plansNoPlansLabel);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, plansButtonLabel);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            this.mboundView2.setVisibility(plansNotEmptyViewGONEViewVISIBLE);
            this.xlistview.setVisibility(plansNotEmptyViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qtvLogin, plansLoginStateName);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.qtvUserName, plansUserName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // A null presenter turns every click into a no-op; an unknown source id does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                com.torbelio.android.qyerguide.activity.user.UserDetailPresenter actionHandler = mActionHandler;
                if (actionHandler != null) {
                    actionHandler.startOffline();
                }
                break;
            }
            case 3: {
                com.torbelio.android.qyerguide.activity.user.UserDetailPresenter actionHandler = mActionHandler;
                if (actionHandler != null) {
                    actionHandler.startFavorite();
                }
                break;
            }
            case 4: {
                com.torbelio.android.qyerguide.activity.user.UserDetailPresenter actionHandler = mActionHandler;
                if (actionHandler != null) {
                    actionHandler.startOrder();
                }
                break;
            }
            case 5: {
                com.torbelio.android.qyerguide.activity.user.UserDetailPresenter actionHandler = mActionHandler;
                if (actionHandler != null) {
                    actionHandler.startFeedBack();
                }
                break;
            }
            case 1: {
                com.torbelio.android.qyerguide.activity.user.UserDetailPresenter actionHandler = mActionHandler;
                if (actionHandler != null) {
                    actionHandler.startLogin();
                }
                break;
            }
            case 6: {
                com.torbelio.android.qyerguide.activity.user.UserDetailViewModel plans = mPlans;
                com.torbelio.android.qyerguide.activity.user.UserDetailPresenter actionHandler = mActionHandler;
                // The button click needs both a presenter and a model, and the plan size passed on
                // is read at click time, not at bind time.
                if (actionHandler != null && plans != null) {
                    // actionHandler.buttonClick(plans.getPlanSize())
                    actionHandler.buttonClick(plans.getPlanSize());
                }
                break;
            }
        }
    }
}
