/*
 * Builds request parameters for the current user's travellers: a GET that lists them, a POST that
 * saves one and a POST that deletes one by id. All three add the logged-in user's oauth token at
 * call time. The save call copies each traveller bean field into its own form field.
 */
package com.torbelio.android.qyerguide.httptask.deal;

import com.androidex.http.params.HttpTaskParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.bean.deal.open.TravellerBean;
import com.torbelio.android.qyerguide.httptask.BaseHtpUtil;

/**
 * 描述：出行人有关的接口集合类
 */
public class TravellerHtpUtil extends BaseHtpUtil {

    /**
     * 获取所有出行人
     */
    public static HttpTaskParams getAllTraveller() {
        HttpTaskParams params = getOpenBaseGetParams("https://open.travelguide.example/lastminute/app_get_traveler_info");
        params.addParam("oauth_token",QaApplication.getUserManager().getUserToken());
        return params;
    }

    /**
     * 添加或者编辑出行人
     *
     * @param source 添加/编辑出行人时的来源
     */
    public static HttpTaskParams AddOrMedefyTraveller(TravellerBean bean, String source) {
        HttpTaskParams params = getOpenBasePostParams("https://open.travelguide.example/lastminute/app_save_traveler");
        params.addParam("oauth_token",QaApplication.getUserManager().getUserToken());
        // The same set of fields is posted for adding and for editing. The bean's id is sent as
        // given, and the method has no separate branch for the two cases.
        params.addParam("id", bean.getId());
        params.addParam("isadult", bean.getIsadult());
        params.addParam("sex", bean.getSex());
        params.addParam("nationnality", bean.getNationnality());
        params.addParam("firstname", bean.getFirstname());
        params.addParam("firstname_en", bean.getFirstname_en());
        params.addParam("lastname", bean.getLastname());
        params.addParam("lastname_en", bean.getLastname_en());
        params.addParam("identity_type", bean.getIdentity_type());
        params.addParam("identity_num", bean.getIdentity_num());
        params.addParam("identity_place", bean.getIdentity_place());
        params.addParam("identity_validity", bean.getIdentity_validity());
        params.addParam("birth_place", bean.getBirth_place());
        params.addParam("birthday", bean.getBirthday());
        // Source is the caller's label for where the add or edit started, and it is sent with the
        // traveller fields.
        params.addParam("source", source);
        return params;
    }

    /**
     * 删除出行人
     */
    public static HttpTaskParams delTraveller(String id) {
        HttpTaskParams params = getOpenBasePostParams("https://open.travelguide.example/lastminute/app_delete_traveler");
        params.addParam("id",id);
        params.addParam("oauth_token", QaApplication.getUserManager().getUserToken());
        return params;
    }
}
