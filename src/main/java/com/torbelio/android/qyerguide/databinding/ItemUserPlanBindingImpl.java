package com.torbelio.android.qyerguide.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.androidex.view.LinearListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.qyerguide.BR;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.user.UserPlanPresenter;
import com.torbelio.android.qyerguide.bean.user.UserToDoItem;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.SwipeLayout;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * Binding of item_user_plan: the root carries the tag "layout/item_user_plan_0" and the views are
 * found by id. The poi names come from todoItem; tapping the row opens the poi and tapping delete
 * removes the item at position, both through actionHandler.
 */
public class ItemUserPlanBindingImpl extends ItemUserPlanBinding implements com.torbelio.android.qyerguide.generated.callback.OnClickListener.Listener {

    /**
     * Maps each view id to its slot in the bindings array. The constructor casts slots 1 to 9 by
     * these numbers, so the indexes and the casts must match.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.swipe, 1);
        sViewsWithIds.put(R.id.qtvDelete, 2);
        sViewsWithIds.put(R.id.rlPoi, 3);
        sViewsWithIds.put(R.id.qtvOrder, 4);
        sViewsWithIds.put(R.id.sdvCover, 5);
        sViewsWithIds.put(R.id.qtvPoiName, 6);
        sViewsWithIds.put(R.id.qtvPoiEnName, 7);
        sViewsWithIds.put(R.id.rLIntercept, 8);
        sViewsWithIds.put(R.id.llDeal, 9);
    }

    /**
     * Passed to the two listeners and compared in _internalCallbackOnClick to tell the row tap
     * from the delete tap.
     */
    private static final int SOURCE_POI = 1;
    private static final int SOURCE_DELETE = 2;

    private final View.OnClickListener mPoiClick;
    private final View.OnClickListener mDeleteClick;
    // 0x1 todoItem, 0x2 actionHandler, 0x4 position, 0x8 full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemUserPlanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 10 slots. The ids in sViewsWithIds fill slots 1 to 9, and the casts below do
        // not use slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ItemUserPlanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LinearListView) bindings[9], (QaTextView) bindings[2], (QaTextView) bindings[4],
                (QaTextView) bindings[7], (QaTextView) bindings[6], (RelativeLayout) bindings[8], (RelativeLayout) bindings[3],
                (SimpleDraweeView) bindings[5], (SwipeLayout) bindings[1]);
        setRootTag(root);
        mPoiClick = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, SOURCE_POI);
        mDeleteClick = new com.torbelio.android.qyerguide.generated.callback.OnClickListener(this, SOURCE_DELETE);
        // Starts with the full-rebind flag, so the first executeBindings sets the texts and
        // attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask rather than ORing into it. 0x8 alone is enough because
            // executeBindings tests 0x9 for the texts and 0x8 for the listeners.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the three variables this layout uses. Any other id returns false.
        if (BR.todoItem == variableId) {
            setTodoItem((UserToDoItem) variable);
        } else if (BR.actionHandler == variableId) {
            setActionHandler((UserPlanPresenter) variable);
        } else if (BR.position == variableId) {
            setPosition((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setTodoItem(@Nullable UserToDoItem todoItem) {
        mTodoItem = todoItem;
        markDirty(0x1L, BR.todoItem);
    }

    @Override
    public void setActionHandler(@Nullable UserPlanPresenter actionHandler) {
        mActionHandler = actionHandler;
        markDirty(0x2L, BR.actionHandler);
    }

    @Override
    public void setPosition(@Nullable Integer position) {
        mPosition = position;
        markDirty(0x4L, BR.position);
    }

    /**
     * Sets the flag under the lock, then notifies property listeners and schedules a rebind
     * outside it.
     */
    private void markDirty(long flag, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(fieldId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing inside the same lock means a bit set concurrently by a setter lands in the
            // next pass instead of being lost.
            mDirtyFlags = 0;
        }
        UserToDoItem todoItem = mTodoItem;
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(qtvPoiName, todoItem == null ? null : todoItem.getPoi_cnname());
            TextViewBindingAdapter.setText(qtvPoiEnName, todoItem == null ? null : todoItem.getPoi_enname());
        }
        // Listeners are attached only on a full rebind. They hold no variable values, so later
        // variable changes need no reattachment.
        if ((dirtyFlags & 0x8L) != 0) {
            rlPoi.setOnClickListener(mPoiClick);
            qtvDelete.setOnClickListener(mDeleteClick);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        UserPlanPresenter actionHandler = mActionHandler;
        if (actionHandler == null) {
            return;
        }
        if (sourceId == SOURCE_POI) {
            actionHandler.startPoiActivity(mTodoItem);
        } else {
            // Any source other than SOURCE_POI counts as delete. safeUnbox turns a null position
            // into 0.
            actionHandler.deleteItemClick(mTodoItem, safeUnbox(mPosition));
        }
    }
}
