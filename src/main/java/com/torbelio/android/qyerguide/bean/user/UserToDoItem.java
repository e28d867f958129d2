/*
 * Holds one item in a plan: the plan and item ids, a POI's id, names, picture, coordinates and map
 * status, a sort value, a city name and a list of Lastminute entries. UserToDoItemData keeps these
 * items in item_list, which UserToDoItemBean wraps under itemlist. All numeric fields are
 * primitives, so a missing value reads as 0 or 0.0 rather than null.
 */
package com.torbelio.android.qyerguide.bean.user;

import com.torbelio.android.qyerguide.bean.poi.Lastminute;

import java.util.List;

public class UserToDoItem {
	/**
	 * In the sample shown here, poi_lat and poi_lng are 0 alongside a poi_id of 0, so a coordinate
	 * of 0 looks the same as one that was never set.
	 */
	private int todo_id;// ': 109364, "item_id": 8235, "poi_id": 0, "poi_cnname": "登机",
						// "poi_enname": "Terminal Entrance", "poi_pic": "",
						// "sort": 0, "poi_lat": 0, "poi_lng": 0,
						// "poi_mapstatus": 2}

	private int item_id;
	private int poi_id;
	private String poi_cnname;
	private String poi_enname;
	private String poi_pic;
	/**
	 * sort is stored as given, and nothing in this class orders items by it.
	 */
	private int sort;
	private double poi_lat;
	private double poi_lng;
	private int poi_mapstatus;
	private String city_cnname;
	/**
	 * lastminute stays null when never set, so callers that iterate over it must check for null
	 * first.
	 */
	private List<Lastminute> lastminute;

	public String getCity_cnname() {
		return city_cnname;
	}

	public void setCity_cnname(String city_cnname) {
		this.city_cnname = city_cnname;
	}

	public String getPoi_enname() {
		return poi_enname;
	}

	public void setPoi_enname(String poi_enname) {
		this.poi_enname = poi_enname;
	}

	public List<Lastminute> getLastminute() {
		return lastminute;
	}

	public void setLastminute(List<Lastminute> lastminute) {
		this.lastminute = lastminute;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public void setTodo_id(int todo_id) {
		this.todo_id = todo_id;
	}

	public void setPoi_id(int poi_id) {
		this.poi_id = poi_id;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setPoi_cnname(String poi_cnname) {
		this.poi_cnname = poi_cnname;
	}

	public void setPoi_lat(double poi_lat) {
		this.poi_lat = poi_lat;
	}

	public void setPoi_lng(double poi_lng) {
		this.poi_lng = poi_lng;
	}

	public void setPoi_pic(String poi_pic) {
		this.poi_pic = poi_pic;
	}

	public void setPoi_mapstatus(int poi_mapstatus) {
		this.poi_mapstatus = poi_mapstatus;
	}

	public int getItem_id() {
		return item_id;
	}

	public int getTodo_id() {
		return todo_id;
	}

	public int getPoi_id() {
		return poi_id;
	}

	public int getSort() {
		return sort;
	}

	public String getPoi_cnname() {
		return poi_cnname;
	}

	public double getPoi_lat() {
		return poi_lat;
	}

	public double getPoi_lng() {
		return poi_lng;
	}

	public String getPoi_pic() {
		return poi_pic;
	}

	public int getPoi_mapstatus() {
		return poi_mapstatus;
	}

}
