/*
 * Runs one page request at a time for a host screen and passes each stage to the host's abstract
 * callbacks. getParams builds the request, and onLoading, onContent and onFailed drive the page
 * state. refresh goes straight to the network, while cache first shows a stored copy and may then
 * refresh silently. Both go through prepare, which aborts any running task and sets the cache
 * flag, result class and cache key. The listener and the file helpers read those fields later, so
 * they always describe the latest request.
 */
package com.torbelio.android.lib.activity;

import com.alibaba.fastjson.JSON;
import com.androidex.context.ExApplication;
import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTask;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;

import org.apache.http.NameValuePair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 页面框架请求: 执行宿主给出的HttpFrameParams, 并把加载中/结果/失败交给宿主切换页面状态.<br>
 * 缓存以"宿主+url+参数"为键, 把返回的数据按原接口格式存成文件.
 */
abstract class HttpFrame<T> {

    /**
     * The host tag is the first part of the cache key, so two hosts with the same url and params
     * keep separate files.
     */
    private final String mTag;
    private HttpTask     mTask;
    private boolean      mNeedCache;
    /**
     * This stays null until the first successful prepare, and both cache helpers do nothing while
     * it is null.
     */
    private String       mCacheKey;
    /**
     * The result class of the latest request, used again in readCache to parse the stored file.
     */
    private Class<?>     mClazz;

    HttpFrame(String tag) {
        mTag = tag;
    }

    protected abstract HttpFrameParams getParams(Object... params);

    protected abstract void onLoading();

    protected abstract void onContent(T result);

    protected abstract void onFailed(int errorCode, String msg);

    /** 已显示缓存时的刷新, 返回true表示宿主自行刷新 */
    protected abstract boolean onInterceptCacheRefresh(boolean hasCache);

    boolean isNeedCache() {
        return mNeedCache;
    }

    /** 网络请求, saveCache为true时结果存入缓存, 失败时改为显示缓存 */
    boolean refresh(boolean saveCache, Object... params) {
        // Returns false without touching the running task when the host gives no params; otherwise
        // it starts a request that shows loading.
        HttpFrameParams frameParams = prepare(saveCache, params);
        if (frameParams == null) {
            return false;
        }
        start(frameParams, false);
        return true;
    }

    /** 读取并显示缓存, thenRefresh为true时再请求网络 */
    boolean cache(boolean thenRefresh, Object... params) {
        // Always prepares with caching on, so the key is set and a later network result is stored
        // too. The method returns true when a stored copy was shown or a refresh was asked for,
        // even if the host then intercepted that refresh.
        HttpFrameParams frameParams = prepare(true, params);
        if (frameParams == null) {
            return false;
        }
        T cached = readCache();
        if (cached != null) {
            onContent(cached);
        }
        // When a stored copy is already on screen the refresh runs silently. If
        // onInterceptCacheRefresh returns true, no request is made at all.
        if (thenRefresh && !onInterceptCacheRefresh(cached != null)) {
            start(frameParams, cached != null);
        }
        return cached != null || thenRefresh;
    }

    private HttpFrameParams prepare(boolean needCache, Object... params) {
        HttpFrameParams frameParams = getParams(params);
        if (frameParams == null || frameParams.params == null) {
            return null;
        }
        // The running task is aborted before the shared fields change, so a frame has at most one
        // request in flight.
        abort();
        mNeedCache = needCache;
        mClazz = frameParams.clazz;
        mCacheKey = buildCacheKey(frameParams.params);
        return frameParams;
    }

    /** silent: 已有缓存内容时静默刷新, 不显示加载中和失败 */
    private void start(HttpFrameParams frameParams, final boolean silent) {
        mTask = new HttpTask(frameParams.params);
        mTask.setListener(new QyerJsonListener<T>(frameParams.clazz) {

            @Override
            public void onTaskPre() {
                if (!silent) {
                    onLoading();
                }
            }

            @Override
            public void onTaskResult(T result) {
                // The result is stored under the current key before the host receives it.
                if (mNeedCache) {
                    saveCache(result);
                }
                onContent(result);
            }

            @Override
            public void onTaskFailed(int errorCode, String msg) {
                // In silent mode the stored copy already on screen stays, so a failure is dropped
                // without any callback.
                if (silent) {
                    return;
                }
                // A failed refresh(true) falls back to the stored copy, and onFailed is called
                // only when there is none.
                T cached = mNeedCache ? readCache() : null;
                if (cached != null) {
                    onContent(cached);
                } else {
                    onFailed(errorCode, msg);
                }
            }
        });
        mTask.execute();
    }

    boolean isRunning() {
        return mTask != null && mTask.isRunning();
    }

    void abort() {
        if (isRunning()) {
            mTask.abort();
        }
        mTask = null;
    }

    boolean saveCache(QyerResponse<T> response) {
        return response != null && response.isSuccess() && saveCache(response.getData());
    }

    /*************************************** cache file ***************************************/

    private String buildCacheKey(HttpTaskParams params) {
        // Example: params id=5, t=9, page=2 drop t, sort to [id=5, page=2] and give the key
        // tag|url|[id=5, page=2].
        List<String> pairs = new ArrayList<String>();
        List<NameValuePair> stringParams = params.getStringParams();
        if (stringParams != null) {
            for (NameValuePair pair : stringParams) {
                String name = pair.getName();
                // 时间戳类参数每次都不同, 不计入键
                if (!name.equals("t") && !name.endsWith("[t]") && !name.equals("time")) {
                    pairs.add(name + "=" + pair.getValue());
                }
            }
        }
        // Sorting makes the key independent of the order in which params were added.
        Collections.sort(pairs);
        return mTag + "|" + params.getUrl() + "|" + pairs;
    }

    private File getCacheFile() {
        File dir = new File(ExApplication.getContext().getCacheDir(), "frame_cache");
        // The result of mkdirs is ignored; if the folder is missing, the later write fails and
        // saveCache returns false.
        dir.mkdirs();
        // The file name is the key's hash in hex plus its length; for example, a 30-character key
        // with hash 255 maps to ff_30.
        return new File(dir, Integer.toHexString(mCacheKey.hashCode()) + "_" + mCacheKey.length());
    }

    private boolean saveCache(T data) {
        if (data == null || mCacheKey == null) {
            return false;
        }
        // A String result is written as it is and other types are serialized with fastjson. Either
        // way it is wrapped in the status/info/data envelope of a response, so readCache can parse
        // it like a network reply.
        String dataJson = data instanceof String ? (String) data : JSON.toJSONString(data);
        String text = "{\"status\":1,\"info\":\"\",\"data\":" + dataJson + "}";
        OutputStream out = null;
        try {
            out = new FileOutputStream(getCacheFile());
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(out);
        }
    }

    private T readCache() {
        File file = mCacheKey == null ? null : getCacheFile();
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Reads the whole file. The loop repeats because one read may return fewer bytes,
            // stops at end of stream and decodes only the bytes actually read.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // This throwaway listener is used only for its onTaskResponse parsing; its callbacks
            // are empty because nothing is executed.
            QyerResponse<T> response = new QyerJsonListener<T>(mClazz) {

                @Override
                public void onTaskFailed(int errType, String errInfo) {
                }

                @Override
                public void onTaskResult(T result) {
                }
            }.onTaskResponse(new String(bytes, 0, read, "UTF-8"));
            // Any IO or parse error, or an envelope that is not a success, gives null, which
            // callers treat as no stored copy.
            return response.isSuccess() ? response.getData() : null;
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Close failures are ignored so that a finally block never replaces the method's result.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
