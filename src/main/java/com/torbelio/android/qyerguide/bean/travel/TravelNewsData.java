/*
 * Wraps one TravelNewsBean under the news key, null until setNews is called.
 */
package com.torbelio.android.qyerguide.bean.travel;

public class TravelNewsData {

	private TravelNewsBean news;

	public TravelNewsBean getNews() {
		return news;
	}

	public void setNews(TravelNewsBean news) {
		this.news = news;
	}
}
