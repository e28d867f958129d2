package com.torbelio.android.qyerguide.bean.user;

import java.util.List;

public class UserPlanData {

	private List<UserPlan> todo_list;

	public List<UserPlan> getTodo_list() {
		return todo_list;
	}

	public void setTodo_list(List<UserPlan> todo_list) {
		this.todo_list = todo_list;
	}

}
