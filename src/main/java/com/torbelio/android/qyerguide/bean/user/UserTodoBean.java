package com.torbelio.android.qyerguide.bean.user;

/**
 * 向用户计划本添加城市或景点后的提示.<br>
 * {"addtodo":{'todo_id':112002, 'item_id':14968}}<br>
 * 
 */

public class UserTodoBean {
	/**
	 * Holds the addtodo object; null until setAddtodo runs.
	 */
	private UserToDo addtodo;

	public UserToDo getAddtodo() {
		return addtodo;
	}

	public void setAddtodo(UserToDo addtodo) {
		this.addtodo = addtodo;
	}

}
