/*
 * Carries the result of a third-party login: platform type, user id, token, expiry, display name,
 * and optional extras such as refresh token, scope, ctime, avatar and an error text. Fields start
 * as empty strings. QQOauthActivity fills in the type, token, openid, expiry and nickname.
 */
package com.torbelio.android.lib.authorize;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * Description：SNSBeann 第三方数据模型
 * <p>
 * 新增内容:
 * <p>过期时间
 * <p> errorInfo--->错误信息
 *
 */
public class SNSBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 新浪sns类型
     */
    public static final String SNS_TYPE_WEIBO = "sina";
    /**
     * 腾讯sns类型
     */
    public static final String SNS_TYPE_QQ = "qq";
    /**
     * qq微信sns类型
     */
    public static final String SNS_TYPE_WEIXIN = "weixin";

    /**
     * sns账号id
     */
    private String snsUserId = "";
    /**
     * sns Token
     */
    private String snsTokean = "";

    /**
     * sns用户名称
     */
    private String snsName = "";
    /**
     * sns账号类型
     */
    private String snsType = "";

    /**
     * sns失败信息
     */
    private String errorInfo = "";

    /**
     * 刷新taken
     */
    private String refresh_token = "";

    private String scope = "";

    private String ctime = "";

    private String snsAvatar = "";

    public String getSnsUserId() {
        return snsUserId;
    }

    /**
     * For QQ this receives the openid from the SDK login response.
     */
    public void setSnsUserId(String snsUserId) {
        this.snsUserId = snsUserId;
    }

    public String getSnsTokean() {
        return snsTokean;
    }

    public void setSnsTokean(String snsTokean) {
        this.snsTokean = snsTokean;
    }

    public String getSnsName() {
        return snsName;
    }

    /**
     * Filled from the QQ user info nickname, which may be empty.
     */
    public void setSnsName(String snsName) {
        this.snsName = snsName;
    }

    public String getSnsType() {
        return snsType;
    }

    /**
     * Holds one of the SNS_TYPE_ string constants, such as SNS_TYPE_QQ set by QQOauthActivity. The
     * bean itself does not check the value.
     */
    public void setSnsType(String snsType) {
        this.snsType = snsType;
    }

    /**
     * Stored as the caller gives it. For QQ it is the parsed expires_in value, with no conversion
     * to an absolute time.
     */
    private long expiresTime;

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String mErrorInfo) {
        this.errorInfo = mErrorInfo;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        // Routed through TextUtil.filterNull, as are setScope and setCtime. The other setters
        // store their argument unchanged.
        this.refresh_token = TextUtil.filterNull(refresh_token);
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = TextUtil.filterNull(scope);
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = TextUtil.filterNull(ctime);
    }

    public String getSnsAvatar() {
        return snsAvatar;
    }

    public void setSnsAvatar(String snsAvatar) {
        this.snsAvatar = snsAvatar;
    }

}
