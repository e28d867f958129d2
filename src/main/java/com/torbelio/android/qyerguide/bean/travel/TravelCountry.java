/*
 * Holds one country's id, Chinese and English names, two scores and a page link. It is
 * Serializable with a fixed serialVersionUID of 1.
 */
package com.torbelio.android.qyerguide.bean.travel;

import java.io.Serializable;

/**
 *  {"country_id":"2","cnname":"韩国","enname":"Koera","average_score":"5.0","total_score":"5.0","page_url":""},
 */

public class TravelCountry implements Serializable {

	private static final long serialVersionUID = 1L;

	private int country_id;
	private String cnname;
	private String enname;
	private float average_score;
	private float total_score;
	private String page_url;

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public void setAverage_score(float average_score) {
		this.average_score = average_score;
	}

	public void setTotal_score(float total_score) {
		this.total_score = total_score;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}

	public int getCountry_id() {
		return country_id;
	}

	public String getCnname() {
		return cnname;
	}

	public String getEnname() {
		return enname;
	}

	/**
	 * Returns the float field widened to double, so a stored 5.0f reads back as 5.0 but 4.7f comes
	 * back as 4.699999809265137, not 4.7.
	 */
	public double getAverage_score() {
		return average_score;
	}

	/**
	 * Widens from float to double in the same way as getAverage_score, while the setter still
	 * accepts only a float.
	 */
	public double getTotal_score() {
		return total_score;
	}

	public String getPage_url() {
		return page_url;
	}

}
