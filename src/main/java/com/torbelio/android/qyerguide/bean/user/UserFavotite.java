/*
 * Holds a favorite or purchased guide's id, name, cover, purchase flag and pages. The accessors
 * shield callers from null: the cover getter and the page setter substitute empty objects, and
 * getPageInfo checks the index.
 */
package com.torbelio.android.qyerguide.bean.user;

import com.androidex.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A favorite or purchased guide with its pages. An id of 0 groups single pages that belong to no
 * guide.
 */
public class UserFavotite {
	private int id;
	private String cn_name = "";
	private CoverUrl cover_url;
	private boolean jn_purchased;
	private List<Page> page = new ArrayList<Page>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCn_name() {
		return cn_name;
	}

	public void setCn_name(String cn_name) {
		this.cn_name = cn_name;
	}

	/**
	 * Never null, so getW260h390 can be called directly.
	 */
	public CoverUrl getCover_url() {
		// A new CoverUrl is created on every call while cover_url is null, and it is not stored,
		// so changes made to it are lost.
		return cover_url == null ? new CoverUrl() : cover_url;
	}

	public void setCover_url(CoverUrl cover_url) {
		this.cover_url = cover_url;
	}

	public boolean isJn_purchased() {
		return jn_purchased;
	}

	public void setJn_purchased(boolean jn_purchased) {
		this.jn_purchased = jn_purchased;
	}

	public List<Page> getPage() {
		return page;
	}

	public void setPage(List<Page> page) {
		this.page = page == null ? new ArrayList<Page>() : page;
	}

	public int getPageCount() {
		return CollectionUtil.size(page);
	}

	/**
	 * Page at the given index, or null when the index is out of range.
	 */
	public Page getPageInfo(int index) {
		// Example: with 3 pages, index 2 returns the last page, while 3 or -1 return null.
		return index >= 0 && index < getPageCount() ? page.get(index) : null;
	}
}
