/*
 * Serializable pair of phone strings, show and call, set to "" in the constructor and read back
 * through TextUtil.filterNull, so a new instance holds empty strings rather than null.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

public class OrderInfoTel implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private String		show;
	private String		call;

	public OrderInfoTel() {
		show = "";
		call = "";
	}

	public String getShow() {
		return TextUtil.filterNull(show);
	}

	public void setShow(String show) {
		this.show = show;
	}

	public String getCall() {
		return TextUtil.filterNull(call);
	}

	public void setCall(String call) {
		this.call = call;
	}
}
