package com.torbelio.android.qyerguide.bean.user;

public class UserPlan {

	private int todo_id;
	private String title;
	/**
	 * ctime is an int here, whereas TravelNews stores its ctime as a long.
	 */
	private int ctime;
	/**
	 * Primitive boolean, so a plan whose has_poi was never set reads as false.
	 */
	private boolean has_poi;
	private int item_total;
	private PlanCover todo_cover;

	public int getTodo_id() {
		return todo_id;
	}

	public void setTodo_id(int todo_id) {
		this.todo_id = todo_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCtime(int ctime) {
		this.ctime = ctime;
	}

	public void setHas_poi(boolean has_poi) {
		this.has_poi = has_poi;
	}

	public void setItem_total(int item_total) {
		this.item_total = item_total;
	}

	public String getTitle() {
		return title;
	}

	public int getCtime() {
		return ctime;
	}

	public boolean isHas_poi() {
		return has_poi;
	}

	public int getItem_total() {
		return item_total;
	}

	public PlanCover getTodo_cover() {
		return todo_cover;
	}

	public void setTodo_cover(PlanCover todo_cover) {
		this.todo_cover = todo_cover;
	}

}
