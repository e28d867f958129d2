/*
 * Serializable wrapper around a TravellerBean list; the setter keeps the caller's list reference,
 * not a copy.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import java.io.Serializable;
import java.util.List;

public class TravelersList implements Serializable {

	private List<TravellerBean> travelers;

	public void setTravelers(List<TravellerBean> travelers) {
		this.travelers = travelers;
	}

	public List<TravellerBean> getTravelers() {
		return travelers;
	}
	
}
