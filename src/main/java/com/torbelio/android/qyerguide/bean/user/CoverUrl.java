/*
 * Holds two cover strings that start empty. Unlike in Avatar, these setters store values directly,
 * so a null passed in is kept as null.
 */
package com.torbelio.android.qyerguide.bean.user;

/**
 * {"w260h390":"", "w140h210":""}
 * 
 */
public class CoverUrl {
	private String w260h390 = "";
	private String w140h210 = "";

	public String getW260h390() {
		return w260h390;
	}

	public void setW260h390(String w260h390) {
		this.w260h390 = w260h390;
	}

	public String getW140h210() {
		return w140h210;
	}

	public void setW140h210(String w140h210) {
		this.w140h210 = w140h210;
	}

}
