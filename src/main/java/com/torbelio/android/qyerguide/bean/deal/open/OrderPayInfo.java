/*
 * Holds one payment option's des, method, msg and is_payable strings. Normalisation happens on
 * write: each setter runs its argument through TextUtil.filterNull, and the getters return the
 * stored field as is, with "" as the default before any set.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

public class OrderPayInfo {

	private String  des = "";
	private String  method = "";
	private String  msg = "";
	private String  is_payable = "";

	public void setDes(String des) {
		this.des = TextUtil.filterNull(des);
	}

	public void setMethod(String method) {
		this.method = TextUtil.filterNull(method);
	}

	public void setMsg(String msg) {
		this.msg = TextUtil.filterNull(msg);
	}

	public void setIs_payable(String is_payable) {
		this.is_payable = TextUtil.filterNull(is_payable);
	}

	public String getDes() {
		return des;
	}

	public String getMethod() {
		return method;
	}

	public String getMsg() {
		return msg;
	}

	public String getIs_payable() {
		return is_payable;
	}
	
}
