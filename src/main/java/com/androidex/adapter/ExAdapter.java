/*
 * A ListView adapter backed by a caller-supplied List, where subclasses supply only the row holder
 * and getView handles inflating, recycling and binding. The list is held by reference, and none of
 * the mutators call notifyDataSetChanged, so callers notify after changing data. A null list
 * counts as empty everywhere.
 */
package com.androidex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于List的列表Adapter。每个位置的View由 getViewHolder 返回的 ExViewHolder 生成和刷新，
 * 子类的 holder 通过 callbackOnItemViewClickListener 等把点击交给外部设置的监听。
 */
public abstract class ExAdapter<T> extends BaseAdapter {

    /**
     * Null means no data: getCount returns 0 and getItem returns null, while add and addAll create
     * an ArrayList on demand.
     */
    private List<T> mData;
    private OnItemViewClickListener mOnItemViewClickListener;
    private OnItemViewLongClickListener mOnItemViewLongClickListener;

    public ExAdapter() {
    }

    public ExAdapter(List<T> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /** 越界时返回null(按数据个数判断, 子类的 getCount 可能是行数) */
    @Override
    public T getItem(int position) {
        return mData == null || position < 0 || position >= mData.size() ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow positions rather than items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExViewHolder holder;
        // A new row inflates the holder's layout once and keeps the holder in the view's tag; a
        // recycled row gets its holder back from the tag, so getViewHolder runs only for new rows
        // and a holder may later be bound to any position.
        if (convertView == null) {
            holder = getViewHolder(position);
            convertView = LayoutInflater.from(parent.getContext()).inflate(holder.getConvertViewRid(), parent, false);
            holder.initConvertView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExViewHolder) convertView.getTag();
        }
        holder.invalidateConvertView(position);
        return convertView;
    }

    protected abstract ExViewHolder getViewHolder(int position);

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        mData = data;
    }

    /**
     * The index must lie between 0 and the list size, as List.add requires.
     */
    public void add(int position, T item) {
        ensureData().add(position, item);
    }

    public void addAll(List<T> data) {
        if (data != null) {
            ensureData().addAll(data);
        }
    }

    /** 清空当前列表的内容 */
    public void clear() {
        if (mData != null) {
            mData.clear();
        }
    }

    /** 放弃当前列表，不改动它的内容 */
    public void removeAll() {
        // Afterwards getData returns null and the next add starts a new list, while a list the
        // caller still holds keeps its items.
        mData = null;
    }

    private List<T> ensureData() {
        if (mData == null) {
            mData = new ArrayList<T>();
        }
        return mData;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        mOnItemViewClickListener = listener;
    }

    public void setOnItemViewLongClickListener(OnItemViewLongClickListener listener) {
        mOnItemViewLongClickListener = listener;
    }

    protected void callbackOnItemViewClickListener(int position, View view) {
        if (mOnItemViewClickListener != null) {
            mOnItemViewClickListener.onItemViewClick(position, view);
        }
    }

    protected void callbackOnItemViewLongClickListener(int position, View view) {
        if (mOnItemViewLongClickListener != null) {
            mOnItemViewLongClickListener.onItemViewLongClick(position, view);
        }
    }
}
