/*
 * Keeps services and shared request parameters supplied by the host in static fields, so hotel
 * code can reach them through static getters without holding a reference to the host. The host
 * must call the setters before anything reads them, because each getter returns null until its
 * setter has run and nothing here checks for that. Each setter replaces the earlier value, and the
 * fields have no synchronization. The nested interfaces list what the host implements: login state
 * and pages, post likes, page routing, and two event-reporting hooks.
 */
package com.torbelio.android.hotel;

import android.app.Activity;
import android.content.Context;

import com.torbelio.android.hotel.bean.channel.QyerBaseAd;
import com.torbelio.android.hotel.bean.hotel.HotelDetailMapInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 酒店模块配置: 宿主应用在启动时注入登录、路由、统计等服务和公共参数.
 */
public class QyHotelConfig {

    /** 酒店 H5 页面地址前缀(首页 index, 榜单 toplist, 列表 list, 详情 detail, 订单 orderdetail) */
    public static final String HOTEL_H5_URL = "https://m.torbelio.com/z/zworld.php/hotel/";

    private static String             sHotelAID;
    private static String             sWxAppId;
    /**
     * Shared by reference: HotelHtpUtil copies this map into a new one for each request, so if it
     * was never set that copy throws NullPointerException.
     */
    private static Map<String, String> sDefaultParams;
    private static IUserLoginService  sLoginService;
    private static IPostService       sPostService;
    private static IQyerRouter        sQyerRouter;
    private static IHotelUmeng        sHotelUmeng;
    private static IHotelGio          sHotelGio;

    public static void setHotelAID(String aid) {
        sHotelAID = aid;
    }

    public static void setWxAppId(String wxAppId) {
        sWxAppId = wxAppId;
    }

    /** 每个酒店请求都带上的公共参数 */
    public static Map<String, String> getDefaultParams() {
        return sDefaultParams;
    }

    /**
     * The map is stored as given and not copied, so later changes the caller makes to it show up
     * in every request built afterwards.
     */
    public static void setDefaultParams(Map<String, String> params) {
        sDefaultParams = params;
    }

    public static IUserLoginService getLoginService() {
        return sLoginService;
    }

    /**
     * Replaces any earlier service; passing null clears it, and later getLoginService callers then
     * receive null.
     */
    public static void setLoginService(IUserLoginService service) {
        sLoginService = service;
    }

    public static IPostService getPostService() {
        return sPostService;
    }

    public static void setPostService(IPostService service) {
        sPostService = service;
    }

    public static IQyerRouter getQyerRouter() {
        return sQyerRouter;
    }

    public static void setQyerRouter(IQyerRouter router) {
        sQyerRouter = router;
    }

    public static void setiHotelUmeng(IHotelUmeng umeng) {
        sHotelUmeng = umeng;
    }

    public static void setHotelGrowingio(IHotelGio gio) {
        sHotelGio = gio;
    }

    /** 宿主的登录状态和登录页 */
    public interface IUserLoginService {
        void startLoginActivity(Activity activity);

        /**
         * Overload that passes an extra parameter string to the host's login page; how that string
         * is read is left to the host.
         */
        void startLoginActivity(Activity activity, String loginParam);

        boolean isLogin();

        String getUserId();

        String getUserName();

        String getUserToken();

        String getUserAvatar();

        /** 宿主处理请求失败码, 已处理(如需绑定手机)时返回 true */
        boolean handleFailedCode(Throwable result);

        boolean isBindPhone();

        void startBindPhoneDialog(Activity activity);
    }

    /** 帖子点赞(like "1")/取消赞(like "0") */
    public interface IPostService {
        void postLike(Activity activity, String postId, String like);
    }

    /** 宿主的页面跳转 */
    public interface IQyerRouter {
        /** 打开链接对应的宿主页面, 打开了返回 true */
        boolean goRouter4Common(Activity activity, String url);

        void startActivityByHttpUrl4Ad(Activity activity, QyerBaseAd ad);

        void startPhotoAlbumPickActivity4Result(Activity activity, int maxPhotoCount);

        void startNearByHotel(Activity activity, HotelDetailMapInfo mapInfo);

        void startHotelQuestionList(Activity activity);

        void startPhotoLists(Activity activity, ArrayList<String> photos, int current);
    }

    /**
     * Event-reporting hook: the overloads take an optional label, and an exception can be reported
     * either as a Throwable or as a message string.
     */
    public interface IHotelUmeng {
        void onEvent(Context context, String eventId, String label);

        void onEvent(Context context, String eventId);

        void onException(Context context, Throwable thr);

        void onException(Context context, String error);
    }

    /**
     * Second reporting hook: named events with optional JSON extras, plus onEvar to set values one
     * key at a time or as a whole JSON object.
     */
    public interface IHotelGio {
        void onEvent(Context context, String eventName);

        void onEvent(Context context, String eventName, JSONObject extra);

        void onEvar(Context context, String key, String value);

        void onEvar(Context context, JSONObject varJson);
    }
}
