/*
 * Holds tracking values (channel, user id, location, device model, referrer, last screen class,
 * debug and on/off flags) in static fields, reached through one lazily created instance. Store
 * methods are instance methods while most getters are static, yet both touch the same static
 * fields, so a value stored through any instance is visible everywhere. The referrer travels to
 * the server as the "ra_referer" request parameter.
 */
package com.torbelio.android.qyerguide.utils.deal;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.util.TextUtil;

/**
 * @desc ra辅助类 用来进行来源的记录
 */
public class RaUtils {

    private static RaUtils mRa;
    private static boolean mDebugStatus;
    private static String APP_CHANNEL_NAME = "";
    private static String RaUserId = "";
    private static String RaLat = "";
    private static String RaLon = "";
    private static String RaNmodel = "";

    private static String mRaRefer = "";

    private static String mlastClassName = "";
    /**
     * Defaults to true until storeOpen_offStatus changes it.
     */
    private static boolean open_off = true;

    /**
     * 返回RA对象
     */
    public static RaUtils getmRa() {
        // Created on first use; after releaseInstance the next call builds a new instance.
        if (mRa == null) {
            mRa = new RaUtils();
        }
        return mRa;
    }

    private RaUtils() {
        // Because mRaRefer is static, building a new instance clears the referrer for all callers,
        // while the other static fields keep their values.
        mRaRefer = "";
    }

    public void storeAPP_CHANNEL_NAME(String app_channel_name) {
        APP_CHANNEL_NAME = app_channel_name;
    }

    public static String getAppChannelName() {
        // The stored values go through filterNull on the way out, so these getters return them
        // null-filtered.
        return TextUtil.filterNull(APP_CHANNEL_NAME);
    }

    public void storeRaUserId(String raUserId) {
        RaUserId = raUserId;
    }

    public static String getRaUserId() {
        return TextUtil.filterNull(RaUserId);
    }

    public void storeLat(double raLat) {
        // Stored as the double's string form, for example 31.2 becomes "31.2".
        RaLat = raLat + "";
    }

    public static String getRaLat() {
        return TextUtil.filterNull(RaLat);
    }

    public void storeRaLon(double raLon) {
        RaLon = raLon + "";
    }

    public static String getRaLon() {
        return TextUtil.filterNull(RaLon);
    }

    public void storeRaNmodel(String raNmodel) {
        RaNmodel = raNmodel;
    }

    public static String getRaNmodel() {
        return TextUtil.filterNull(RaNmodel);
    }

    public void storeRaRefer(String mRaRefer) {
        RaUtils.mRaRefer = mRaRefer;
    }

    public static void storeDebugStatus(boolean status) {
        mDebugStatus = status;
    }

    public static boolean ismDebugStatus() {
        return mDebugStatus;
    }

    public static void storeOpen_offStatus(boolean open_offStatus) {
        open_off = open_offStatus;
    }

    public static boolean isOpen_off() {
        return open_off;
    }

    public void storeLastClassName(String lastClassName) {
        mlastClassName = lastClassName;
    }

    public static String getMlastClassName() {
        return mlastClassName;
    }

    public String getRaRefer() {
        return TextUtil.filterNull(mRaRefer);
    }

    public static final String HT_PARAM_KEY_RA_REFER = "ra_referer"; //源refer

    /**
     * 将Ra来源字符串 读取 并进行配置到HttpRequest中
     *
     * @param params
     */
    public void addRaReferToHttpRequest(HttpTaskParams params) {
        if (params == null) {
            return;
        }
        // A null params object is skipped. Otherwise the current referrer is added unfiltered
        // under "ra_referer".
        params.addParam(RaUtils.HT_PARAM_KEY_RA_REFER, mRaRefer);
    }

    public static void releaseInstance() {
        mRa = null;
    }

}
