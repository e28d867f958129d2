/*
 * Builds signed POST parameters for feedback, phone binding, registration codes and push
 * preferences. Each method adds its fields to a base parameter object from the parent class. The
 * field prefix is the part of the API key after the colon. Each then signs a text made of the API
 * key, the system line separator, the encoded string params, a newline and the token, and attaches
 * the encoded text and the token as headers. Phone numbers travel as one field that joins the
 * country code and the number with a hyphen.
 */
package com.torbelio.android.qyerguide.httptask;

import com.androidex.http.params.HttpTaskParams;
import com.torbelio.android.qyerguide.utils.EncryptUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;

public class SettingHttpUtil extends BaseHtpUtil {

	/**
	 * 意见反馈
	 * 
	 * @param content
	 *            内容
	 * @param contact
	 *            联系方式
	 */
	public static HttpTaskParams getFeedback(String content, String contact) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/app-feedback:feedback");
		params.addParam("feedback[content]", content);
		// Both values are added without checks, so an empty contact is still sent as a field.
		params.addParam("feedback[contact]", contact);

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("app-feedback:feedback");
		sbPostData.append(System.getProperty("line.separator"));

		List<NameValuePair> paramList = params.getStringParams();

		try {
			addEncodePostData(sbPostData, paramList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sbPostData.append("\n");
		sbPostData.append(getToken());

		String authorizationContent = EncryptUtil.encode(sbPostData.toString());
		params.addHeader("QYER-Token", getToken());
		params.addHeader("QYER-Authorization", authorizationContent);
		return params;
	}

	/**
	 * 绑定手机号发送验证码
	 */
	public static HttpTaskParams getBindPhoneCode(String mobileCode, String mobileNo) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/profile-mobile-send:user");
		// For example, mobileCode "1" and mobileNo "5550100" become "1-5550100". A null part would
		// appear as the text "null", because Java string concatenation converts it.
		params.addParam("user[mobile]", mobileCode + "-" + mobileNo);

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("profile-mobile-send:user");
		sbPostData.append(System.getProperty("line.separator"));

		List<NameValuePair> paramList = params.getStringParams();

		try {
			addEncodePostData(sbPostData, paramList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sbPostData.append("\n");
		sbPostData.append(getToken());

		String authorizationContent = EncryptUtil.encode(sbPostData.toString());
		params.addHeader("QYER-Token", getToken());
		params.addHeader("QYER-Authorization", authorizationContent);
		return params;
	}
	
	/**
	 * 更新安全中心
	 */
	public static HttpTaskParams getAccountSecurityUpdate(String uid, String mobileCode, String mobileNo,
			String mobileVerify) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/profile-mobile-bind:user");
		// The number uses the same hyphen-joined form as getBindPhoneCode, sent together with the
		// code the user entered and the uid.
		params.addParam("user[mobile]", mobileCode + "-" + mobileNo);
		params.addParam("user[code]", mobileVerify);
		params.addParam("user[uid]", uid);

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append("profile-mobile-bind:user");
		sbPostData.append(System.getProperty("line.separator"));

		List<NameValuePair> paramList = params.getStringParams();

		try {
			addEncodePostData(sbPostData, paramList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sbPostData.append("\n");
		sbPostData.append(getToken());

		String authorizationContent = EncryptUtil.encode(sbPostData.toString());
		params.addHeader("QYER-Token", getToken());
		params.addHeader("QYER-Authorization", authorizationContent);
		return params;
	}
	
	/**
	 * 获取验证码
	 * 
	 * @param mobileCode
	 *            国家码
	 * @param mobileNo
	 *            手机号码
	 */
	public static HttpTaskParams getVerificationCode(String mobileCode, String mobileNo) {
		// The API key is split across two literals here and written again in api below, and the
		// joined URL key and api must stay the same string.
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/"
				+ "app-register-mobile-send:user");

		params.addParam("user[mobile]", mobileCode + "-" + mobileNo);
		// from_device is a fixed value sent on every call and is part of the signed text.
		params.addParam("user[from_device]", "4");
		String api = "app-register-mobile-send:user";

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append(api);
		sbPostData.append(System.getProperty("line.separator"));
		List<NameValuePair> paramList = params.getStringParams();
		try {
			addEncodePostData(sbPostData, paramList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sbPostData.append("\n");
		sbPostData.append(getToken());
		String authorizationContent = EncryptUtil.encode(sbPostData.toString());
		params.addHeader("QYER-Token", getToken());
		params.addHeader("QYER-Authorization", authorizationContent);
		return params;
	}

	/**
	 * 验证码是否正确
	 * 
	 * @param mobile_code
	 *            国家码
	 * @param mobileNo
	 *            手机号码
	 * @param verificationStr
	 *            输入的验证码
	 */
	public static HttpTaskParams getCodeCheck(String mobile_code, String mobileNo, String verificationStr) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/app-register-mobile-check:token");

		// The field group is token here rather than user, because it follows the part of this API
		// key after the colon.
		params.addParam("token[mobile]", mobile_code + "-" + mobileNo);
		params.addParam("token[code]", verificationStr);
		String api = "app-register-mobile-check:token";

		StringBuffer sbPostData = new StringBuffer();
		sbPostData.append(api);
		sbPostData.append(System.getProperty("line.separator"));
		List<NameValuePair> paramList = params.getStringParams();
		try {
			addEncodePostData(sbPostData, paramList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		sbPostData.append("\n");
		sbPostData.append(getToken());
		String authorizationContent = EncryptUtil.encode(sbPostData.toString());
		params.addHeader("QYER-Token", getToken());
		params.addHeader("QYER-Authorization", authorizationContent);
		return params;
	}
	/**
	 * 上传推送状态
	 * @param pushStatus 推送状态
	 */
	public static HttpTaskParams getPostPushStatus(String pushStatus) {
		HttpTaskParams params = getBasePostParams("https://guideapi.torbelio.com/preference-save:push");

		// pushStatus is passed through as a single field without any checks.
		params.addParam("push[data]", pushStatus);
		String apiName = "preference-save:push";
		// The signing steps are the same as in the other builders, only under different local
		// names.
		StringBuffer stb = new StringBuffer();
		stb.append(apiName);
		stb.append(System.getProperty("line.separator"));
		List<NameValuePair> paramList = params.getStringParams();
		try {
			addEncodePostData(stb, paramList);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		stb.append("\n");
		stb.append(getToken());
		String authorizationContent = EncryptUtil.encode(stb.toString());
		params.addHeader("QYER-Token", getToken());
		params.addHeader("QYER-Authorization", authorizationContent);
		return params;
	}
	
}
