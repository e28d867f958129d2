/*
 * Holds one PageSearchData under the pageSearch key, which stays null until setPageSearch is
 * called.
 */
package com.torbelio.android.qyerguide.bean.search;

/**
 * 获取景点搜索的json bean.
 * 
 */
public class PageSearchBean {
	private PageSearchData pageSearch;

	public PageSearchData getPageSearch() {
		return pageSearch;
	}

	public void setPageSearch(PageSearchData pageSearch) {
		this.pageSearch = pageSearch;
	}
}
