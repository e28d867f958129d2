/*
 * Holds the embassylist array as TravelEmbassy objects; the field stays null until setEmbassylist
 * is called.
 */
package com.torbelio.android.qyerguide.bean.travel;

import java.util.List;

/**
 * {"embassylist":[]}
 */
public class TravelEmbassyBean {

	private List<TravelEmbassy> embassylist;

	public List<TravelEmbassy> getEmbassylist() {
		return embassylist;
	}

	public void setEmbassylist(List<TravelEmbassy> embassylist) {
		this.embassylist = embassylist;
	}

}
