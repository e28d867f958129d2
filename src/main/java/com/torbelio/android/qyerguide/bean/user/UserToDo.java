package com.torbelio.android.qyerguide.bean.user;

/**
 * ’todo_id':112002, 'item_id':14968}<br>
 */
public class UserToDo {

	private String todo_id;// 计划本id
	private String item_id;// poi id

	public String getTodo_id() {
		return todo_id;
	}

	public void setTodo_id(String todo_id) {
		this.todo_id = todo_id;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
}
