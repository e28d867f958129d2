/*
 * Holds the item_list of UserToDoItem entries. getItem_list returns the stored list itself, so
 * changes made to it affect this object.
 */
package com.torbelio.android.qyerguide.bean.user;

import java.util.List;

public class UserToDoItemData {

	private List<UserToDoItem> item_list;

	public List<UserToDoItem> getItem_list() {
		return item_list;
	}

	public void setItem_list(List<UserToDoItem> item_list) {
		this.item_list = item_list;
	}

}
