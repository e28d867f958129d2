/*
 * Pairs a list of TravelEmbassy entries with a section string, so that one object carries a group
 * of embassies together with its section value.
 */
package com.torbelio.android.qyerguide.bean.travel;

import java.util.List;

public class TravelEmbassyData {

	private List<TravelEmbassy> embassyList;
	private String section;

	public List<TravelEmbassy> getEmbassyList() {
		return embassyList;
	}

	public void setEmbassyList(List<TravelEmbassy> list) {
		this.embassyList = list;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

}
