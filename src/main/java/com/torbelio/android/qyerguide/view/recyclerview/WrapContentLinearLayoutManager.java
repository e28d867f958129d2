/*
 * Lets a list survive a layout pass that RecyclerView aborts with IndexOutOfBoundsException: the
 * whole superclass layout runs inside a try, and that exception is logged with its stack trace as
 * a warning and not rethrown. Only that exception type is caught, so any other failure still
 * reaches the caller.
 */
package com.torbelio.android.qyerguide.view.recyclerview;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向 LinearLayoutManager。数据在布局过程中被改动(如拖拽排序、删除)而造成位置不一致时,
 * RecyclerView 会抛 IndexOutOfBoundsException; 这里记录后跳过这次布局, 下一次布局恢复正常。
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.w("WrapContentLinearLayoutManager", "inconsistent adapter positions", e);
        }
    }
}
