/*
 * A sectioned ListView adapter that maps flat list positions to section headers and children.
 * getCount, getSectionForPosition and getPositionInSectionForPosition all walk the sections in
 * order, adding one header row plus getCountForSection rows per section. Every lookup is therefore
 * linear in the number of sections and calls getCountForSection each time. getView uses this
 * mapping to pick the header or child path, and each path keeps its holder in the view's tag. Two
 * view types keep header and child views in separate recycling pools.
 */
package com.androidex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段列表的Adapter，配合 PinnedHeaderListView 使用。数据是段(section)的List，
 * 列表中每段先是一行段头，再是该段的 getCountForSection 个子项。
 */
public abstract class ExPinnedHeaderAdapter<S, C> extends BaseAdapter {

    /**
     * Values must stay between 0 and getViewTypeCount() - 1, and getViewTypeCount returns 2.
     */
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * Starts empty, but setData can make it null; getSectionCount treats null as no sections.
     */
    private List<S> mData = new ArrayList<S>();
    private OnItemChildViewClickListener mOnItemChildViewClickListener;
    private OnItemChildViewLongClickListener mOnItemChildViewLongClickListener;
    private OnItemGroupViewClickListener mOnItemGroupViewClickListener;

    public List<S> getData() {
        return mData;
    }

    /** 接受任意元素类型的List，元素须是 S */
    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        mData = (List<S>) data;
    }

    public int getSectionCount() {
        return mData == null ? 0 : mData.size();
    }

    /** 越界时返回null */
    public S getSection(int section) {
        return section < 0 || section >= getSectionCount() ? null : mData.get(section);
    }

    public abstract C getItem(int section, int position);

    public abstract int getCountForSection(int section);

    public abstract ExViewGroupHolder getViewSectionHolder(int section);

    public abstract ExViewChildHolder getViewChildHolder(int section, int position);

    @Override
    public int getCount() {
        int count = 0;
        for (int i = 0, size = getSectionCount(); i < size; i++) {
            // Example: counts 2, 0 and 3 give (1+2) + (1+0) + (1+3) = 8 rows.
            count += 1 + getCountForSection(i);
        }
        return count;
    }

    /** 段头位置返回段对象，其余返回子项 */
    @Override
    public Object getItem(int position) {
        int section = getSectionForPosition(position);
        int child = getPositionInSectionForPosition(position);
        return child < 0 ? getSection(section) : getItem(section, child);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_SECTION : TYPE_CHILD;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) < 0;
    }

    /**
     * Returns -1 past the last row. With counts 2, 0 and 3 the running ends are 3, 4 and 8, so
     * position 5 first falls below 8 and lies in section 2.
     */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0, size = getSectionCount(); i < size; i++) {
            start += 1 + getCountForSection(i);
            if (position < start) {
                return i;
            }
        }
        return -1;
    }

    /** 段内子项的序号，段头返回 -1 */
    public int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0, size = getSectionCount(); i < size; i++) {
            // end is one past the section's last row, and a result of -1 means position equals
            // start, the header. With counts 2, 0 and 3, position 5 gives 5 - 4 - 1 = 0, the first
            // child of section 2, and position 4 gives -1.
            int end = start + 1 + getCountForSection(i);
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        // Positions past the end also give -1, so getItem there returns getSection(-1), which is
        // null.
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int child = getPositionInSectionForPosition(position);
        return child < 0 ? getSectionHeaderView(section, convertView, parent) : getChildView(section, child, convertView, parent);
    }

    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        ExViewGroupHolder holder;
        // Besides the separate view type, the tag check rebuilds any convertView that carries no
        // group holder; header holders always get isExpanded true.
        if (convertView == null || !(convertView.getTag() instanceof ExViewGroupHolder)) {
            holder = getViewSectionHolder(section);
            convertView = LayoutInflater.from(parent.getContext()).inflate(holder.getGroupViewRid(), parent, false);
            holder.initGroupView(convertView, true);
            convertView.setTag(holder);
        } else {
            holder = (ExViewGroupHolder) convertView.getTag();
        }
        holder.invalidateGroupView(section, true);
        return convertView;
    }

    public View getChildView(int section, int position, View convertView, ViewGroup parent) {
        // isLast compares with the section's count: with 3 children, only position 2 is last.
        boolean isLast = position == getCountForSection(section) - 1;
        ExViewChildHolder holder;
        if (convertView == null || !(convertView.getTag() instanceof ExViewChildHolder)) {
            holder = getViewChildHolder(section, position);
            convertView = LayoutInflater.from(parent.getContext()).inflate(holder.getChildViewRid(), parent, false);
            holder.initChildView(convertView, isLast);
            convertView.setTag(holder);
        } else {
            holder = (ExViewChildHolder) convertView.getTag();
        }
        holder.invalidateChildView(section, position, isLast);
        return convertView;
    }

    public void setOnItemChildViewClickListener(OnItemChildViewClickListener listener) {
        mOnItemChildViewClickListener = listener;
    }

    public void setOnItemChildViewLongClickListener(OnItemChildViewLongClickListener listener) {
        mOnItemChildViewLongClickListener = listener;
    }

    public void setOnItemGroupViewClickListener(OnItemGroupViewClickListener listener) {
        mOnItemGroupViewClickListener = listener;
    }

    /**
     * Each callback does nothing when its listener is unset and passes the positions through
     * unchanged.
     */
    protected void callbackItemChildViewClick(int section, int position, View view) {
        if (mOnItemChildViewClickListener != null) {
            mOnItemChildViewClickListener.onChildViewClick(section, position, view);
        }
    }

    protected void callbackItemChildViewLongClick(int section, int position, View view) {
        if (mOnItemChildViewLongClickListener != null) {
            mOnItemChildViewLongClickListener.onChildViewLongClick(section, position, view);
        }
    }

    protected void callbackItemGroupViewClick(int section, View view) {
        if (mOnItemGroupViewClickListener != null) {
            mOnItemGroupViewClickListener.onGroupViewClick(section, view);
        }
    }
}
