/*
 * Each execute and abort advances mRunId, and the background run and every callback it posts carry
 * the id they started with. A stale id drops the run's outcome, which is how abort and a later
 * execute silence older runs. Requests run on one shared pool of daemon threads with one lazily
 * built client. Outcomes come back through a Handler on the main looper, where finish clears
 * mRunning just before onTaskSuccess or onTaskFailed.
 */
package com.androidex.http.task;

import android.os.Handler;
import android.os.Looper;

import com.androidex.http.exception.ClientErrorException;
import com.androidex.http.exception.ServerErrorException;
import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.listener.HttpTaskStringListener;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 在后台线程执行一次http请求，把结果或失败交给主线程上的 listener。
 * 一个 task 同一时间只执行一次；abort 后不再回调成功或失败。
 */
public class HttpTask {

    /** 其他错误 */
    public static final int ERROR_UNKNOWN = -1;
    /** 响应码 4xx */
    public static final int ERROR_CLIENT = -2;
    /** 响应码 5xx */
    public static final int ERROR_SERVER = -3;
    /** 网络不通：无法解析主机、连接失败等 */
    public static final int ERROR_NETWORK = -4;
    /** 连接或读取超时 */
    public static final int ERROR_TIMEOUT = -5;
    /** listener 解析响应失败 */
    public static final int ERROR_RESPONSE = -9;

    /**
     * 20 * 1000 = 20 000 ms, given once to the shared client.
     */
    private static final int TIMEOUT_MILLIS = 20 * 1000;

    /**
     * A cached pool reuses idle threads and adds new ones on demand, so tasks never wait for one
     * another; daemon threads don't keep the JVM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpTask");
            t.setDaemon(true);
            return t;
        }
    });
    private static HttpTaskClient sClient;

    private HttpTaskParams mParams;
    /**
     * setListener's unchecked cast holds because a listener's onTaskResponse result goes only to
     * that same listener's onTaskSuccess.
     */
    private HttpTaskStringListener<Object> mListener;
    private Handler mHandler;
    private volatile HttpRequestBase mRequest;
    private volatile boolean mRunning;
    private volatile boolean mFinished;
    /** 每次执行或中断加一，旧的执行不再回调 */
    private volatile int mRunId;

    public HttpTask() {
    }

    public HttpTask(HttpTaskParams params) {
        mParams = params;
    }

    public void setHttpTaskParams(HttpTaskParams params) {
        mParams = params;
    }

    @SuppressWarnings("unchecked")
    public void setListener(HttpTaskStringListener<?> listener) {
        mListener = (HttpTaskStringListener<Object>) listener;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /** 在主线程调用 */
    public void execute() {
        // A second execute while running is ignored; after finishing, the task can run again under
        // a new id.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mFinished = false;
        final int runId = ++mRunId;
        mHandler = new Handler(Looper.getMainLooper());
        if (mListener != null) {
            mListener.onTaskPre();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground(runId);
            }
        });
    }

    /** 中断正在执行的请求，listener 收到 onTaskAbort */
    public void abort() {
        if (!mRunning) {
            return;
        }
        // Bumping the id first makes the background checks and any callback already posted see a
        // stale id, so no onTaskSuccess or onTaskFailed follows.
        mRunId++;
        finish();
        HttpRequestBase request = mRequest;
        if (request != null) {
            request.abort();
        }
        if (mListener != null) {
            mListener.onTaskAbort();
        }
    }

    private void finish() {
        mRunning = false;
        mFinished = true;
        mRequest = null;
    }

    private void doInBackground(int runId) {
        // The listener is read once, so a setListener during a run doesn't redirect that run's
        // callbacks.
        HttpTaskStringListener<Object> listener = mListener;
        try {
            HttpRequestBase request = HttpTaskUtil.newRequest(mParams);
            mRequest = request;
            // A task aborted or superseded before this point returns without sending the request.
            if (runId != mRunId) {
                return;
            }
            HttpResponse response = getClient().executeHttpResponse(request);
            // A response with no entity reads as an empty body; otherwise EntityUtils uses the
            // entity's charset, or UTF-8 when none is declared.
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (listener == null) {
                // The result is still posted so that finish clears mRunning on the main thread.
                post(runId, null, null, 0, true);
                return;
            }
            Object result;
            // These hooks run on this background thread, and an Exception from any of them is
            // reported as ERROR_RESPONSE.
            try {
                listener.onTaskResponseHeader(Arrays.asList(response.getAllHeaders()));
                result = listener.onTaskResponse(body);
                listener.onTaskSaveCache(result);
            } catch (Exception e) {
                e.printStackTrace();
                post(runId, listener, null, ERROR_RESPONSE, false);
                return;
            }
            post(runId, listener, result, 0, true);
        } catch (Throwable e) {
            // Failures of an aborted or superseded run are dropped silently.
            if (runId == mRunId) {
                e.printStackTrace();
                post(runId, listener, null, toErrorType(e), false);
            }
        }
    }

    private void post(final int runId, final HttpTaskStringListener<Object> listener, final Object result, final int errorType, final boolean success) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The id is checked again here because abort can run after the background post but
                // before this runnable.
                if (runId != mRunId) {
                    return;
                }
                // finish runs first, so the listener sees isRunning false and may call execute
                // again from inside the callback.
                finish();
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onTaskSuccess(result);
                } else {
                    listener.onTaskFailed(errorType);
                }
            }
        });
    }

    private static int toErrorType(Throwable e) {
        if (e instanceof ClientErrorException) {
            return ERROR_CLIENT;
        } else if (e instanceof ServerErrorException) {
            return ERROR_SERVER;
        } else if (e instanceof InterruptedIOException) {
            return ERROR_TIMEOUT;
        } else if (e instanceof IOException) {
            return ERROR_NETWORK;
        }
        return ERROR_UNKNOWN;
    }

    private static synchronized HttpTaskClient getClient() {
        if (sClient == null) {
            sClient = HttpTaskClient.newThreadSafeHttpClient(TIMEOUT_MILLIS);
        }
        return sClient;
    }
}
