/*
 * Orders guide entries by their index so that the entry with the smaller index sorts first.
 */
package com.torbelio.android.qyerguide.utils;

import com.torbelio.android.qyerguide.bean.guide.JnInfoOnWay;

import java.util.Comparator;

public class JnInfoDownTimeComparator implements Comparator<JnInfoOnWay> {

	@Override
	public int compare(JnInfoOnWay o1, JnInfoOnWay o2) {
		return o1.getIndex() > o2.getIndex() ? 1 : -1;
	}
	
}
