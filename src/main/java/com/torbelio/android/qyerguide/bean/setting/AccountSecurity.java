/*
 * Holds a user's account security state: whether a password is set, whether a phone is bound, and
 * a message for each. String setters pass values through TextUtil.filterNull before storing them,
 * while the two Boolean flags are stored as given.
 */
package com.torbelio.android.qyerguide.bean.setting;

import com.androidex.util.TextUtil;

/**
 * 账户安全信息.
 */
public class AccountSecurity {
	/**
	 * user_id starts as an empty string, but password_msg and mobile_msg start as null until their
	 * setters run.
	 */
	private String user_id = "";// 用户ID,
	/**
	 * Boxed Boolean, so it stays null when never set, which is distinct from false; unboxing it
	 * then throws.
	 */
	private Boolean password_status;// 密码安全状态，1为设置了密码，0为未设置密码
	private Boolean mobile_status;// 手机安全状态，1为绑定了手机，0为未绑定手机
	private String password_msg;// 密码安全提示信息，当password_status为0的情况下有提示密码的动作
	private String mobile_msg;// 手机安全提示信息，当mobile_status为0的情况有绑定手机的操作及链接

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = TextUtil.filterNull(user_id);
	}

	public Boolean getPassword_status() {
		return password_status;
	}

	public void setPassword_status(Boolean password_status) {
		this.password_status = password_status;
	}

	public Boolean getMobile_status() {
		return mobile_status;
	}

	public void setMobile_status(Boolean mobile_status) {
		this.mobile_status = mobile_status;
	}

	public String getPassword_msg() {
		return password_msg;
	}

	public void setPassword_msg(String password_msg) {
		this.password_msg = TextUtil.filterNull(password_msg);
	}

	public String getMobile_msg() {
		return mobile_msg;
	}

	public void setMobile_msg(String mobile_msg) {
		this.mobile_msg = TextUtil.filterNull(mobile_msg);
	}
}
