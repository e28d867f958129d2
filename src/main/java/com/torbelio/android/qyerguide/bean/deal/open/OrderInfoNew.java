/*
 * Holds one order for the order screens: ids, a status code, price strings, payment and refund
 * fields, nested goods, supplier, bill and traveller data, and optional hotel details. Most string
 * getters pass their field through TextUtil.filterNull, while getIs_hotel, getItBPayTime and
 * getOrder_detail_url return the raw field. The integer status is exposed only as an
 * OrderStatusEnum via valueOfCode, and the "1"-flag strings are read through isHotel and
 * isRefundable. The object moves between Android components as a Parcelable, so writeToParcel and
 * the Parcel constructor must handle the same fields in exactly the same order.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import android.os.Parcel;
import android.os.Parcelable;

import com.androidex.util.TextUtil;
import com.torbelio.android.order.bean.hotel.HotelInfo;
import com.torbelio.android.order.bean.hotel.HotelOrderInfo;
import com.torbelio.android.qyerguide.manager.user.UserJsonBean;

import java.util.ArrayList;

public class OrderInfoNew implements Parcelable {

	/**
	 * Only read by getSerialVersionUID; the Parcelable path below does not touch it.
	 */
	private static final long				  serialVersionUID			   = 1L;

	private String							  id						   = "";
	private String							  order_id					   = "";
	/**
	 * Raw status code; -1 matches OrderStatusEnum.NONE, so an order whose status was never set
	 * reports NONE.
	 */
	private int							  	status					   	   = -1;
	private String							  status_txt				   = "";
	private String							  countDown					   = "";
	private String							  coupon_id					   = "";
	private String							  sub_total_price			   = "";
	private String							  coupon_discount			   = "";
	private String							  excl_discount				   = "";
	private String							  total_price				   = "";
	private String							  payment_time				   = "";
	private String							  order_detail_url             = "";
	/**
	 * Defaults to "0", so isRefundable is false until a "1" is stored.
	 */
	private String							  is_refundable				   = "0";
	private String							  itBPayTime                   = ""; // 支付截止日期
	private String							  access_token                 = "";
	/**
	 * Only the exact string "1" makes isHotel true; the default "" means not a hotel order.
	 */
	private String							  is_hotel                     = "";

	/**
	 * Can be null after unparceling, because createStringArrayList returns null when a null list
	 * was written.
	 */
	private ArrayList<String> available_payment_method;
	/**
	 * goods, suppliers and bills start null here, but after the Parcel constructor they are never
	 * null, because it creates empty lists before filling them.
	 */
	private ArrayList<OrderInfoGoods>		  goods;
	private ArrayList<OrderInfoSupplierNew> 		  suppliers;
	private OrderInfoUserMessage			  user_message;
	private ArrayList<OrderInfoBill>		  bills;
	private UserJsonBean loginuserinfo;
	/**
	 * Written with writeSerializable, so HotelOrderInfo and HotelInfo must be Serializable types.
	 */
	private HotelOrderInfo hotel_order_info;/**酒店专有信息**/
	private HotelInfo hotel_info;
	
	

	public String getIs_hotel() {
		return is_hotel;
	}
	
	public boolean isHotel(){
		// With the literal on the left, a null is_hotel yields false instead of throwing.
		return "1".equals(is_hotel);
	}

	public void setIs_hotel(String is_hotel) {
		this.is_hotel = is_hotel;
	}

	public UserJsonBean getLoginuserinfo() {
		return loginuserinfo;
	}

	public void setLoginuserinfo(UserJsonBean loginuserinfo) {
		this.loginuserinfo = loginuserinfo;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		// Unlike the other setters, this one filters on write, so the stored token is already
		// normalised and the getter returns it as is.
		this.access_token = TextUtil.filterNull(access_token);
	}

	public String getId() {
		return TextUtil.filterNull(id);
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrder_id() {
		return TextUtil.filterNull(order_id);
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getCountDown() {
		return TextUtil.filterNull(countDown);
	}

	public void setCountDown(String countDown) {
		this.countDown = countDown;
	}

	public String getCoupon_id() {
		return TextUtil.filterNull(coupon_id);
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getSub_total_price() {
		return TextUtil.filterNull(sub_total_price);
	}

	public void setSub_total_price(String sub_total_price) {
		this.sub_total_price = sub_total_price;
	}

	public String getCoupon_discount() {
		return TextUtil.filterNull(coupon_discount);
	}

	public void setCoupon_discount(String coupon_discount) {
		this.coupon_discount = coupon_discount;
	}

	public String getExcl_discount() {
		return TextUtil.filterNull(excl_discount);
	}

	public void setExcl_discount(String excl_discount) {
		this.excl_discount = excl_discount;
	}

	public String getTotal_price() {
		return TextUtil.filterNull(total_price);
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getPayment_time() {
		return TextUtil.filterNull(payment_time);
	}

	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}

	public ArrayList<OrderInfoGoods> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<OrderInfoGoods> goods) {
		this.goods = goods;
	}

	public ArrayList<OrderInfoSupplierNew> getSuppliers() {
		return this.suppliers;
	}

	public void setSuppliers(ArrayList<OrderInfoSupplierNew> supplier) {
		this.suppliers = supplier;
	}

	public OrderInfoUserMessage getUser_message() {
		return user_message;
	}

	public void setUser_message(OrderInfoUserMessage user_message) {
		this.user_message = user_message;
	}

	public OrderStatusEnum getStatus() {
		// Maps the raw code on every call: status 5 gives ORDER_STATUS_PAY_OK, while an unknown
		// code such as 9 falls back to NONE.
		return OrderStatusEnum.valueOfCode(status);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public ArrayList<OrderInfoBill> getBills() {
		return bills;
	}

	public void setBills(ArrayList<OrderInfoBill> bills) {
		this.bills = bills;
	}

	public String getItBPayTime() {
		// Returned unfiltered, so a null passed to the setter or read from a Parcel reaches
		// callers as null.
		return itBPayTime;
	}

	public void setItBPayTime(String itBPayTime) {
		this.itBPayTime = itBPayTime;
	}

	public String getOrder_detail_url() {
		return order_detail_url;
	}

	public void setOrder_detail_url(String order_detail_url) {
		this.order_detail_url = order_detail_url;
	}

	public String getStatus_txt() {
		return TextUtil.filterNull(status_txt);
	}

	public void setStatus_txt(String status_txt) {
		this.status_txt = status_txt;
	}

	public String getIs_refundable() {
		return TextUtil.filterNull(is_refundable);
	}

	public void setIs_refundable(String is_refundable) {
		this.is_refundable = is_refundable;
	}

	public boolean isRefundable() {
		// Reads the raw field, not getIs_refundable, and stays null-safe through the literal
		// comparison.
		return "1".equals(is_refundable);
	}

	/**
	 * Each constant carries the integer code kept in the status field; -1 is reserved for NONE,
	 * the fallback of valueOfCode.
	 */
	public enum OrderStatusEnum {

		NONE(-1),
		ORDER_STATUS_PAY_NO(0),
		ORDER_STATUS_CLOSED(1),
		ORDER_STATUS_REFUNDING(2),
		ORDER_STATUS_SUPPLIER_AGREE_REFUND(3),
		ORDER_STATUS_SUPPLIER_RUFUSE_REFUND(4),
		ORDER_STATUS_PAY_OK(5),
		ORDER_STATUS_REFUND_SUCCESS(6),
		ORDER_STATUS_PAY_OUT_TIME(7);

		private int	code;

		public int getCode() {
			return this.code;
		}

		private OrderStatusEnum(int code) {
			this.code = code;
		}

		/**
		 * Linear scan over values(). The codes are distinct, so at most one constant matches, and
		 * any code without a constant returns NONE rather than null.
		 */
		public static OrderStatusEnum valueOfCode(int code) {
			final OrderStatusEnum[] sets = OrderStatusEnum.values();
			for (final OrderStatusEnum item : sets) {
				if (item.getCode() == code) {
					return item;
				}
			}
			return NONE;
		}
	}

	public ArrayList<String> getAvailable_payment_method() {
		return available_payment_method;
	}

	public void setAvailable_payment_method(
			ArrayList<String> available_payment_method) {
		this.available_payment_method = available_payment_method;
	}

	public HotelOrderInfo getHotel_order_info() {
		return hotel_order_info;
	}

	public void setHotel_order_info(HotelOrderInfo hotel_order_info) {
		this.hotel_order_info = hotel_order_info;
	}
	
	
	public HotelInfo getHotel_info() {
		return hotel_info;
	}

	public void setHotel_info(HotelInfo hotel_info) {
		this.hotel_info = hotel_info;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	// /////////////////////////////////////////////////////
	// Parcelable接口实现
	// /////////////////////////////////////////////////////
	public OrderInfoNew() {
	}

	/**
	 * Field order here must mirror writeToParcel step for step; adding, removing or reordering a
	 * field on one side only shifts every later read and corrupts or breaks unparceling.
	 */
	protected OrderInfoNew(Parcel in) {
		id = in.readString();
		order_id = in.readString();
		status = in.readInt();
		status_txt = in.readString();
		countDown = in.readString();
		coupon_id = in.readString();
		sub_total_price = in.readString();
		coupon_discount = in.readString();
		excl_discount = in.readString();
		total_price = in.readString();
		payment_time = in.readString();
		order_detail_url = in.readString();
		is_refundable = in.readString();
		available_payment_method = in.createStringArrayList();
		itBPayTime = in.readString();
		// readList appends into the list it is given, so a fresh list is created first; if a null
		// list was written, the list stays empty rather than null.
		goods = new ArrayList<OrderInfoGoods>();
		in.readList(goods, OrderInfoGoods.class.getClassLoader());
		suppliers = new ArrayList<OrderInfoSupplierNew>();
		in.readList(suppliers, OrderInfoSupplierNew.class.getClassLoader());
		// readSerializable returns a plain Serializable, hence the cast; it yields the object
		// written by writeSerializable at the matching position.
		user_message = (OrderInfoUserMessage) in.readSerializable();
		bills = new ArrayList<OrderInfoBill>();
		in.readList(bills, OrderInfoBill.class.getClassLoader());
		// Passes UserJsonBean's class loader so the nested Parcelable's CREATOR can be found.
		loginuserinfo = in.readParcelable(UserJsonBean.class.getClassLoader());
		access_token = in.readString();
		is_hotel = in.readString();
		hotel_order_info = (HotelOrderInfo) in.readSerializable();
		hotel_info = (HotelInfo) in.readSerializable();
	}

	@Override
	public int describeContents() {
		// 0 signals that the parcel holds no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(order_id);
		dest.writeInt(status);
		dest.writeString(status_txt);
		dest.writeString(countDown);
		dest.writeString(coupon_id);
		dest.writeString(sub_total_price);
		dest.writeString(coupon_discount);
		dest.writeString(excl_discount);
		dest.writeString(total_price);
		dest.writeString(payment_time);
		dest.writeString(order_detail_url);
		dest.writeString(is_refundable);
		// The matching read is createStringArrayList, which rebuilds a new list.
		dest.writeStringList(available_payment_method);
		dest.writeString(itBPayTime);
		// writeList writes each element through writeValue, so OrderInfoGoods,
		// OrderInfoSupplierNew and OrderInfoBill elements must be types a Parcel can write, such
		// as Parcelable or Serializable.
		dest.writeList(goods);
		dest.writeList(suppliers);
		dest.writeSerializable(user_message);
		dest.writeList(bills);
		// flags are passed on so the nested object writes itself in the same context, for example
		// as a return value.
		dest.writeParcelable(loginuserinfo, flags);
		dest.writeString(access_token);
		dest.writeString(is_hotel);
		dest.writeSerializable(hotel_order_info);
		dest.writeSerializable(hotel_info);
	}

	/**
	 * Android looks up this public static field by name to rebuild instances; createFromParcel
	 * hands off to the protected constructor.
	 */
	public static final Creator<OrderInfoNew> CREATOR = new Creator<OrderInfoNew>() {
		@Override
		public OrderInfoNew createFromParcel(Parcel in) {
			return new OrderInfoNew(in);
		}

		@Override
		public OrderInfoNew[] newArray(int size) {
			return new OrderInfoNew[size];
		}
	};

}
