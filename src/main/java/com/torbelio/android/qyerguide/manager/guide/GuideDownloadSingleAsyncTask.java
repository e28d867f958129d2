/*
 * Runs work in the style of AsyncTask: onPreExecute on the calling thread, doInBackground on one
 * worker thread shared by every instance, and callbacks posted to the main looper. The mStarted
 * flag is claimed exactly once, by either the queued runnable or cancel, and the winner posts the
 * finish. mFinished is set on the main thread just before onPostExecute or onCancelled.
 */
package com.torbelio.android.qyerguide.manager.guide;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 锦囊下载任务: 所有任务在同一个后台线程上排队依次执行, 回调在主线程.
 * 排队中被取消的任务立即回调onCancelled, 执行中被取消的任务在doInBackground返回后回调onCancelled.
 */
public abstract class GuideDownloadSingleAsyncTask<Params, Progress, Result> {

    private static final ExecutorService SINGLE_EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler         MAIN_HANDLER    = new Handler(Looper.getMainLooper());

    private final AtomicBoolean mStarted   = new AtomicBoolean();
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private volatile boolean    mFinished;
    private volatile Thread     mThread;

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        onPreExecute();
        SINGLE_EXECUTOR.execute(new Runnable() {

            @Override
            public void run() {
                // This check also stops a second execute on the same instance from running
                // doInBackground again, although onPreExecute still ran for that call.
                if (!mStarted.compareAndSet(false, true)) {
                    return;// 排队时已取消
                }
                mThread = Thread.currentThread();
                Result result = null;
                try {
                    result = doInBackground(params);
                } finally {
                    mThread = null;
                    postFinish(result);
                }
            }
        });
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        // Cancellation is checked only when posting. Updates share the handler with postFinish, so
        // they arrive before the final callback.
        if (!isCancelled()) {
            MAIN_HANDLER.post(new Runnable() {

                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        if (mFinished || !mCancelled.compareAndSet(false, true)) {
            return false;
        }
        // Winning here means the task was still queued: the finish is posted from this call with
        // no result, and the queued runnable later returns without doing any work. Otherwise
        // doInBackground is running and posts its own finish once it returns.
        if (mStarted.compareAndSet(false, true)) {
            postFinish(null);
        } else if (mayInterruptIfRunning) {
            Thread thread = mThread;
            if (thread != null) {
                thread.interrupt();
            }
        }
        return true;
    }

    public boolean isCancelled() {
        return mCancelled.get();
    }

    /** onPostExecute或onCancelled已回调 */
    public boolean isFinished() {
        return mFinished;
    }

    private void postFinish(final Result result) {
        MAIN_HANDLER.post(new Runnable() {

            @Override
            public void run() {
                mFinished = true;
                if (isCancelled()) {
                    onCancelled();
                } else {
                    onPostExecute(result);
                }
            }
        });
    }
}
