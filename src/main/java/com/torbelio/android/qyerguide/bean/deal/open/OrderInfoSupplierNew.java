/*
 * Serializable holder for one supplier's name, tel, time and sid, each defaulting to "" and read
 * back through TextUtil.filterNull. Being Serializable lets OrderInfoNew's writeList put it into a
 * Parcel.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 供应商
 */
public class OrderInfoSupplierNew implements Serializable {

	/**
	 * A fixed serial version keeps already serialized suppliers readable while the fields stay
	 * compatible.
	 */
	private static final long	serialVersionUID	= 1L;

	private String name = "";
	private String tel = "";
	private String time = "";
	private String sid = "";

	public String getName() {
		return TextUtil.filterNull(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return TextUtil.filterNull(tel);
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTime() {
		return TextUtil.filterNull(time);
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSid() {
		return TextUtil.filterNull(sid);
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

}
