/*
 * Holds the screen size and dp-to-pixel values, computed once when the interface is first
 * initialised and not updated afterwards.
 */
package com.torbelio.android.qyerguide.utils;

import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;

public interface QaDimenConstant {

	int SCREEN_WIDTH = DeviceUtil.getScreenWidth();
	int SCREEN_HEIGHT = DeviceUtil.getScreenHeight();

	
	/**
	 * Each DP_n_PX multiplies this rounded one-dp value, so on a fractional density it can differ
	 * from dip2px(n).
	 */
	int DP_1_PX = DensityUtil.dip2px(1.0f);
	int TITLE_BAR_HEIGHT = 56 * DP_1_PX;
	int DP_10_PX = 10 * DP_1_PX;
	int DP_16_PX = 16 * DP_1_PX;
	int DP_20_PX = 20 * DP_1_PX;
	int DP_30_PX = 30 * DP_1_PX;
	int DP_35_PX = 35 * DP_1_PX;
	int DP_40_PX = 40 * DP_1_PX;
	int DP_60_PX = 60 * DP_1_PX;
	int DP_66_PX = 66 * DP_1_PX;
	int DP_80_PX = 80 * DP_1_PX;
	int DP_154_PX = 154 * DP_1_PX;

}
