/*
 * Works out what kind of link a url is by the substrings it contains, then opens the matching
 * screen for it. getHttpUrlType runs through a fixed, ordered list of keys with checkHttpUrl and
 * returns the first TYPE_ constant that fits. startActivityByHttpUrl switches on that type to open
 * a deal, photo, login, hotel, plan or web page, or to fire a scheme intent, or to finish the
 * current activity. The other static helpers build urls by adding the source=app marker or a query
 * parameter, pull ids out of urls, start camera, view and app-market intents, and make an activity
 * translucent through hidden Activity methods. The class holds no state beyond its constants.
 */
package com.torbelio.android.qyerguide.utils;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.hotel.activity.detail.HotelBookingWebActivity;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.DealDetailActivity;
import com.torbelio.android.qyerguide.activity.photo.QaListPhotoViewActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 关于url的一个工具类
 */
public class ActivityUrlUtil {


    /**
     * The TYPE_ values are produced only by getHttpUrlType and read by the switch in
     * startActivityByHttpUrl. TYPE_URL_NO_FILTER, like any type without its own case, lands in
     * that switch's default branch.
     */
    public static final int TYPE_URL_NO_FILTER = -1;//未匹配到其他类型的链接
    public static final int TYPE_URL_LOGIN = 2;//登录
    public static final int TYPE_DEAL = 3;//打开deal详情页
    public static final int TYPE_PHTOT = 1002;//图片链接
    public static final int TYPE_QYER_GUIDE_SCHEME = 1003;//qyerguide前缀的scheme
    public static final int TYPE_OTHER_SCHEME = 1004;//其他的scheme或tel
    public static final int TYPE_URL_CLOSE = 1005;//关闭主webview页面
    public static final int TYPE_PAGE = 1006;//专题  主webview
    public static final int TYPE_TOPIC = 1007;//专题  主webview
    public static final int TYPE_QYER_SCHEME = 1008;//qyer前缀的scheme
    public static final int TYPE_TAB_HOTEL_BUYINFO = 1009;//填写订单信息
    public static final int TYPE_URL_HOTEL_DETAIL = 1010;//酒店详情
    public static final int TYPE_URL_PLAN_DOWNLOAD = 1011;//计划相关 下载


    /**
     * checkHttpUrl finds each key below as a substring anywhere in the url, not as a prefix. So
     * URL_DEAL2 "/deal/" also covers every url that URL_DEAL "/z/deal/" matches.
     */
    public static final String QYER_SCHEME = "qyer://";
    public static final String QYER_GUIDE_SCHEME = "qyerguide://";
    public static final String URL_LOGIN = "/login.php";   //登录
    public static final String URL_LOGIN2 = "/passport/login";   //登录
    public static final String URL_DEAL2 = "/deal/"; //Deal Page の URL
    public static final String URL_DEAL = "/z/deal/"; //Deal Page の URL
    public static final String URL_LASTMINUTE_PIC = "http://pic.torbelio.com";  //Lastminute 的图片
    public static final String URL_LASTMINUTE_PIC1 = "http://static.torbelio.com/"; //静态资源 同样使用图片视图
    public static final String URL_BBS_PIC = "http://pic.torbelio.com/album/";  //bbs 的图片
    public static final String URL_BBS_PIC1 = "http://bbs.torbelio.com/attachments/?id=111&a=cc";  //bbs 的图片
    public static final String URL_HOTEL_BOOKING = "m.torbelio.com/z/zworld.php/hotel/orderformconfirm";  //酒店订单确认
    /**
     * "localaction" has 11 letters, so "://" sits at index 11. That keeps this url out of the
     * other-scheme test in getHttpUrlType, which needs index 10 or less, so it can reach its own
     * check.
     */
    public static final String URL_CLOSE = "localaction://localaction=close";
    public static final String URL_PAGE = "/guide/page/";
    public static final String URL_PAGE1 = "torbelio.com/guide";
    public static final String URL_TOPIC = "/guide/topic";
    public static final String URL_HOTEL_DETAIL_1 = "hotel.torbelio.com/goto.php";  //酒店详情
    public static final String URL_HOTEL_DETAIL_2 = "hotel.torbelio.com/jump.php";  //酒店详情
    public static final String URL_PLAN_DOWNLOAD = "dpl.torbelio.com/app/plan";  //计划详情


    /**
     * App来源参数
     */
    private static final String BASE_SOURCE = "source=app";

    /**
     * 根据url判断跳转类型
     *
     * @param url
     */
    public static int getHttpUrlType(String url) {
        // The checks run in order and the first match wins: a login url that also contains
        // "/deal/" comes out as TYPE_URL_LOGIN. url must be non-null, because checkHttpUrl accepts
        // null but the startsWith calls further down do not.
        int type = TYPE_URL_NO_FILTER;

        //              跳转登录
        if (checkHttpUrl(url, URL_LOGIN, URL_LOGIN2)) {
            // 跳转 login 界面
            type = TYPE_URL_LOGIN;
        } else if (url.startsWith("http") && url.indexOf("torbelio.com") > 0 && checkHttpUrl(url, URL_DEAL, URL_DEAL2)) {
            // A deal also has to start with "http" and carry the site domain after position 0. A
            // relative "/deal/5" therefore falls through, and with no "://" (index -1) it ends up
            // as TYPE_OTHER_SCHEME.
            type = TYPE_DEAL;
        } else if (checkHttpUrl(url, URL_LASTMINUTE_PIC, URL_LASTMINUTE_PIC1, URL_BBS_PIC, URL_BBS_PIC1) || isPicUrl(url)) {
            // isPicUrl adds numbered picture hosts such as pic3.torbelio.com to the fixed prefixes.
            type = TYPE_PHTOT;
        } else if (checkHttpUrl(url, URL_PAGE, URL_PAGE1)) {
            type = TYPE_PAGE;
        } else if (checkHttpUrl(url, URL_TOPIC)) {
            type = TYPE_TOPIC;
        } else if (checkHttpUrl(url, QYER_GUIDE_SCHEME)) {
            type = TYPE_QYER_GUIDE_SCHEME;
        } else if (checkHttpUrl(url, QYER_SCHEME)) {
            type = TYPE_QYER_SCHEME;
        } else if (!url.startsWith("http://") && !url.startsWith("https://") && url.indexOf("://") <= 10) {
            // 非http链接, 且不含 :// 或 :// 在前10位以内, 视为其他scheme或电话
            type = TYPE_OTHER_SCHEME;
        } else if (checkHttpUrl(url, URL_CLOSE)) {
            type = TYPE_URL_CLOSE;
        } else if (checkHttpUrl(url, URL_HOTEL_BOOKING)) {
            type = TYPE_TAB_HOTEL_BUYINFO;
        } else if (checkHttpUrl(url, URL_HOTEL_DETAIL_1, URL_HOTEL_DETAIL_2)) {
            type = TYPE_URL_HOTEL_DETAIL;
        } else if (checkHttpUrl(url, URL_PLAN_DOWNLOAD)) {
            type = TYPE_URL_PLAN_DOWNLOAD;
        }
        return type;
    }

    /**
     * 不需要对需要filter的地址有任何特殊处理
     */
    public static boolean startActivityByHttpUrl(Activity activity, String url) {
        // With isFixTitle true and isStartFromDetail false, an unmatched http(s) url opens in
        // WebBrowserActivity and no analytics event is sent.
        return startActivityByHttpUrl(activity, url, true, false);
    }

    /**
     * Shows the no-network toast and returns false when DeviceUtil reports the network disabled;
     * otherwise it returns true.
     */
    private static boolean checkNet() {
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return false;
        }
        return true;
    }

    /**
     * @param activity
     * @param url
     * @param isFixTitle 是否用主webview打开未匹配的http链接
     * @return
     */
    public static boolean startActivityByHttpUrl(Activity activity, String url, boolean isFixTitle, boolean isStartFromDetail) {
        if (LogMgr.isDebug()) {
            LogMgr.d("ActivityUrlUtil", "startActivityByHttpUrl url = " + url);
        }
        int type = getHttpUrlType(url);
        boolean isStartActivity = true;
        switch (type) {
            case TYPE_DEAL:                                            //deal列表页
                //intent : 进入deal详情页
                String productId = getDealProductId(url);
                // getDealProductId gives "" when no digits follow "/deal/", and that empty id is
                // still passed on.
                DealDetailActivity.startActivity(activity, productId, "");
                break;

            case TYPE_QYER_SCHEME:
                QaQyerIntent.startQyerActivity(activity, url);
                break;
            case TYPE_QYER_GUIDE_SCHEME:
                QaQyerIntent.startActivity(activity, url, isStartFromDetail);
                break;
            // Although it sits in the middle, default still catches only the types without a case
            // of their own, namely TYPE_URL_NO_FILTER and TYPE_TOPIC. Every case ends in break, so
            // nothing falls through.
            default:                                    //普通网页
                if (isFixTitle && (url.startsWith("http:") || url.startsWith("https:"))) {
                    if (isStartFromDetail) {
                        UmengAgent.onEvent(activity, "readClickLink");
                    }
                    WebBrowserActivity.startActivityFixTitle(activity, url);
                } else {
                    // A non-http url, or any url when isFixTitle is false, launches nothing here
                    // and makes the method return false.
                    isStartActivity = false;
                }
                break;
            case TYPE_URL_CLOSE:
                // Finishing only an activity that is not already finishing means a repeated close
                // url does nothing further.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                break;
            case TYPE_PHTOT:
                if (isStartFromDetail) {
                    UmengAgent.onEvent(activity, "readClickPic");
                }

                // 图片链接， 点击查看，并且是单个图片
                ArrayList<String> list = new ArrayList<String>(1);
                // The photo viewer gets a one-element list holding just this url.
                list.add(url);
                QaListPhotoViewActivity.startListPhotoViewActivity(activity, list, false);
                break;
            case TYPE_TAB_HOTEL_BUYINFO:
                HotelBookingWebActivity.startActivity(activity, url);
                break;
            case TYPE_PAGE:
                WebBrowserActivity.startActivityFixTitle(activity, url);
                break;
            case TYPE_URL_LOGIN:
                LoginActivity.startActivity(activity);
                break;
            case TYPE_OTHER_SCHEME:
                try {
                    if (url.startsWith("lastminute://") && !url.startsWith("lastminute://tel") || url.startsWith("planner://")) {
                        break;
                    }
                    if (url.startsWith("tel") && isStartFromDetail) {
                        UmengAgent.onEvent(activity, "readClickTel");
                    }
                    if (url.startsWith("lastminute://tel")) {
                        url = url.replace("lastminute://", "");
                    }
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setData(Uri.parse(url));
                    activity.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_URL_HOTEL_DETAIL:
                // Only this case passes through a false result from the branch it calls.
                isStartActivity = toHotelDetail(activity, url);
                break;
            case TYPE_URL_PLAN_DOWNLOAD:
                // plan 本地应用, 未安装则打开应用市场
                if (DeviceUtil.hasApp("com.torbelio.android.plan")) {
                    activity.startActivity(QaIntentUtil.getPlanAppActivityIntent(activity));
                } else {
                    openAppMarket(activity,"com.torbelio.android.plan");
                }
                break;
        }
        return isStartActivity;
    }

    /**
     * Always appends BASE_SOURCE; addParam only decides whether the url already has it. "&" is
     * used only when the url contains "?": "a.com/p/?x=1" becomes "a.com/p/?x=1&source=app",
     * while "a.com/p" becomes "a.com/p?source=app".
     */
    private static String addBaseParams(String url, String addParam) {
        if (url.indexOf(addParam) < 0) {
            if (url.indexOf("?") > -1) {
                url += ("&" + BASE_SOURCE);
            } else {
                url += ("?" + BASE_SOURCE);
            }
        }
        return url;
    }

    /**
     * @param url
     * @return url中是否包含key
     */
    private static boolean checkHttpUrl(String url, String... key) {
        // A null or empty url, or no keys, gives false. Otherwise the first key found anywhere in
        // url returns true.
        if (!TextUtil.isEmpty(url) && key != null && key.length != 0) {
            for (int i = 0; i < key.length; i++) {
                if (url.indexOf(key[i]) > -1) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * @param url
     * @return 最后一个“/”之后的字符串
     */
    public static String getLastParams(String url) {
        // "a/b/c.html" gives "c.html". With no "/", lastIndexOf is -1, so the whole string comes
        // back. A trailing "/" gives "".
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    /**
     * @return deal链接中的产品id, 未找到时为空字符串
     */
    public static String getDealProductId(String url) {
        String id = "";
        try {
            Pattern p = Pattern.compile(".*/deal/(\\d+)\\D*");
            Matcher m = p.matcher(url);
            if (m.find()) {
                id = m.group(1);
            }

        } catch (Exception e) {
        }
        return id;
    }

    /**
     * 是否像pic.torbelio.com/任意数字 类似的图片
     *
     * @param url
     * @return
     */
    public static boolean isPicUrl(String url) {
        try {
            Pattern p = Pattern.compile("^http\\:\\/\\/pic[0-9]\\d*\\.qyer\\.com.*");
            Matcher m = p.matcher(url);
            boolean isFind = m.find();
            return isFind;
        } catch (Exception e) {
        }
        return false;
    }

    public static void addQyerParams(String url) {
        if (url.indexOf("torbelio.com") > 0) {
        }
    }

    /**
     * 增加App来源标记
     *
     * @param url
     * @return
     */
    public static String addSourceApp(String url) {
        // BASE_SOURCE serves as both the text added and the presence test, so calling this again
        // leaves "a.com/p?source=app" unchanged.
        return addBaseParams(url, BASE_SOURCE);
    }

    public static String addParamToUrlString(String baseUrl, String key, String value) {
        String hasQueryUrl = TextUtil.filterNull(baseUrl);
        Uri uri = Uri.parse(hasQueryUrl);
        // A null baseUrl is returned as null.
        if (baseUrl != null) {
            try {
                // The parameter is added only when the key is absent. "?k=" counts as present,
                // because getQueryParameter returns "" rather than null for it.
                if (uri.getQueryParameter(key) == null) {
                    if (baseUrl.contains("?")) {
                        // String.replace changes every "?". With key k and value v, "a.com/p?x=1"
                        // becomes "a.com/p?k=v&x=1". key and value are inserted without encoding.
                        baseUrl = baseUrl.replace("?", "?" + key + "=" + value + "&");
                    } else {
                        if (baseUrl.contains("#")) {
                            // "a.com/p#top" becomes "a.com/p?k=v#top", so the fragment stays at
                            // the end.
                            baseUrl = baseUrl.replace("#", "?" + key + "=" + value + "#");
                        } else {
                            baseUrl = baseUrl + "?" + key + "=" + value;
                        }
                    }
                }
            } catch (UnsupportedOperationException e) {
                if (LogMgr.isDebug()) e.printStackTrace();
            }
        }
        return baseUrl;
    }

    public static boolean startUriActivity(Context context, String uri, boolean isNewTask) {
        try {
            Uri iUri = Uri.parse(uri);
            Intent it = new Intent(Intent.ACTION_VIEW, iUri);
            if (isNewTask) {
                // A Context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(it);
            return true;
        } catch (Exception e) {
            // Any failure, including no app to handle the uri, returns false.
            e.printStackTrace();
        }
        return false;
    }

    public static boolean startCameraActivityForResult(Activity activity, File photoFile, int requestCode) {
        if (photoFile == null) {
            return false;
        }
        try {
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 照片的原始资源地址
            Uri uri = Uri.fromFile(photoFile);
            it.putExtra("orientation", 0);
            // 指定存储路径，这样就可以保存原图了
            it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(it, requestCode);
            return true;
        } catch (Exception e) {
            if (LogMgr.isDebug()) {
                LogMgr.e("startCameraActivityForResult", e.toString());
            }
            return false;
        }
    }

    /***
     * 将Activity的theme转换为透明无背景
     */
    public static void convertActivityToTranslucent(Activity activity) {
        // Every failure, including no matching nested class, is caught as Throwable and only
        // logged, so the activity simply stays as it was.
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversionListenerClazz = null;
            // The loop keeps the last nested class whose name matches. If none matches, the
            // variable stays null and Proxy.newProxyInstance throws into the catch below.
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }

            // 透明回调 动态代理
            Object translucentConversionListener = Proxy.newProxyInstance(
                    translucentConversionListenerClazz.getClassLoader(),
                    new Class[]{translucentConversionListenerClazz},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {
                            // The proxy logs each callback and returns null for every method.
                            LogMgr.i(ActivityUrlUtil.class.getSimpleName(), "invoke");
                            if (args != null && args.length > 0 && args[0] instanceof Boolean) {
                                Boolean success = (Boolean) args[0];
                                boolean b = success.booleanValue();
                            }
                            return null;
                        }
                    });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 5.0以上需要传入ActivityOptions参数
                Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
                convertToTranslucent.setAccessible(true);
                convertToTranslucent.invoke(activity, translucentConversionListener, null);
            } else {
                Method getActivityOptions = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
                getActivityOptions.setAccessible(true);
                getActivityOptions.invoke(activity, (Object) null);
            }

        } catch (Throwable t) {
            LogMgr.d(ActivityUrlUtil.class.getSimpleName(), "convertActivityToTranslucent  error message  = " + t.getMessage());
        }

    }


    public static boolean toHotelDetail(Activity activity, String url) {
        boolean isStartNewActivity;
        Uri uri = Uri.parse(url);
        String openMode = TextUtil.filterNull(uri.getQueryParameter("open_mode"));
        // open_mode "0", "2", any other value, or no open_mode at all opens WebBrowserActivity and
        // returns true. Only "3" goes to the native hotel screen.
        switch (openMode) {
            case "0":
                WebBrowserActivity.startActivity(activity, url);
                isStartNewActivity = true;
                break;
            case "2":
                WebBrowserActivity.startActivity(activity, url);
                isStartNewActivity = true;
                break;
            case "3":
                //H5飞会native的详情页
                String scheme = String.format("qyer://hotel/detail?id=%s&checkInDate=%s&checkOutDate=%s&fromKey=%s",
                        uri.getQueryParameter("hotel_id"),
                        uri.getQueryParameter("check_in"),
                        uri.getQueryParameter("check_out"),
                        uri.getQueryParameter("track_key"));
                // Only this branch can return false, through the result of
                // QaQyerIntent.startHotel.
                isStartNewActivity = QaQyerIntent.startHotel(activity, Uri.parse(scheme));
                break;
            default:
                isStartNewActivity = true;
                WebBrowserActivity.startActivity(activity, url);
        }
        return isStartNewActivity;

    }

    /**
     * 打开应用市场
     *
     * @param packageName 需要下载的App的包名
     */
    public static void openAppMarket(Context context, String packageName) {
        Intent intent;
        try {
            String MARKET_URL = "market://details?id=";
            //根据手机品牌做判断，包名
            String packageX = "";
            // Build.BRAND is lowercased with Locale.ROOT so the comparisons below do not depend on
            // the device locale.
            String deviceBrank = Build.BRAND.toLowerCase(Locale.ROOT);
            // The brand blocks are independent ifs, but the brand strings are all different, so at
            // most one applies. It swaps in that store's own scheme and package.
            if (deviceBrank.equals("xiaomi") || deviceBrank.equals("redmi")) {
                MARKET_URL = "mimarket://details?id=";
                packageX = "com.xiaomi.market";
            }
            if (deviceBrank.equals("huawei") || deviceBrank.equals("honor")) {
                MARKET_URL = "appmarket://details?id=";
                packageX = "com.huawei.appmarket";
            }
            if (deviceBrank.equals("vivo")) {//vivo应用市场
                MARKET_URL = "vivoMarket://details?id=";
                packageX = "com.bbk.appstore";
            }
            if (deviceBrank.equals("oppo") || deviceBrank.equals("oneplus") || deviceBrank.equals("realme")) {
                // This store's uri uses "packagename=" instead of "id=", and its package name
                // depends on whether the API level is 29 or higher.
                MARKET_URL = "oppomarket://details?packagename=";
                //android 10以上才有的应用商店
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    packageX = "com.heytap.market";
                } else {
                    packageX = "com.oppo.market";
                }
            }

            if (TextUtil.isEmpty(MARKET_URL)){
                MARKET_URL = "market://details?id=";
            }
            Uri uri = Uri.parse(MARKET_URL + packageName);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 未识别品牌时不限定应用市场
            if (!TextUtil.isEmpty(packageX)) {
                // setPackage limits the intent to that one store app. If that app is absent,
                // startActivity throws, the empty catch below swallows it, and nothing opens.
                intent.setPackage(packageX);
            }
        } catch (Exception it) {
            it.printStackTrace();
            LogMgr.e("LuckyDogUtils", "手机无应用商店");
            return;
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
