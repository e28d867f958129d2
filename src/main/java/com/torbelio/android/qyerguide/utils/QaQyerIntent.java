/*
 * Turns custom scheme URLs into activity launches, choosing the screen by the URI host and then by
 * the path or last path segment. startActionViewActivity handles incoming VIEW intents and hands
 * the URI string to startActivity. startActivity covers the guide, page, poi, discount, image,
 * map, safety and visa hosts. startQyerActivity covers the hotel, deal, user and app hosts. Each
 * private helper reads query parameters and returns true when it has launched, or knowingly
 * handled, a screen. The public routers catch every exception and then return false, so a
 * malformed URL or a bad number becomes a plain failure rather than a crash.
 */
package com.torbelio.android.qyerguide.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.androidex.util.LogMgr;
import com.androidex.util.NumberUtil;
import com.androidex.util.TextUtil;
import com.joy.utils.CollectionUtil;
import com.joy.utils.ToastUtil;
import com.torbelio.android.hotel.activity.channel.MainHotelActivity;
import com.torbelio.android.hotel.activity.detail.HotelDetailActivity;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.activity.order.HotelOrderDetailActivity;
import com.torbelio.android.hotel.activity.selection.HotelSelectionActivity;
import com.torbelio.android.hotel.bean.hotel.HotelDetailParamsHelper;
import com.torbelio.android.hotel.bean.user.PeopleSelectModel;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.order.activity.HotelOrderToPayActivity;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.DealDetailActivity;
import com.torbelio.android.qyerguide.activity.deal.UserOrderActivity;
import com.torbelio.android.qyerguide.activity.guide.GuideGridActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivityWidget;
import com.torbelio.android.qyerguide.activity.map.ListMapActivity;
import com.torbelio.android.qyerguide.activity.map.PoiListMapActivity;
import com.torbelio.android.qyerguide.activity.page.PageCommentActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.page.presenter.PageReaderPresenter;
import com.torbelio.android.qyerguide.activity.photo.QaListPhotoViewActivity;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.activity.topic.TopicDetailActivity;
import com.torbelio.android.qyerguide.activity.travel.TravelEmbassyActivity;
import com.torbelio.android.qyerguide.activity.travel.TravelNewsActivity;
import com.torbelio.android.qyerguide.activity.travel.TravelSafeLevelActivity;
import com.torbelio.android.qyerguide.activity.travel.TravelSafeListActivity;
import com.torbelio.android.qyerguide.activity.visa.VisaSearchActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.bean.map.MapPoiDetail;
import com.torbelio.android.qyerguide.bean.page.PageInfo;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @category 穷游的默认的IntentActivity处理
 */
public class QaQyerIntent {

    /**
     * 处理穷游的ACTION_VIEW类型的intent
     */
    public static boolean startActionViewActivity(Activity activity, Intent intent, MainActivityWidget mainActivityWidget) {
        //处理scheme
        if (intent != null && Intent.ACTION_VIEW.equals(intent.getAction())) {
            // Only intents whose action is VIEW get here; the data URI is routed through
            // startActivity without counting analytics events.
            Uri uri = intent.getData();
            LogMgr.d("QaQyerIntent", "uri scheme = " + uri.toString());
            boolean isSuccess = startActivity(activity, uri.toString(), false);
            // If the URI cannot be routed, the app's main activity opens instead; in both cases
            // the method returns true to report that the VIEW intent was consumed.
            if (!isSuccess) {
                MainActivity.startActivity(activity);
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * 处理穷游的Activity Intent Url
     */
    public static boolean startActivity(Activity activity, String url, boolean isNeedCountEvent) {
        // Stays false on every path that does not return early, so an unknown host or a caught
        // exception yields false.
        boolean isSucc = false;
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            if ("guide".equalsIgnoreCase(host)) {
                // getPath begins with "/", so a keyword found anywhere after that slash gives an
                // index above 0. For example, path "/list" routes to the country list, and any
                // other path opens a guide page by id.
                if (path.indexOf("list") > 0) {
                    // The analytics event is sent before the helper runs, so it is counted even
                    // when the helper then returns false for a missing id.
                    if (isNeedCountEvent) {
                        UmengAgent.onEvent(activity, "readClickCountry");
                    }
                    return startJnList(activity, uri);
                } else {
                    return startGuide(activity, uri);
                }
            } else if ("page".equalsIgnoreCase(host)) {
                if (path.indexOf("comment") > 0) {
                    return startPageComment(activity, uri);
                } else {
                    if (isNeedCountEvent) {
                        UmengAgent.onEvent(activity, "readClickPage");
                    }
                    return startPage(activity, uri);
                }
            } else if ("poi".equalsIgnoreCase(host)) {
                if (isNeedCountEvent) {
                    UmengAgent.onEvent(activity, "readClickPOI");
                }
                return startPoiDetail(activity, uri);

            } else if ("zhekou".equalsIgnoreCase(host)) {
                if (isNeedCountEvent) {
                    UmengAgent.onEvent(activity, "readClickDis");
                }
                return startDeal(activity, uri);
            } else if ("image".equalsIgnoreCase(host)) {
                return startPicList(activity, uri);
            } else if ("map".equalsIgnoreCase(host)) {
                // Coordinate maps are parsed from the raw url string rather than the Uri, because
                // their repeated m[]= parameters are split by hand in startMapCoordinate.
                if (path.indexOf("coordinate") > 0) {
                    return startMapCoordinate(activity, url);
                } else {
                    return startPoiMap(activity, uri);
                }
            } else if ("safety".equalsIgnoreCase(host)) {
                // Safety sub-screens need no parameters, so each branch returns true
                // unconditionally; a path with none of the keywords opens the safety list.
                if (path.indexOf("news") > 0) {
                    TravelNewsActivity.startActivity(activity);
                    return true;
                } else if (path.indexOf("grade") > 0) {
                    TravelSafeLevelActivity.startActivity(activity);
                    return true;
                } else if (path.indexOf("embassy") > 0) {
                    TravelEmbassyActivity.startActivity(activity);
                    return true;
                } else {
                    TravelSafeListActivity.startActivity(activity);
                    return true;
                }
            } else if ("visa".equalsIgnoreCase(host)) {
                VisaSearchActivity.startActivity(activity);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSucc;

    }

    /**
     * 处理穷游的Activity Intent HotelUrl
     */
    public static boolean startQyerActivity(Activity activity, String url) {
        boolean isSucc = false;
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            // Only "deal" is matched case-sensitively; the other hosts ignore case.
            if ("hotel".equalsIgnoreCase(host)) {
                return startHotel(activity, uri);
            } else if ("deal".equals(host)) {
                return startDeal(activity, uri);
            } else if ("user".equalsIgnoreCase(host)) {
                return startUser(activity, uri);
            } else if ("app".equalsIgnoreCase(host)) {
                return startApp(activity, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSucc;
    }

    private static boolean startPoiMap(Activity activity, Uri uri) {
        // poiids is passed on as a single string, unsplit; a missing or empty value returns false
        // so the caller can fall back.
        String poiids = uri.getQueryParameter("poiids");
        if (!TextUtil.isEmpty(poiids)) {
            PoiListMapActivity.startActivity(activity, poiids);
            return true;
        }
        return false;
    }

    private static boolean startMapCoordinate(Activity activity, String url) {
        ArrayList<MapPoiDetail> poiList = new ArrayList<MapPoiDetail>();
        try {
            String decodeUrl = URLDecoder.decode(url, "utf-8");
            String[] arrays = decodeUrl.split("m\\[\\]=");
            for (int i = 1; i < arrays.length; i++) {
                String[] poiString = arrays[i].replace("&", "").split(",");
                MapPoiDetail mapPoi = new MapPoiDetail();
                mapPoi.setLatitude(Double.parseDouble(poiString[0]));
                mapPoi.setLongitude(Double.parseDouble(poiString[1]));
                mapPoi.setmCnName(URLDecoder.decode(poiString[2], "utf-8"));
                poiList.add(mapPoi);
            }
        } catch (Exception e) {

        }

        if (poiList.size() > 0) {
            // A single point whose isShow is false is reported as handled (true) without opening
            // the map; two or more points always open the list map.
            if (poiList.size() == 1) {
                MapPoiDetail poi = poiList.get(0);
                if (poi == null || !poi.isShow()) {
                    return true;
                }
            }
            ListMapActivity.startActivityByPoiList(activity, poiList);
            return true;
        }
        return false;
    }

    private static boolean startPicList(Activity activity, Uri uri) {
        String url = uri.getQueryParameter("url");
        // Wraps the one url query value in a single-item list, because the photo viewer takes a
        // list.
        ArrayList<String> urlList = new ArrayList<String>(1);
        urlList.add(url);
        QaListPhotoViewActivity.startListPhotoViewActivity(activity, urlList, false);
        return true;
    }


    private static boolean startGuide(Activity activity, Uri uri) {
        String id = uri.getQueryParameter("id");
        if (!TextUtil.isEmpty(id)) {
            PageDetailActivity.startActivity(activity, id, null);
            return true;
        }
        return false;
    }

    private static boolean startPoiDetail(Activity activity, Uri uri) {
        String id = uri.getQueryParameter("id");
        if (!TextUtil.isEmpty(id)) {
            PoiDetailActivity.startActivity(activity, id);
            return true;
        }
        return false;
    }

    private static boolean startJnList(Activity activity, Uri uri) {
        String jn_id = uri.getQueryParameter("country_id");
        if (!TextUtil.isEmpty(jn_id)) {
            // Opens the guide grid with empty strings for its first two arguments and only the
            // country id filled in.
            GuideGridActivity.startActivity(activity, "", "", jn_id);
            return true;
        }
        return false;
    }

    private static boolean startDeal(Activity activity, Uri uri) {
        String jn_id = uri.getQueryParameter("id");
        if (!TextUtil.isEmpty(jn_id)) {
            DealDetailActivity.startActivity(activity, jn_id, "");
            return true;
        }
        return false;
    }

    private static boolean startTopic(Activity activity, Uri uri) {
        String jn_id = uri.getQueryParameter("id");
        // Strips a "?source=app" suffix that may be embedded inside the id value before the id is
        // used.
        if (jn_id.indexOf("?source=app") != -1) {
            jn_id = jn_id.replace("?source=app", "");
        }
        if (!TextUtil.isEmpty(jn_id)) {
            TopicDetailActivity.startActivity(activity, jn_id);
            return true;
        }
        return false;
    }

    private static boolean startPage(Activity activity, Uri uri) {
        String page_id = uri.getQueryParameter("id");
        String guideId = uri.getQueryParameter("guideid");
        // When guideid is present, the page opens in the native reader. Both ids are parsed with
        // Integer.parseInt, so a non-numeric value throws, and startActivity turns that into
        // false.
        if (!TextUtil.isEmpty(guideId)) {
            PageReaderPresenter pageReaderPresenter = new PageReaderPresenter();
            PageInfo pageInfo = new PageInfo();
            pageInfo.setPage_id(Integer.parseInt(page_id));
            pageInfo.setJn_id(Integer.parseInt(guideId));
            pageReaderPresenter.startPageReaderActivity(activity, null, pageInfo, -1);
            return true;
        }
        // Without guideid, a page id alone opens the mobile web version of the page in the in-app
        // browser with a fixed title.
        if (!TextUtil.isEmpty(page_id)) {
            String url = "http://m.travelguide.example/guide/page/" + page_id + "/?source=app";
            WebBrowserActivity.startActivityFixTitle(activity, url);
            return true;
        }
        return false;
    }

    private static boolean startPageComment(Activity activity, Uri uri) {
        String page_id = uri.getQueryParameter("id");
        if (!TextUtil.isEmpty(page_id)) {
            PageCommentActivity.startActivity(activity, page_id);
            return true;
        }
        return false;
    }

    private static boolean startUser(Activity activity, Uri uri) {
        String action = uri.getLastPathSegment();
        // The id is passed through filterNull, so the later isNotEmpty check covers a missing
        // parameter.
        String user_id = TextUtil.filterNull(uri.getQueryParameter("id"));
        // Login is reachable without a session; every other user action requires isLogin() and
        // otherwise shows a "log in first" toast and returns false.
        if ("dologin".equalsIgnoreCase(action)) {
            LoginActivity.startActivity(activity);
            return true;
        } else if (QaApplication.getUserManager().isLogin()) {
            if ("orders".equalsIgnoreCase(action)) {
                UserOrderActivity.startActivity(activity);
                return true;
            } else if ("hoteldetail".equalsIgnoreCase(action) && TextUtil.isNotEmpty(user_id)) {
                HotelOrderDetailActivity.startActivity(activity, user_id);
                return true;
            }
        } else {
            ToastUtil.showToast(activity, R.string.toast_login_first);
            return false;
        }
        return false;
    }

    public static boolean startHotel(Activity activity, Uri uri) {
        String action = TextUtil.filterNull(uri.getLastPathSegment());
        String cityid = TextUtil.filterNull(uri.getQueryParameter("cityid"));
        String id = TextUtil.filterNull(uri.getQueryParameter("id"));
        String tagId = TextUtil.filterNull(uri.getQueryParameter("tagid"));
        //入住日期
        String checkIndate = TextUtil.filterNull(uri.getQueryParameter("checkInDate"));
        //离店日期
        String checkOutDate = TextUtil.filterNull(uri.getQueryParameter("checkOutDate"));
        // checkDate may return a corrected pair; only a result of exactly two entries replaces the
        // raw query dates, otherwise the raw strings are kept.
        List<String> date = HotelDetailParamsHelper.checkDate(checkIndate, checkOutDate);
        if (CollectionUtil.size(date) == 2) {
            checkIndate = date.get(0);
            checkOutDate = date.get(1);
        }
        //成人数
        int adultCout = NumberUtil.parseInt(uri.getQueryParameter("adult_count"), 2);
        //儿童数
        int childCout = NumberUtil.parseInt(uri.getQueryParameter("children_count"), 0);
        //儿童年龄
        String childDetail = TextUtil.filterNull(uri.getQueryParameter("children_detail"));
        String fromKey = TextUtil.filterNull(uri.getQueryParameter("fromKey"));
        // The toplist action prefers cityid over tagid and returns true even when both are empty
        // and nothing is opened.
        if ("toplist".equals(action)) {
            if (TextUtil.isNotEmpty(cityid)) {
                HotelSelectionActivity.startActivityByCity(activity, cityid, id);
            } else if (TextUtil.isNotEmpty(tagId)) {
                HotelSelectionActivity.startActivityByTag(activity, tagId, id);
            }
            return true;
        } else if ("list".equals(action)) {
            String name = uri.getQueryParameter("name");
            // The list screen needs Date objects: both strings are parsed as yyyy-MM-dd, and the
            // pair is kept only when check-in is strictly before check-out. For example,
            // 2020-01-05 to 2020-01-03 gives an empty list, and the filter screen then starts
            // without dates.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            List<Date> date2 = new ArrayList<>();
            try {
                Date dateFrom = sdf.parse(checkIndate);
                Date dateTo = sdf.parse(checkOutDate);
                if (dateFrom.before(dateTo)) {
                    date2.add(dateFrom);
                    date2.add(dateTo);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (com.androidex.util.CollectionUtil.size(date2) != 2) {
                date2.clear();
            }
            HotelListFilterActivity.startActivity(activity, new HotelListFilterActivity.HotelListIntentHelper(cityid, name, date2
                    , new PeopleSelectModel(adultCout, childCout, childDetail), fromKey));
            return true;
        } else if (TextUtils.equals("detail", action)) {
            // Unlike the list branch, detail passes the date strings through unparsed, and the id
            // may be empty.
            HotelDetailActivity.startActivity(activity, id, checkIndate, checkOutDate, fromKey,
                    new PeopleSelectModel(adultCout, childCout, childDetail), "");
            return true;
        } else if (TextUtils.equals("pay", action)) {
            // Pay only counts as handled when order_id is non-empty; otherwise it falls through to
            // false.
            String orderId = uri.getQueryParameter("order_id");
            if (!TextUtils.isEmpty(orderId)) {
                HotelOrderToPayActivity.startActivity(activity, orderId);
                return true;
            }
        } else {
            // Any other action, including an empty last segment, opens the hotel channel screen
            // and then reaches the final return of false.
            MainHotelActivity.startActivity(activity);
        }
        return false;
    }

    private static boolean startApp(Activity activity, Uri uri) {
        String action = TextUtil.filterNull(uri.getLastPathSegment());
        // The back action finishes the current activity, closing the screen that received the URL.
        if (TextUtils.equals("back", action)) {
            activity.finish();
            return true;
        }
        return false;
    }

}
