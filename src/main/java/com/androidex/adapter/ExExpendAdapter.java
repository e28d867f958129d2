/*
 * An ExpandableListView adapter whose group list is held by reference, with a null list meaning no
 * groups. getGroupView and getChildView share one pattern: inflate a holder's layout on first use,
 * keep the holder in the view's tag, and rebind it on every call. Child counts, child data and
 * child ids stay with subclasses, because getChildrenCount, getChild and getChildId are not
 * implemented here.
 */
package com.androidex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 可展开列表的Adapter：组数据是一个List，子项的数量和内容由子类给出；
 * 组头和子项的View分别由 ExViewGroupHolder 和 ExViewChildHolder 生成和刷新。
 */
public abstract class ExExpendAdapter<G, C> extends BaseExpandableListAdapter {

    private List<G> mData;
    private OnItemChildViewClickListener mOnItemChildViewClickListener;

    public List<G> getData() {
        return mData;
    }

    public void setData(List<G> data) {
        mData = data;
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    /** 越界时返回null */
    @Override
    public G getGroup(int groupPosition) {
        // getGroupCount is 0 for a null list, so the bounds test also guards mData: with no data,
        // every index returns null.
        return groupPosition < 0 || groupPosition >= getGroupCount() ? null : mData.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be clicked and reported by the list view.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExViewGroupHolder holder;
        if (convertView == null) {
            holder = getViewGroupHolder(groupPosition, isExpanded);
            convertView = LayoutInflater.from(parent.getContext()).inflate(holder.getGroupViewRid(), parent, false);
            // isExpanded here is the state at first inflation; invalidateGroupView gets the
            // current state on every call.
            holder.initGroupView(convertView, isExpanded);
            convertView.setTag(holder);
        } else {
            holder = (ExViewGroupHolder) convertView.getTag();
        }
        holder.invalidateGroupView(groupPosition, isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ExViewChildHolder holder;
        if (convertView == null) {
            // The holder is chosen by the positions at first inflation, and a recycled child view
            // keeps it for whatever position it is bound to next.
            holder = getViewChildHolder(groupPosition, childPosition, isLastChild);
            convertView = LayoutInflater.from(parent.getContext()).inflate(holder.getChildViewRid(), parent, false);
            holder.initChildView(convertView, isLastChild);
            convertView.setTag(holder);
        } else {
            holder = (ExViewChildHolder) convertView.getTag();
        }
        holder.invalidateChildView(groupPosition, childPosition, isLastChild);
        return convertView;
    }

    protected abstract ExViewGroupHolder getViewGroupHolder(int groupPosition, boolean isExpanded);

    protected abstract ExViewChildHolder getViewChildHolder(int groupPosition, int childPosition, boolean isLastChild);

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
        mOnItemChildViewClickListener = listener;
    }

    protected void callbackItemChildViewClick(int groupPosition, int childPosition, View view) {
        if (mOnItemChildViewClickListener != null) {
            mOnItemChildViewClickListener.onChildViewClick(groupPosition, childPosition, view);
        }
    }
}
