/*
 * Holds the values gathered for one order submission: coupon, cid, counts of people and rooms, the
 * chosen travellers, price fields, start and end date and time strings, contact info and a
 * SubmitLastminute. It is a plain Serializable bean with no logic beyond getters and setters, so
 * callers may fill and read it in any order. The getters for coupon_id, cid and price pass the
 * field through TextUtil.filterNull. All other getters return the field exactly as stored.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.List;

public class SubmitOrderInfo implements Serializable {

	private String coupon_id="";
	private String cid="";
	private int childNum;
	private int num;
	private int roomNum;
	/**
	 * The setter stores the caller's list reference, not a copy, so later changes to that list
	 * show up here.
	 */
	private List<TravellerBean> allSelect;
	
	private SubmitLastminute lastminute;
	
	public void setLastminute(SubmitLastminute lastminute) {
		this.lastminute = lastminute;
	}
	public SubmitLastminute getLastminute() {
		return lastminute;
	}
	
	public void setChildNum(int childNum) {
		this.childNum = childNum;
	}
	public int getChildNum() {
		return childNum;
	}
	
	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}
	public String getCoupon_id() {
		return TextUtil.filterNull(coupon_id);
	}
	
	public void setAllSelect(List<TravellerBean> allSelect) {
		this.allSelect = allSelect;
	}
	public List<TravellerBean> getAllSelect() {
		return allSelect;
	}
	
	private String price="";
	private boolean isWifiSingleDay = false;
	/**
	 * Four separate text fields that are never parsed or checked against each other here; each
	 * starts empty and its getter returns it unfiltered.
	 */
	private String datetime_startdate="",datetime_starttime="",datetime_enddate="",datetime_endtime="";
	private OrderContacts userInfo;

	public String getCid() {
		return TextUtil.filterNull(cid);
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
	public void setRoomNum(int roomNum) {
		this.roomNum = roomNum;
	}
	public int getRoomNum() {
		return roomNum;
	}

	public String getPrice() {
		return TextUtil.filterNull(price);
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public OrderContacts getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(OrderContacts userInfo) {
		this.userInfo = userInfo;
	}

	public String getDatetime_startdate() {
		return datetime_startdate;
	}

	public void setDatetime_startdate(String datetime_startdate) {
		this.datetime_startdate = datetime_startdate;
	}

	public String getDatetime_starttime() {
		return datetime_starttime;
	}

	public void setDatetime_starttime(String datetime_starttime) {
		this.datetime_starttime = datetime_starttime;
	}

	public String getDatetime_enddate() {
		return datetime_enddate;
	}

	public void setDatetime_enddate(String datetime_enddate) {
		this.datetime_enddate = datetime_enddate;
	}

	public String getDatetime_endtime() {
		return datetime_endtime;
	}

	public void setDatetime_endtime(String datetime_endtime) {
		this.datetime_endtime = datetime_endtime;
	}

	/**
	 * A double, while price and needPayPrice are strings; this class does no arithmetic between
	 * them.
	 */
	private double coupon_price;
	public void setCoupon_price(double coupon_price) {
		this.coupon_price = coupon_price;
	}
	
	public double getCoupon_price() {
		return coupon_price;
	}
	
	private boolean isUpdateContact = false;
	
	public boolean isUpdateContact(){
		return isUpdateContact;
	}
	
	public void setIsUpdateContact(boolean isUpdateContact){
		this.isUpdateContact = isUpdateContact;
	}

	public boolean isWifiSingleDay() {
		return isWifiSingleDay;
	}

	public void setIsWifiSingleDay(boolean isWifiSingleDay) {
		this.isWifiSingleDay = isWifiSingleDay;
	}

	/**
	 * Starts empty; unlike getPrice, its getter returns the field without TextUtil.filterNull.
	 */
	private String needPayPrice="";

	public String getNeedPayPrice() {
		return needPayPrice;
	}

	public void setNeedPayPrice(String needPayPrice) {
		this.needPayPrice = needPayPrice;
	}
}
