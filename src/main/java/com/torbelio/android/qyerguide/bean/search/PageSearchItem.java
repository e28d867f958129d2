/*
 * Holds one search hit's title and url. Both start as empty strings and are stored as given by the
 * setters.
 */
package com.torbelio.android.qyerguide.bean.search;

/**
 * A guide page found by the search: its title and url.
 */
public class PageSearchItem {
	private String title = "";
	private String url = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
