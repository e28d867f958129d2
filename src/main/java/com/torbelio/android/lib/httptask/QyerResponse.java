/*
 * Holds a parsed reply's status, message and data. Success needs status 0 and no parse-broken
 * mark.
 */
package com.torbelio.android.lib.httptask;

/**
 * 解析后的请求结果: status 0 为成功, 解析失败时标记为 parse broken
 */
public class QyerResponse<T> {

    /**
     * Starts at -1, so a response whose status was never set does not count as a success.
     */
    private int     mStatus = -1;
    private String  mInfo   = "";
    private T       mData;
    /**
     * Once set, this mark stays set, and isSuccess is then false whatever the status says.
     */
    private boolean mParseBroken;

    public boolean isSuccess() {
        return !mParseBroken && mStatus == 0;
    }

    public void setParseBrokenStatus() {
        mParseBroken = true;
    }

    public boolean isParseBroken() {
        return mParseBroken;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public String getInfo() {
        return mInfo;
    }

    public void setInfo(String info) {
        // Null becomes an empty string, so getInfo never returns null.
        mInfo = info == null ? "" : info;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
    }
}
