/*
 * Holds a news item's title, page link and ctime value. The sample's rec_type key has no matching
 * field in this class.
 */
package com.torbelio.android.qyerguide.bean.travel;

/**
 * {"title":"文莱","page_url":"","ctime"
 * :"1357453250","rec_type":"2"}
 */
public class TravelNews {

	private String title;
	private String page_url;
	/**
	 * Stored as a long, so the value cannot overflow the way an int would past 2147483647.
	 */
	private long ctime;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPage_url(String page_url) {
		this.page_url = page_url;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public String getTitle() {
		return title;
	}

	public String getPage_url() {
		return page_url;
	}

	public long getCtime() {
		return ctime;
	}

}
