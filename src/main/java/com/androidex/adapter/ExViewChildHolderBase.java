/*
 * Stores the bound group and child positions in mGroupPos and mChildPos, then calls the
 * one-argument invalidateChildView so subclasses can read them.
 */
package com.androidex.adapter;

public abstract class ExViewChildHolderBase implements ExViewChildHolder {

    protected int mGroupPos;
    protected int mChildPos;

    @Override
    public void invalidateChildView(int groupPosition, int childPosition, boolean isLastChild) {
        mGroupPos = groupPosition;
        mChildPos = childPosition;
        invalidateChildView(isLastChild);
    }

    public abstract void invalidateChildView(boolean isLastChild);
}
