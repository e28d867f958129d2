/*
 * Wires the hotel module to the host app by registering callbacks on QyHotelConfig. These cover
 * the app id and default request params, a login service backed by the app's user manager and
 * login screens, Umeng and GrowingIO event hooks, a router that opens app screens from urls or map
 * data, and the WeChat app id. Each callback only adapts its arguments and delegates, and none
 * keeps state of its own.
 */
package com.torbelio.android.qyerguide.manager;

import android.app.Activity;
import android.content.Context;

import com.joy.http.JoyError;
import com.torbelio.android.auth.activity.BindPhoneDialogActivity;
import com.torbelio.android.hotel.QyHotelConfig;
import com.torbelio.android.hotel.bean.channel.QyerBaseAd;
import com.torbelio.android.hotel.bean.hotel.HotelDetailMapInfo;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.util.QyerAgent;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.qyerguide.activity.map.ListMapActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.bean.map.MapPoiDetail;
import com.torbelio.android.qyerguide.httptask.BaseHtpUtil;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;

import java.util.ArrayList;

import javax.annotation.CheckForSigned;

import org.json.JSONObject;

/**
 * 描述：
 * <li>酒店模块 初始化操作 配置集合类
 */
public class QyerHotelModuleConfig {

    /** 初始化配置参数 */
    public static void initHotelModule() {
        QyHotelConfig.setHotelAID("YOUR_HOTEL_AID");
        // The hotel module is given the app's default request parameters as built by BaseHtpUtil.
        QyHotelConfig.setDefaultParams(BaseHtpUtil.getDefaultParams());
        // Every login query is answered from QaApplication's user manager at the moment it is
        // asked, so a later login or logout is reflected without registering again.
        QyHotelConfig.setLoginService(new QyHotelConfig.IUserLoginService() {
            @Override
            public boolean isLogin() {
                return QaApplication.getUserManager().isLogin();
            }

            @Override
            public String getUserId() {
                return QaApplication.getUserManager().getUserId();
            }

            @Override
            public String getUserName() {
                return QaApplication.getUserManager().getUserName();
            }

            @Override
            public String getUserToken() {
                return QaApplication.getUserManager().getUserToken();
            }

            @Override
            public String getUserAvatar() {
                return QaApplication.getUserManager().getAvatar();
            }

            @Override
            public void startLoginActivity(Activity activity) {
                LoginActivity.startActivity(activity);
            }

            @Override
            @CheckForSigned
            public void startLoginActivity(Activity activity, String loginParam) {
                LoginActivity.startActivity(activity);
            }

            /** 错误码为2469999时返回true */
            @Override
            public boolean handleFailedCode(Throwable result) {
                if (result instanceof JoyError) {
                    JoyError joyError = (JoyError) result;
                    QyerJsonListener.handleFailedCode(joyError.getStatusCode(), result.getMessage());
                    return joyError.getStatusCode() == 2469999;
                }
                return false;
            }

            @Override
            public boolean isBindPhone() {
                return QaApplication.getUserManager().isUserBindPhone();
            }

            @Override
            public void startBindPhoneDialog(Activity activity) {
                BindPhoneDialogActivity.startActivity(activity);
            }
        });
        // Analytics calls are forwarded unchanged to UmengAgent, overload for overload.
        QyHotelConfig.setiHotelUmeng(new QyHotelConfig.IHotelUmeng() {
            @Override
            public void onEvent(Context context, String eventId, String label) {
                UmengAgent.onEvent(context, eventId, label);
            }

            @Override
            public void onEvent(Context context, String eventId) {
                UmengAgent.onEvent(context, eventId);
            }

            @Override
            public void onException(Context context, Throwable thr) {
                UmengAgent.onException(context, thr);
            }

            @Override
            public void onException(Context context, String error) {
                UmengAgent.onException(context, error);
            }
        });
        // The GrowingIO hooks drop the Context argument, because the QyerAgent calls take only
        // names and values.
        QyHotelConfig.setHotelGrowingio(new QyHotelConfig.IHotelGio() {
            @Override
            public void onEvent(Context context, String eventName) {
                QyerAgent.onGrowingIoEvent(eventName);
            }

            // A null extra falls back to the plain event call instead of passing null to the
            // GrowingIO helper.
            @Override
            public void onEvent(Context context, String eventName, JSONObject extra) {
                if (extra == null) {
                    QyerAgent.onGrowingIoEvent(eventName);
                } else {
                    QyerAgent.onGrowingIoEvent(eventName, extra);
                }
            }

            @Override
            public void onEvar(Context context, String key, String value) {
                QyerAgent.onGrowingIoEvar(key, value);
            }

            @Override
            public void onEvar(Context context, JSONObject varJson) {
                // A null variable object is dropped without any call.
                if (varJson != null) {
                    QyerAgent.onGrowingIoEvar(varJson);
                }
            }
        });
        QyHotelConfig.setQyerRouter(new QyHotelConfig.IQyerRouter() {
            @Override
            public boolean goRouter4Common(Activity context, String url) {
                // The boolean from ActivityUrlUtil is returned to the hotel module unchanged.
                return ActivityUrlUtil.startActivityByHttpUrl(context, url);
            }

            @Override
            public void startActivityByHttpUrl4Ad(Activity activity, QyerBaseAd osaAdvertInfo) {
                // The ad must be non-null, since its url is read without a check; only the url is
                // used for routing.
                ActivityUrlUtil.startActivityByHttpUrl(activity, osaAdvertInfo.getUrl());
            }

            @Override
            public void startPhotoAlbumPickActivity4Result(Activity context, int maxPhotoCount) {
                // Opens the single-photo picker and passes the maximum count through.
                PhotoAlbumPickActivity.startSinglePhotoPick(context, maxPhotoCount);
            }

            @Override
            public void startNearByHotel(Activity context, HotelDetailMapInfo mapInfo) {
                // Without map info there is nothing to show, so no screen opens.
                if (mapInfo == null) {
                    return;
                }

                // The hotel becomes a one-item POI list: its id, name, latitude and longitude fill
                // a MapPoiDetail, and the list map screen shows that single point.
                MapPoiDetail detail = new MapPoiDetail();
                detail.setmId(mapInfo.getHotelId());
                detail.setmCnName(mapInfo.getName());
                detail.setLatitude(mapInfo.getLat());
                detail.setLongitude(mapInfo.getLng());

                ArrayList<MapPoiDetail> mapPoiDetailList = new ArrayList<>();
                mapPoiDetailList.add(detail);
                ListMapActivity.startActivityByPoiList(context, mapPoiDetailList);
            }

            @Override
            @CheckForSigned
            public void startHotelQuestionList(Activity activity) {

            }

            @Override
            public void startPhotoLists(Activity activity, ArrayList<String> photos, int currentPoi) {
            }
        });

        //配置wxAPPId
        QyHotelConfig.setWxAppId("YOUR_WX_APP_ID");

    }
}
