/*
 * Persists app-wide flags, tokens, cached JSON strings, timestamps and push switches as key/value
 * entries in one preferences store named "qyer_app_android", reached through an ExSharedPrefs
 * wrapper. A lazily created static instance holds that wrapper, so every caller going through
 * getInstance reads and writes the same store; releaseInstance drops it and the next getInstance
 * builds a fresh wrapper. Most settings are a save/get pair over one key constant, some with a
 * remove. The default passed to each getter decides what an unset key means, for example "first
 * launch" reads true until something writes false.
 */
package com.torbelio.android.qyerguide.prefs;

import android.content.Context;

import com.androidex.prefs.ExSharedPrefs;

public class CommonPrefs {
    private ExSharedPrefs mExSharedPrefs;
    /**
     * The shared instance, null until the first getInstance call and again after releaseInstance.
     */
    private static CommonPrefs mSettingPrefs;

    /**
     * These literals are the names stored on disk: changing one leaves data saved under the old
     * name unreachable, and two constants with the same literal would overwrite each other.
     */
    private final String KEY_APPVIEW_URL = "appview_url";
    private final String KEY_WEB_VERSION = "web_version";
    private final String KEY_IS_FIRST = "key_isfirst";
    private final String KEY_FIRST_ENTER_READER = "key_first_enter_reader";
    private final String KEY_FIRST_CLOSE_DRAWER = "key_first_close_drawer";
    private final String KEY_FIRST_ENTER_USER_PLAN = "key_first_enter_user_plan";
    private final String KEY_FIRST_ENTER_PAGE_READER = "key_first_enter_page_reader";
    private final String KEY_VERSION_CODE = "version_code";
    private final String KEY_FEED_BACK = "feedback";
    private final String KEY_CONTACT_WAY = "contact_way";
    private final String KEY_CONTACT_WAY_IS_EMAIL = "contact_way_is_email";
    private final String KEY_ONLY_WIFI_DOWNLOAD = "key_only_wifi_download";
    private final String KEY_ACCEPT_PUSH = "key_accept_push";
    private final String KEY_CHATROOM_MSG_PUSH = "key_chatroom_msg_push";
    private final String KEY_CHATROOM_NOTICE_PUSH = "key_chatroom_notice_push";
    private final String KEY_SESSION_PUSH = "key_session_push";
    private final String KEY_JN_CORRECTION = "key_jn_correction";
    private final String KEY_IS_ROOKIE = "key_is_rookie";
    private final String KEY_NEW_GUIDE_MSG_PUSH = "key_new_guide_msg_push";
    private final String KEY_UPDATE_GUIDE_MSG_PUSH = "key_update_guider_msg_push";
    private final String KEY_TOGETHER_MSG_PUSH = "key_together_msg_push";
    private final String KEY_GUIDE_COMMENT = "key_guide_comment";
    private final String KEY_TOKEN = "key_token";
    private final String KEY_USER_COOKIE = "sp_key_user_cookie";
    private final String KEY_DELETE_GUIDE_ID = "key_delete_guide_id";
    private final String KEY_PUSH_STATE_IS_COMMINT = "key_push_state_is_commint";
    private final String KEY_FIRST_DOWNLOAD_GUIDE = "key_first_download_guide";
    private final String KEY_GUIDE_DOWNLOAD_TIME = "key_guide_download_time";
    private final String KEY_SAFE_CACHE_TIME = "key_safe_cache_time";
    private final String KEY_AD = "key_ad_json";
    private final String KEY_PURCHASE_DB_UID = "key_purchase_db_uid";
    private final String KEY_GET_COOKIETIME = "key_cookie_time";
    private final String KEY_IS_TO_TEMP_PAGE = "key_is_to_temp_page";
    private final String KEY_IS_GUEST_UNGRANTED_STORAGE_PERMISSION = "key_is_guest_ungranted_storage_permission";

    private CommonPrefs(Context context) {
        // Every key of this class lives in the store named here, so renaming it makes all settings
        // read as unset.
        mExSharedPrefs = new ExSharedPrefs(context, "qyer_app_android");
    }

    public static CommonPrefs getInstance(Context context) {
        // Creates the wrapper only on the first call; later calls ignore their context argument
        // and return the existing instance.
        if (mSettingPrefs == null) {
            mSettingPrefs = new CommonPrefs(context);
        }
        return mSettingPrefs;
    }

    /**
     * Only clears the static reference; values already written stay in the store and are seen
     * again by the next instance.
     */
    public static void releaseInstance() {
        if (mSettingPrefs != null) {
            mSettingPrefs = null;
        }
    }

    public void saveAppToken(String token) {
        mExSharedPrefs.putString(KEY_TOKEN, token);
    }

    public String getAppToken() {
        // Uses the getString overload without a fallback, unlike the getters that pass "", so an
        // unset token yields whatever ExSharedPrefs returns for a missing key.
        return mExSharedPrefs.getString(KEY_TOKEN);
    }

    public void saveAppViewUrl(String url) {
        mExSharedPrefs.putString(KEY_APPVIEW_URL, url);
    }

    public String getAppViewUrl() {
        return mExSharedPrefs.getString(KEY_APPVIEW_URL);
    }

    public void saveWebVersion(String webVersion){ mExSharedPrefs.putString(KEY_WEB_VERSION,webVersion);}

    /**
     * The argument is the value returned when no web version has been saved; the no-argument
     * overload below leaves that case to ExSharedPrefs.
     */
    public String getWebVersion(String string){ return mExSharedPrefs.getString(KEY_WEB_VERSION,string)  ;  }

    public String getWebVersion(){ return mExSharedPrefs.getString(KEY_WEB_VERSION)  ;  }
    /**
     * 是否第一次进入app
     *
     * @return true:第一次进入app
     */
    public boolean isFirstLaunch() {
        // Defaults to true, so a fresh install counts as a first launch until
        // turnOffFirstLaunchIfOn writes false.
        return mExSharedPrefs.getBoolean(KEY_IS_FIRST, true);
    }


    /**
     * 第一次启动app使用后可将pref中的一次启动状态关掉
     */
    public void turnOffFirstLaunchIfOn() {
        // Writes only while the flag still reads true, so calls after the first one do no write.
        if (isFirstLaunch()) {
            mExSharedPrefs.putBoolean(KEY_IS_FIRST, false);
        }
    }

    public int getVersionCode() {
        // Returns 0 when nothing has been saved; isVersionCodeSame relies on this, so with an
        // empty store it is true only for a code of 0.
        return mExSharedPrefs.getInt(KEY_VERSION_CODE, 0);
    }

    /**
     * @return 本地存储的版本号是否小于传入的版本号
     */
    public boolean isVersionCodeLessThan(int versionCode) {
        // Without a stored code the answer is false instead of comparing the default 0, so a first
        // install is not reported as older; with 5 stored, passing 7 returns true and passing 5
        // returns false.
        if (mExSharedPrefs.contains(KEY_VERSION_CODE)) {
            return getVersionCode() < versionCode;
        } else {
            return false;
        }
    }

    /**
     * @return 版本号是否一样
     */
    public boolean isVersionCodeSame(int versionCode) {
        return getVersionCode() == versionCode;
    }

    /**
     * @param versionCode 本地获取的versionCode
     */
    public void saveVersionCodeIfLessThan(int versionCode) {
        // Writes the passed value as is; once any value exists, isVersionCodeLessThan compares
        // against it instead of returning false.
        mExSharedPrefs.putInt(KEY_VERSION_CODE, versionCode);
    }

    public void saveJnCorrection(String json) {
        mExSharedPrefs.putString(KEY_JN_CORRECTION, json);
    }

    public String getJnCorrection() {
        // A missing entry reads as the empty string, so callers can test for emptiness rather than
        // null; removeJnCorrection returns the key to that state.
        return mExSharedPrefs.getString(KEY_JN_CORRECTION, "");
    }

    public void removeJnCorrection() {
        mExSharedPrefs.removeKey(KEY_JN_CORRECTION);
    }


    public void saveGuideComment(String json) {
        mExSharedPrefs.putString(KEY_GUIDE_COMMENT, json);
    }

    /**
     * 删除的攻略ID
     */
    public String getDeleteGuideId() {
        return mExSharedPrefs.getString(KEY_DELETE_GUIDE_ID, "");
    }

    /**
     * 删除的攻略ID
     */
    public void removeDeleteGuideId() {
        mExSharedPrefs.removeKey(KEY_DELETE_GUIDE_ID);
    }

    /**
     * 删除的攻略ID
     *
     * @param guideId
     */
    public void saveDeleteGuideId(String guideId) {
        mExSharedPrefs.putString(KEY_DELETE_GUIDE_ID, guideId);
    }

    /**
     * 加载安全期（Cache）时间
     *
     * @param time
     */
    public void saveGuideDownloadTime(long time) {
        mExSharedPrefs.putLong(KEY_GUIDE_DOWNLOAD_TIME, time);
    }

    public long getGuideDownloadTime() {
        // A result of 0 means no download time has been recorded.
        return mExSharedPrefs.getLong(KEY_GUIDE_DOWNLOAD_TIME, 0);
    }

    /**
     * 特殊攻略（例如本地书等的安全期时间）
     *
     * @param time
     */
    public void saveSafeCacheTime(long time) {
        mExSharedPrefs.putLong(KEY_SAFE_CACHE_TIME, time);
    }

    public long getSafeCacheTime() {
        return mExSharedPrefs.getLong(KEY_SAFE_CACHE_TIME, 0);
    }

    public boolean isFirstDownloadGuide() {
        // Reads true until saveFirstDownloadGuide(false) stores otherwise.
        return mExSharedPrefs.getBoolean(KEY_FIRST_DOWNLOAD_GUIDE, true);
    }

    /**
     * 首次下载攻略
     */
    public void saveFirstDownloadGuide(boolean isFirst) {
        mExSharedPrefs.putBoolean(KEY_FIRST_DOWNLOAD_GUIDE, isFirst);
    }

    /**
     * 是否收到下载消息
     */
    public boolean isCommintPushState() {
        // Defaults to false; removeCommintPushState deletes the key, so the next read falls back
        // to this false again.
        return mExSharedPrefs.getBoolean(KEY_PUSH_STATE_IS_COMMINT, false);
    }

    public void removeCommintPushState() {
        mExSharedPrefs.removeKey(KEY_PUSH_STATE_IS_COMMINT);
    }

    /**
     * 是否收到下载消息
     */
    public void saveCommintPushState(boolean isCommint) {
        mExSharedPrefs.putBoolean(KEY_PUSH_STATE_IS_COMMINT, isCommint);
    }

    /**
     * 是否第一次进入reader 显示newsguide;
     *
     */
    public boolean isFirstEnterReader() {
        // This and the other first-enter and first-close flags below default to true and change
        // only when their save method stores false.
        return mExSharedPrefs.getBoolean(KEY_FIRST_ENTER_READER, true);
    }

    /**
     * 是否第一次进入reader 显示newsguide;
     */
    public void saveFirstEnterReaderState(boolean isFirst) {
        mExSharedPrefs.putBoolean(KEY_FIRST_ENTER_READER, isFirst);
    }


    /**
     * 是否首次进入Page Reader
     *
     */
    public boolean isFirstEnterPageReader() {
        return mExSharedPrefs.getBoolean(KEY_FIRST_ENTER_PAGE_READER, true);
    }

    /**
     * 是否首次进入Page Reader
     */
    public void saveFirstEnterPageReader(boolean isFirst) {
        mExSharedPrefs.putBoolean(KEY_FIRST_ENTER_PAGE_READER, isFirst);
    }

    /**
     * 是否第一次进入User Plan;
     *
     */
    public boolean isFirstEnterUserPlan() {
        return mExSharedPrefs.getBoolean(KEY_FIRST_ENTER_USER_PLAN, true);
    }

    /**
     * 是否第一次进入User Plan;
     *
     */
    public void saveFirstEnterUserPlan(boolean isFirst) {
        mExSharedPrefs.putBoolean(KEY_FIRST_ENTER_USER_PLAN, isFirst);
    }

    /**
     * 是否第一次关闭Drawer;
     *
     */
    public boolean isFirstCloseDrawer() {
        return mExSharedPrefs.getBoolean(KEY_FIRST_CLOSE_DRAWER, true);
    }

    /**
     * 是否第一次关闭Drawer;
     *
     */
    public void saveFirstCloseDrawerState(boolean isFirst) {
        mExSharedPrefs.putBoolean(KEY_FIRST_CLOSE_DRAWER, isFirst);
    }


    public String getGuideComment() {
        return mExSharedPrefs.getString(KEY_GUIDE_COMMENT, "");
    }

    public void removeGuideComment() {
        mExSharedPrefs.removeKey(KEY_GUIDE_COMMENT);
    }

    public void saveFeedback(String json) {
        mExSharedPrefs.putString(KEY_FEED_BACK, json);
    }

    /**
     * 删除反馈
     */
    public void removeFeedback() {
        mExSharedPrefs.removeKey(KEY_FEED_BACK);
    }

    public String getFeedback() {
        return mExSharedPrefs.getString(KEY_FEED_BACK, "");
    }


    public void saveIsEmailContactWay(boolean isEmail) {
        mExSharedPrefs.putBoolean(KEY_CONTACT_WAY_IS_EMAIL, isEmail);
    }

    public boolean isEmailContactWay() {
        // Email is assumed when nothing is stored, including after removeIsEamilContactWay deletes
        // the key.
        return mExSharedPrefs.getBoolean(KEY_CONTACT_WAY_IS_EMAIL, true);
    }

    public void removeIsEamilContactWay() {
        mExSharedPrefs.removeKey(KEY_CONTACT_WAY_IS_EMAIL);
    }

    public void saveContactWay(String json) {
        mExSharedPrefs.putString(KEY_CONTACT_WAY, json);
    }

    public String getContactWay() {
        return mExSharedPrefs.getString(KEY_CONTACT_WAY, "");
    }

    public void removeContactWay() {
        mExSharedPrefs.removeKey(KEY_CONTACT_WAY);
    }

    public void saveOnlyWifiDownload(boolean b) {
        mExSharedPrefs.putBoolean(KEY_ONLY_WIFI_DOWNLOAD, b);
    }

    public boolean isOnlyWifiDownload() {
        // Wi-Fi-only downloading counts as on until false is saved.
        return mExSharedPrefs.getBoolean(KEY_ONLY_WIFI_DOWNLOAD, true);
    }
    /**********************************聊天室小黄条开始******************************************************************/
    public boolean isChatroomSettingsContains() {
        // True only when both chatroom keys have been written; since both getters default to
        // false, this is the way to tell "never set" apart from "set to off".
        return mExSharedPrefs.contains(KEY_CHATROOM_MSG_PUSH)
                && mExSharedPrefs.contains(KEY_CHATROOM_NOTICE_PUSH);
    }


    /**
     * 聊天室信息推送是否开启
     *
     * @return
     */
    public boolean isChatroomMsgPushEnable() {
        return mExSharedPrefs.getBoolean(KEY_CHATROOM_MSG_PUSH, false);
    }

    public void setChatroomMsgPushEnable(boolean accept) {
        mExSharedPrefs.putBoolean(KEY_CHATROOM_MSG_PUSH, accept);
    }

    /**
     * 聊天室公告推送是否开启
     *
     * @return
     */
    public boolean isChatroomNoticePushEnable() {
        return mExSharedPrefs.getBoolean(KEY_CHATROOM_NOTICE_PUSH, false);
    }

    public void setChatroomNoticePushEnable(boolean isEnable) {
        mExSharedPrefs.putBoolean(KEY_CHATROOM_NOTICE_PUSH, isEnable);
    }

    /*****************************************聊天室小黄条结束*******************************************************************/

    /**
     * session 推送是否开启
     *
     * @return
     */
    public boolean isSessionPushEnable() {
        // Unlike the chatroom switches, the session, new-guide, update-guide and together push
        // switches default to true, so they stay on until turned off.
        return mExSharedPrefs.getBoolean(KEY_SESSION_PUSH, true);
    }

    /**
     * 开启session 推送
     */
    public void setSessionPushEnable(boolean isnable) {
        mExSharedPrefs.putBoolean(KEY_SESSION_PUSH, isnable);
    }

    /**
     * 新人上榜 一次性状态
     */
    public void saveIsRookie() {
        mExSharedPrefs.putBoolean(KEY_IS_ROOKIE, true);
    }

    /**
     * 关闭新人状态
     */
    public void saveNoRookie() {
        mExSharedPrefs.putBoolean(KEY_IS_ROOKIE, false);
    }

    /**
     * 返回新人状态
     */
    public boolean isRookie() {

        // False until saveIsRookie runs; saveNoRookie stores false rather than removing the key.
        return mExSharedPrefs.getBoolean(KEY_IS_ROOKIE, false);
    }

    /**
     * 下载攻略推送,是否打开
     */
    public boolean isNewGuidePushEnable() {
        return mExSharedPrefs.getBoolean(KEY_NEW_GUIDE_MSG_PUSH, true);
    }

    /**
     * 下载攻略推送,是否打开
     */
    public void saveNewGuidePushEnable(boolean enable) {
        mExSharedPrefs.putBoolean(KEY_NEW_GUIDE_MSG_PUSH, enable);
    }

    /**
     * @param cookie
     */
    public void saveUserCookie(String cookie) {
        mExSharedPrefs.putString(KEY_USER_COOKIE, cookie);
    }

    /**
     * @return 登录后的cookie
     */
    public String getUserCookie() {
        return mExSharedPrefs.getString(KEY_USER_COOKIE, "");
    }

    /**
     * 脏数据 存在这个文件里 删
     */
    public boolean removeUserCookie() {
        // Returns the removeKey result; afterwards getUserCookie reads the empty string.
        return mExSharedPrefs.removeKey(KEY_USER_COOKIE);
    }


    /**
     * 更新攻略推送,是否打开
     */
    public boolean isUpdateGuidePushEnable() {

        return mExSharedPrefs.getBoolean(KEY_UPDATE_GUIDE_MSG_PUSH, true);
    }

    /**
     * 更新攻略推送,是否打开
     */
    public void saveUpdateGuidePushEnable(boolean enable) {
        mExSharedPrefs.putBoolean(KEY_UPDATE_GUIDE_MSG_PUSH, enable);
    }

    /**
     * 结伴模块推送,是否开启
     */

    public boolean isTogetherPushEnable() {
        return mExSharedPrefs.getBoolean(KEY_TOGETHER_MSG_PUSH, true);
    }

    /**
     * 结伴模块推送,是否开启
     */
    public void saveTogetherPushEnable(boolean enable) {
        mExSharedPrefs.putBoolean(KEY_TOGETHER_MSG_PUSH, enable);
    }

    public void saveAd(String ad) {
        mExSharedPrefs.putString(KEY_AD, ad);
    }

    public String getAd() {
        // Like getAppToken, read without a fallback value.
        return mExSharedPrefs.getString(KEY_AD);
    }

    public void savePurchaseDbUid(String uid){
        mExSharedPrefs.putString(KEY_PURCHASE_DB_UID, uid);
    }


    public void clearPurchaseDbUid(){
        // Deletes the key rather than storing an empty string, so getPurchaseDbUid sees it as
        // unset.
        mExSharedPrefs.removeKey(KEY_PURCHASE_DB_UID);
    }

    public String getPurchaseDbUid(){
        return mExSharedPrefs.getString(KEY_PURCHASE_DB_UID);
    }


    /**
     * True once more than 20 days have passed since saveCookieTime. The fallback is the current
     * time, so with nothing stored the difference is about 0 and the result is false. The limit is
     * int arithmetic: 1000*3600*24*20 = 1,728,000,000 ms, which fits, but a window of 25 days or
     * more would overflow int before being compared with the long difference. Example: saved 21
     * days ago gives about 1,814,400,000 ms, above the limit, so true.
     */
    public boolean isLoadCookieTime() {
        //是否超过20天
        return (System.currentTimeMillis() - mExSharedPrefs.getLong(KEY_GET_COOKIETIME,
                System.currentTimeMillis())) > (1000 * 3600 * 24 * 20) ? true : false;
    }

    public boolean saveCookieTime() {
        // Stamps the current clock time, restarting the 20-day window that isLoadCookieTime
        // checks, and returns the putLong result.
        return mExSharedPrefs.putLong(KEY_GET_COOKIETIME, System.currentTimeMillis());
    }

    /**
     * 是否从首页跳转，到先逛一逛 标示
     *
     * @param state
     */
    public void saveToTempPage(boolean state) {
        mExSharedPrefs.putBoolean(KEY_IS_TO_TEMP_PAGE, state);
    }

    public boolean isToTempPage() {
        // Read without a fallback, as is isGuestUnGrantedStoragePermission, so an unset flag
        // yields the boolean that ExSharedPrefs returns for a missing key.
        return mExSharedPrefs.getBoolean(KEY_IS_TO_TEMP_PAGE);
    }


    public void saveGuestUnGrantedStoragePermission(boolean b){
        mExSharedPrefs.putBoolean(KEY_IS_GUEST_UNGRANTED_STORAGE_PERMISSION, b);
    }

    public boolean isGuestUnGrantedStoragePermission(){
        return mExSharedPrefs.getBoolean(KEY_IS_GUEST_UNGRANTED_STORAGE_PERMISSION);
    }
}
