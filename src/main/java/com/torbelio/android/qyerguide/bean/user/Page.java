/*
 * Holds one page's numeric id, title and url inside a UserFavotite group. The id defaults to 0 and
 * the two strings start empty.
 */
package com.torbelio.android.qyerguide.bean.user;

/**
 * One page of a favorite or purchased guide group.
 */
public class Page {
	private int page_id;
	private String title = "";
	private String url = "";

	public int getPage_id() {
		return page_id;
	}

	public void setPage_id(int page_id) {
		this.page_id = page_id;
	}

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
