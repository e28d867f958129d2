package com.androidex.http.task.listener;

import org.apache.http.Header;

import java.util.List;

/**
 * HttpTask 的回调。onTaskPre、onTaskSuccess、onTaskFailed、onTaskAbort 在主线程；
 * onTaskResponseHeader、onTaskResponse(把响应体字符串解析成 T)和 onTaskSaveCache 在请求线程。
 */
public interface HttpTaskStringListener<T> {

    void onTaskPre();

    /** 收到响应头，默认不处理 */
    default void onTaskResponseHeader(List<Header> headers) {
    }

    T onTaskResponse(String response) throws Exception;

    /** 返回是否保存了缓存 */
    boolean onTaskSaveCache(T result);

    void onTaskSuccess(T result);

    /** errorType 见 HttpTask.ERROR_* */
    void onTaskFailed(int errorType);

    void onTaskAbort();
}
