/*
 * Wraps one page of TravelNews entries in a list. The list stays null until set.
 */
package com.torbelio.android.qyerguide.bean.travel;

import java.util.List;

/**
 * news: one page of travel safety news.
 */
public class TravelNewsBean {

	private List<TravelNews> list;

	public List<TravelNews> getList() {
		return list;
	}

	public void setList(List<TravelNews> list) {
		this.list = list;
	}

}
