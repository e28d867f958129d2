package com.joy.ui.extension.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.joy.ui.adapter.ExRvAdapter;

/**
 * Adapter whose rows are all inflated from one layout and bound in convert. A tap on a row goes
 * to the OnItemClickListener; a tap on a child registered with BaseViewHolder.addOnClickListener
 * goes to the OnItemChildClickListener. Both get the row's item.
 */
public abstract class BaseRvAdapter<T, VH extends BaseViewHolder> extends ExRvAdapter<T, VH> {

    public interface OnItemClickListener<T> {
        void onItemClick(BaseRvAdapter adapter, View view, int position, T item);
    }

    public interface OnItemChildClickListener<T> {
        void onItemChildClick(BaseRvAdapter adapter, View view, int position, T item);
    }

    private final int mLayoutResId;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemChildClickListener<T> mOnItemChildClickListener;

    public BaseRvAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(VH helper, T item);

    public void setOnItemClickListener(OnItemClickListener<T> l) {
        mOnItemClickListener = l;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> l) {
        mOnItemChildClickListener = l;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final VH holder = (VH) new BaseViewHolder(view);
        holder.mAdapter = this;
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(this, v, position, getItem(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, getItem(position));
    }

    void onChildClick(View v, int position) {
        if (mOnItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            mOnItemChildClickListener.onItemChildClick(this, v, position, getItem(position));
        }
    }
}
