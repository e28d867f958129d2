/*
 * Holds the travelsafe list of TravelSafeItem entries. Reads and writes go only through
 * getTravelsafe and setTravelsafe.
 */
package com.torbelio.android.qyerguide.bean.travel;

import java.util.List;

/**
 * 旅行安全列表bean
 * 
 */
public class TravelSafeBean {

	private List<TravelSafeItem> travelsafe;

	public List<TravelSafeItem> getTravelsafe() {
		return travelsafe;
	}

	public void setTravelsafe(List<TravelSafeItem> travelsafe) {
		this.travelsafe = travelsafe;
	}

}
