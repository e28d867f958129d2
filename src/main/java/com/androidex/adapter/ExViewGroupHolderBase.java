/*
 * Records the bound group position in mGroupPos, then calls the one-argument invalidateGroupView
 * that subclasses implement.
 */
package com.androidex.adapter;

public abstract class ExViewGroupHolderBase implements ExViewGroupHolder {

    protected int mGroupPos;

    @Override
    public void invalidateGroupView(int groupPosition, boolean isExpanded) {
        mGroupPos = groupPosition;
        invalidateGroupView(isExpanded);
    }

    public abstract void invalidateGroupView(boolean isExpanded);
}
