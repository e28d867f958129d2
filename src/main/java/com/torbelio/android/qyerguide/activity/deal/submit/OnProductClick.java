/*
 * Callback interface for product selection. An implementer handles taps on a product or a kill
 * product, plus and minus quantity buttons (with room variants), the date control, and requests to
 * update the departure date or the Wifi price for a given count.
 */
package com.torbelio.android.qyerguide.activity.deal.submit;

import com.torbelio.android.qyerguide.bean.deal.open.Product;
import com.torbelio.android.qyerguide.bean.deal.open.ProductCategoryIntentData;

/**
 * 产品选择点击事件回调接口
 *
 */
public interface OnProductClick {

	/**
	 * 点击下单选择使用回调
	 */
	void onClickProduct(Product product, boolean isColor, boolean isZHProduct);

	void onClickKillProduct(Product product, boolean isColor);

	/**
	 * 增加产品购买数量
	 */
	void onClickPlus(int position, Product product, boolean isZHProduct);

	/**
	 * 增加产品购买数量
	 * 
	 */
	void onClickRoomPlus(int position, Product product, boolean isRoomPlus);

	/**
	 * 减少产品购买数量
	 */
	void onClickMinus(int position, Product product, boolean isZHProduct);
	
	/**
	 * 减少产品购买数量
	 * @param position
	 * @param product
	 * @param isLeft
	 */
	void onClickRoomMinus(int position, Product product, boolean isLeft);

	/**
	 * 点击日期后回调
	 */
	void onClickDate();

	/**
	 * 更新出发日期
	 */
	void updateDepartDate(ProductCategoryIntentData intentData);

	void updateWifiPrice(Product product, int count);

}
