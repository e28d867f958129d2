/*
 * Holds a single w800 string for a plan cover, null until set.
 */
package com.torbelio.android.qyerguide.bean.user;

public class PlanCover {

	private String w800;

	public String getW800() {
		return w800;
	}

	public void setW800(String w800) {
		this.w800 = w800;
	}
}
