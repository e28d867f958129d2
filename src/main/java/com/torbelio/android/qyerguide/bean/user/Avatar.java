/*
 * Holds three avatar strings keyed w48h48, w128h128 and w200h200. Each starts as an empty string,
 * and each setter passes its value through TextUtil.filterNull before storing it.
 */
package com.torbelio.android.qyerguide.bean.user;

import com.androidex.util.TextUtil;

public class Avatar {
	private String w48h48 = "";
	private String w128h128 = "";
	private String w200h200 = "";

	public String getW200h200() {
		return w200h200;
	}

	public void setW200h200(String w200h200) {
		this.w200h200 = TextUtil.filterNull(w200h200);
	}

	public String getW48h48() {
		return w48h48;
	}

	public void setW48h48(String w48h48) {
		this.w48h48 = TextUtil.filterNull(w48h48);
	}

	public String getW128h128() {
		return w128h128;
	}

	public void setW128h128(String w128h128) {
		this.w128h128 = TextUtil.filterNull(w128h128);
	}
}
