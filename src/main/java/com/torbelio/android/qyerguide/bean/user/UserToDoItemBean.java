/*
 * Wraps UserToDoItemData under the itemlist key; its item_list holds the UserToDoItem entries.
 */
package com.torbelio.android.qyerguide.bean.user;

public class UserToDoItemBean {

	private UserToDoItemData itemlist;

	public UserToDoItemData getItemlist() {
		return itemlist;
	}

	public void setItemlist(UserToDoItemData itemlist) {
		this.itemlist = itemlist;
	}

}
