/*
 * Holds the list of UserFavotite entries; getList returns the stored list itself, not a copy.
 */
package com.torbelio.android.qyerguide.bean.user;

import java.util.List;

public class UserFavoriteList {
	private List<UserFavotite> list;

	public List<UserFavotite> getList() {
		return list;
	}

	public void setList(List<UserFavotite> list) {
		this.list = list;
	}
}
