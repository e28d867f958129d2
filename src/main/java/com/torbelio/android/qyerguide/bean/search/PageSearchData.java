/*
 * Wraps the list of PageSearchItem results. The list is null until setList is called.
 */
package com.torbelio.android.qyerguide.bean.search;

import java.util.List;

/**
 * page-search:pageSearch: one page of matching guide pages.
 */
public class PageSearchData {
	private List<PageSearchItem> list;

	public List<PageSearchItem> getList() {
		return list;
	}

	public void setList(List<PageSearchItem> list) {
		this.list = list;
	}
}
