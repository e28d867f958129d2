package com.torbelio.android.qyerguide.view.recyclerview;

import android.view.View;

/**
 * Delegate the event of the RecyclerView's states to the Adapter.<br/>
 * 将RecyclerView的各种状态的数据传递给Adapter
 */
public interface EventDelegate {
    void stopLoadMore(); //stop loading more data <--> loading finish

    void pauseLoadMore(); //pause loading more data <-->show the footView

    void resumeLoadMore(); //resume loading more data <-->dismiss the footView

    /**
     * These three set the footer view for each load state; setMore also takes the listener that
     * loads more data.
     */
    void setMore(View view, RecyclerArrayAdapter.OnLoadMoreListener listener);

    void setNoMore(View view);

    void setErrorMore(View view);

    void addData(int positon);

    void clear();
}
