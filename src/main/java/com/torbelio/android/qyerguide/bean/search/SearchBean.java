/*
 * Pairs a PageSearchData with a GuideListInfo so that one response object carries both results.
 * Each field is set on its own and stays null until its setter is called.
 */
package com.torbelio.android.qyerguide.bean.search;

import com.torbelio.android.qyerguide.bean.guide.GuideListInfo;

/**
 * 获得全文检索的json bean.
 * 
 */
public class SearchBean {
	private PageSearchData pageSearch;
	private GuideListInfo guideListInfo;

	public PageSearchData getPageSearch() {
		return pageSearch;
	}

	public void setPageSearch(PageSearchData pageSearch) {
		this.pageSearch = pageSearch;
	}

	public GuideListInfo getGuideListInfo() {
		return guideListInfo;
	}

	public void setGuideListInfo(GuideListInfo guideListInfo) {
		this.guideListInfo = guideListInfo;
	}

}
