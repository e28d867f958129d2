package com.torbelio.android.qyerguide.share.bean;

/**
 * 用于检测新浪返回信息的一个基类
 */
public class SinaBaseInfo {
    /**
     * error_code starts as an empty string, so a response without that field reads as "" rather
     * than null.
     */
    private String error_code = "";
    private int error;
    /**
     * @return the error_code
     */
    public String getError_code() {
        return error_code;
    }
    /**
     * @param error_code the error_code to set
     */
    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
    /**
     * @return the error
     */
    public int getError() {
        return error;
    }
    /**
     * @param error the error to set
     */
    public void setError(int error) {
        this.error = error;
    }

}
