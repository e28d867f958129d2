/*
 * Wraps a UserFavoriteList under the favorites key; that list in turn holds the UserFavotite
 * entries.
 */
package com.torbelio.android.qyerguide.bean.user;

public class UserFavoriteBean {
	private UserFavoriteList favorites;

	public UserFavoriteList getFavorites() {
		return favorites;
	}

	public void setFavorites(UserFavoriteList favorites) {
		this.favorites = favorites;
	}

}
