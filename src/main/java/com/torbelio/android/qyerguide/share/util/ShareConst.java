/*
 * Builds and normalises the links passed to share targets. Fixed base URLs plus campaign/category
 * suffixes give guide, topic and app links. The group methods append missing campaign, category,
 * client and tracking parameters, but only to links whose host contains "tripguide", while
 * removeParams strips such parameters again by plain text search. Every member is static and no
 * mutable state is kept.
 */
package com.torbelio.android.qyerguide.share.util;

import android.net.Uri;

import com.androidex.util.AppInfoUtil;
import com.androidex.util.TextUtil;
import com.joy.utils.DeviceUtil;
import com.torbelio.android.qyerguide.QaApplication;

public class ShareConst {

    /**
     * 微信朋友圈后缀
     */
    public static final String TO_WEIXINFRIEND = "_pyq_android";
    /**
     * 微信好友后缀
     */
    public static final String TO_WEIXIN = "_weixin_android";

    /**
     * 微博后缀
     */
    public static final String TO_WEIBO = "_weibo_android";

    /**
     * 短信后缀
     */
    public static final String TO_MESSAGE = "_message_android";

    private static final String SHARE_GUIDE_BASE_URL_SUFFIX = "?campaign=guideapp&category=guidebook";

    private static final String SHARE_JINNANG_BASE_URL = "http://m.tripguide.example/guide/";
    private static final String SHARE_TOPIC_BASE_URL = SHARE_JINNANG_BASE_URL + "topic/";

    private static final String SHARE_TOPIC_BASE_URL_SUFFIX = "?campaign=guideapp&category=topic";

    private static final String SHARE_APP_BASE_URL = "http://guide.tripguide.example/app/";
    private static final String SHARE_APP_BASE_URL_SUFFIX = "?campaign=guideapp&category=sharelink";

    private static final String SHARE_APP_URL = "?campaign=guideapp&category=sharelink";

    /**
     * 截取链接中最后一个“?”起的部分，链接为空时返回app分享地址
     *
     * @param jinnanUrl
     * @return
     */
    public static String getShareJinnangUrlByEnName(String jinnanUrl) {
        if (!TextUtil.isEmpty(jinnanUrl) && jinnanUrl.lastIndexOf("?") >= 0) {
            return jinnanUrl.substring(jinnanUrl.lastIndexOf("?"));
        }
        return getShareAPPUrl();
    }

    /**
     * 获取锦囊分享链接地址
     *
     * @param nameEn 空格转为连字符
     * @return
     */
    public static String getShareGuide(String nameEn) {
        // replaceAll takes a regex, but a lone space matches literally. "New York" becomes
        // ".../guide/New-York?campaign=guideapp&category=guidebook". A null name throws
        // NullPointerException.
        nameEn = nameEn.replaceAll(" ", "-");
        return SHARE_JINNANG_BASE_URL + nameEn + SHARE_GUIDE_BASE_URL_SUFFIX;
    }

    /**
     * 标题格式：目的地 -  栏目名称
     *
     * @param mDefineDest
     * @param mTopCatName
     * @return
     */
    public static String getShareTitle(String mDefineDest, String mTopCatName) {
        // Uses two spaces after the dash; null parts are concatenated as "null".
        return mDefineDest + " -  " + mTopCatName;
    }

    /**
     * 从app中分享专题地址
     *
     * @param topicId
     * @return
     */
    public static String getShareTopic(String topicId) {
        // The topic id goes between "/guide/topic/" and the topic suffix without any URL encoding.
        return SHARE_TOPIC_BASE_URL + topicId + SHARE_TOPIC_BASE_URL_SUFFIX;
    }


    /**
     * @param url
     * @tips 获取正确的url(非必要勿调用)
     */
    public static String groupShareLink(String url) {
        Uri uri = Uri.parse(url);
        // "tripguide" must occur in the host after its first character (indexOf > 0). Any other
        // link, or one with no host, is returned unchanged.
        if (uri != null && uri.getHost() != null && uri.getHost().indexOf("tripguide") > 0) {
            String campaign = "campaign=guideapp";
            String category = "category=sharelink";
            // Presence is tested against the whole URL string, not only its query.
            boolean hasCampaign = url.indexOf(campaign) >= 0;
            boolean hasCategory = url.indexOf(category) >= 0;
            if (!hasCampaign || !hasCategory) {
                boolean hasQuery = !TextUtil.isEmpty(uri.getQuery());
                if (!hasQuery) {
                    url += "?";
                }
                boolean isQuery = !hasQuery;
                if (!hasCampaign) {
                    if (!isQuery) {
                        url += "&";
                    }
                    url += campaign;
                    isQuery = false;
                }
                if (!hasCategory) {
                    if (!isQuery) {
                        url += "&";
                    }
                    url += category;
                }
            }
        }
        return url;
    }

    /**
     * @param url
     * @tips 组装安全声明地址
     */
    public static String groupShareSafeLink(String url) {
        Uri uri = Uri.parse(url);
        // Same steps as groupShareLink, but the category added is "category=safety".
        if (uri != null && uri.getHost() != null && uri.getHost().indexOf("tripguide") > 0) {
            String campaign = "campaign=guideapp";
            String category = "category=safety";
            boolean hasCampaign = url.indexOf(campaign) >= 0;
            boolean hasCategory = url.indexOf(category) >= 0;
            if (!hasCampaign || !hasCategory) {
                boolean hasQuery = !TextUtil.isEmpty(uri.getQuery());
                if (!hasQuery) {
                    url += "?";
                }
                boolean isQuery = !hasQuery;
                if (!hasCampaign) {
                    if (!isQuery) {
                        url += "&";
                    }
                    url += campaign;
                    isQuery = false;
                }
                if (!hasCategory) {
                    if (!isQuery) {
                        url += "&";
                    }
                    url += category;
                }
            }
        }
        return url;
    }

    /**
     * 补全链接中的client_id及追踪参数
     */
    public static String groupRa4Link(String url) {
        Uri uri = Uri.parse(url);
        if (uri != null && uri.getHost() != null && uri.getHost().indexOf("tripguide") > 0) {
            boolean hasClientId = url.indexOf("client_id=") >= 0;
            boolean hasTrackDeviceId = url.indexOf("track_deviceid=") >= 0;
            boolean hasTrackUserId = url.indexOf("track_user_id=") >= 0;
            boolean hasTrackAppVersion = url.indexOf("track_app_version=") >= 0;
            // Appending starts if any one of the four markers is missing; markers already present
            // are not touched.
            if (hasClientId == false || hasTrackDeviceId == false || hasTrackUserId == false || hasTrackAppVersion == false) {
                boolean hasQuery = !TextUtil.isEmpty(uri.getQuery());
                // isFirstParam is true only right after a new "?", and each append sets it to
                // false, so later parameters get a "&" separator.
                boolean isFirstParam;
                if (!hasQuery) {
                    url += "?";
                    isFirstParam = true;
                } else {
                    isFirstParam = false;
                }
                if (!hasClientId) {
                    if (!isFirstParam) {
                        url += "&";
                    }
                    url += "client_id=YOUR_CLIENT_ID";
                    isFirstParam = false;
                }
                if (!hasTrackDeviceId) {
                    if (!isFirstParam) {
                        url += "&";
                    }
                    // The device id comes from DeviceUtil for the application context.
                    url += "track_deviceid=" + DeviceUtil.getUniqueId(QaApplication.getContext());
                    isFirstParam = false;
                }
                if (!hasTrackUserId) {
                    if (!isFirstParam) {
                        url += "&";
                    }
                    url += "track_app_version=" + AppInfoUtil.getVersionName();
                    isFirstParam = false;
                }
                if (!hasTrackAppVersion) {
                    if (!isFirstParam) {
                        url += "&";
                    }
                    // Falls back to "0" when no user is logged in.
                    url += "track_user_id=" + (QaApplication.getUserManager().isLogin() ? QaApplication.getUserManager().getUserId() : "0");
                }
            }
        }
        return url;
    }

    /**
     * 删除链接中的source、client_id、track_app_version、track_user_id、track_deviceid参数
     *
     * @param link
     * @return
     */
    public static String removeParams(String link) {
        // Keys are removed one after another, each call working on the previous result.
        link = remove(link, "source");
        link = remove(link, "client_id");
        link = remove(link, "track_app_version");
        link = remove(link, "track_user_id");
        return remove(link, "track_deviceid");
    }

    /**
     * Strips one parameter by text matching instead of URL parsing, handling only the first
     * "?key=" and the first "&key=". A null or empty link is returned as is.
     */
    private static String remove(String link, String key) {
        if (TextUtil.isEmpty(link)) {
            return link;
        }
        String header = "?" + key + "=";
        String end = "&" + key + "=";
        int linkLength = link.length();
        int indexOf = link.indexOf(header);
        int endindex = link.indexOf(end);
        if (indexOf > 0) {
            String end2 = link.substring(indexOf + header.length());
            int andIndex = end2.indexOf("&");
            if (andIndex >= 0) {
                String replaceStr = link.substring(indexOf, andIndex + indexOf + header.length() + 1);
                link = link.replace(replaceStr, "?");
            } else {
                String replaceStr = link.substring(indexOf);
                link = link.replace(replaceStr, "");
            }
        }
        if (endindex > 0) {
            // When exactly three characters follow "&key=" and they end the link, only the literal
            // text "&key=app" is removed.
            if ((endindex + end.length() + 3) == linkLength) {
                link = link.replace(end + "app", "");
            } else {
                String end2 = link.substring(endindex + end.length());
                int andIndex = end2.indexOf("&");
                if (andIndex >= 0) {
                    String replaceStr = link.substring(endindex, andIndex + endindex + end.length());
                    link = link.replace(replaceStr, "");
                } else {
                    String replaceStr = link.substring(endindex);
                    link = link.replace(replaceStr, "");
                }
            }
        }
        return link;
    }

    /**
     * 默认返回app分享地址
     *
     * @return
     */
    public static String getShareAPPUrl() {
        return SHARE_APP_BASE_URL + SHARE_APP_BASE_URL_SUFFIX;
    }


}
