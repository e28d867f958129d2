/*
 * Connects the dialog_add_plan views to a PoiDetailPresenter through dirty flags: bit 0x1 marks a
 * new action handler and bit 0x2 marks a full refresh. Setters and invalidateAll raise bits and
 * request a rebind; executeBindings later takes and clears the bits under the lock and applies
 * only the affected views. Clicks go through two callback objects carrying ids 1 and 2 into
 * _internalCallbackOnClick, which reads the current handler at click time and calls
 * hideAddToDoDialog or addToDoClick.
 */
package com.torbelio.android.qyerguide.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbelio.android.qyerguide.R;

public class DialogAddPlanBindingImpl extends DialogAddPlanBinding implements com.torbelio.android.qyerguide.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // qtvMyPlan has no bound expression, so it is found by id and put in slot 4 of the
        // five-slot bindings array; slots 0 to 3 hold the other views.
        sViewsWithIds.put(R.id.qtvMyPlan, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final com.torbelio.android.qyerguide.view.QaTextView mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback20;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;

    public DialogAddPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogAddPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[2]
            , (com.torbelio.android.qyerguide.view.QaBoldTextView) bindings[4]
            );
        // Clears the tag used to locate this view while mapping.
        this.etPlanName.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (com.torbelio.android.qyerguide.view.QaTextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback20 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 2);
        mCallback19 = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x2: a full refresh covers the handler work too, because
                // executeBindings tests it with mask 0x3. Example: after construction the flags
                // are 0x2, so 0x2 & 0x3 re-reads the watcher and 0x2 & 0x2 attaches both click
                // listeners.
                mDirtyFlags = 0x2L;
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
        // Variable id 1 is actionHandler; any other id returns false so the caller knows this
        // layout has no such variable.
        if (1 == variableId) {
            setActionHandler((com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setActionHandler(@Nullable com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        // Copying and zeroing under the lock means a setter racing with this pass leaves its bit
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // actionHandler
        com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter actionHandler = mActionHandler;
        // actionHandler.watcher
        android.text.TextWatcher actionHandlerWatcher = null;
        if ((dirtyFlags & 0x3L) != 0) {
            // read actionHandler.watcher
            if (actionHandler != null) {
                // The watcher is read once here, so assigning a new watcher on the same presenter
                // reaches the EditText only after another setActionHandler or invalidateAll.
                actionHandlerWatcher = actionHandler.watcher;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.etPlanName.addTextChangedListener(actionHandlerWatcher);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Listeners are attached only on a full refresh; since clicks look up mActionHandler
            // when they happen, changing the handler needs no rewiring.
            this.mboundView1.setOnClickListener(mCallback19);
            this.mboundView3.setOnClickListener(mCallback20);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // actionHandler
                com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter actionHandler = mActionHandler;
                boolean actionHandlerJavaLangObjectNull = false;


                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                // With no handler set, the click is ignored.
                if (actionHandlerJavaLangObjectNull) {


                    actionHandler.addToDoClick();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // actionHandler
                com.torbelio.android.qyerguide.activity.poi.PoiDetailPresenter actionHandler = mActionHandler;
                boolean actionHandlerJavaLangObjectNull = false;


                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                if (actionHandlerJavaLangObjectNull) {


                    actionHandler.hideAddToDoDialog();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): actionHandler
        flag 1 (0x2L): null
    flag mapping end*/
}
