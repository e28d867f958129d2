/*
 * Groups a list of TravelCountry entries under one continent id and Chinese name. This matches one
 * element of the safelevel list held by TravelSafeLevelBean.
 */
package com.torbelio.android.qyerguide.bean.travel;

import java.util.List;

/**
 * {"safelevel":{"continent_id":"66","cnname":"欧洲","country":[] }}
 * 
 */
public class TravelContinent {

	/**
	 * Kept as a String to match the quoted value in the sample, whereas TravelCountry keeps
	 * country_id as an int.
	 */
	private String continent_id;
	private String cnname;
	private List<TravelCountry> country;

	public void setContinent_id(String continent_id) {
		this.continent_id = continent_id;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setCountry(List<TravelCountry> country) {
		this.country = country;
	}

	public String getContinent_id() {
		return continent_id;
	}

	public String getCnname() {
		return cnname;
	}

	public List<TravelCountry> getCountry() {
		return country;
	}

}
