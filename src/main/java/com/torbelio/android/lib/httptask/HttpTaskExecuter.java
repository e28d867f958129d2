/*
 * Keeps at most one HttpTask per integer key. Starting a request aborts and drops the previous one
 * under that key, and aborting removes the entry. A finished task stays in the map until it is
 * replaced or aborted.
 */
package com.torbelio.android.lib.httptask;

import android.util.SparseArray;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTask;
import com.androidex.http.task.listener.HttpTaskStringListener;

/**
 * 按what管理的http请求, 同一what的新请求会中止旧请求
 */
public class HttpTaskExecuter {

    private final SparseArray<HttpTask> mTasks = new SparseArray<HttpTask>();

    public void executeHttpTask(int what, HttpTaskParams params, HttpTaskStringListener<?> lisn) {
        // Aborting first keeps only the newest request's listener live for this key.
        abortHttpTask(what);
        HttpTask task = new HttpTask(params);
        task.setListener(lisn);
        mTasks.put(what, task);
        task.execute();
    }

    public boolean isHttpTaskRunning(int what) {
        HttpTask task = mTasks.get(what);
        return task != null && task.isRunning();
    }

    public void abortHttpTask(int what) {
        HttpTask task = mTasks.get(what);
        if (task != null) {
            if (task.isRunning()) {
                task.abort();
            }
            // The entry is removed even for a task that already finished, so isHttpTaskRunning
            // then reports false because the entry is missing.
            mTasks.remove(what);
        }
    }

    public void abortAllHttpTask() {
        // Walking from the end keeps the remaining indexes valid while abortHttpTask removes
        // entries.
        for (int i = mTasks.size() - 1; i >= 0; i--) {
            abortHttpTask(mTasks.keyAt(i));
        }
    }
}
