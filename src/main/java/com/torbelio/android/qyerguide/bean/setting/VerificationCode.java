/*
 * Holds a verification code's id, its HTML markup and the remaining time. The strings start empty
 * and pass through TextUtil.filterNull when set.
 */
package com.torbelio.android.qyerguide.bean.setting;

import com.androidex.util.TextUtil;

/**
 * 验证码信息<br>
 */
public class VerificationCode {

	private String id = "";// 验证码ID,
	private String code = "";// 验证码div HTML,
	/**
	 * Zero means no time limit, which is also the value when setTime is never called.
	 */
	private int time = 0;// 剩余时间 0为不限时长

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = TextUtil.filterNull(id);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = TextUtil.filterNull(code);
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
