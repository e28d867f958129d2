package com.torbelio.android.qyerguide.utils;

import com.androidex.util.NumberUtil;
import com.torbelio.android.qyerguide.bean.guide.JnInfoOnWay;

import java.util.Comparator;

/**
 * Orders entries by download file count, highest count first.
 */
public class JnInfoComparator implements Comparator<JnInfoOnWay> {

	@Override
	public int compare(JnInfoOnWay o1, JnInfoOnWay o2) {
		// A larger count sorts first; a smaller count returns 1 and an equal count returns 0.
		if (NumberUtil.parseInt(o1.getJnInfo().getDownloadFileCount(), 0) > NumberUtil.parseInt(o2.getJnInfo().getDownloadFileCount(), 0)) {
			return -1;
		} else if (NumberUtil.parseInt(o1.getJnInfo().getDownloadFileCount(), 0) < NumberUtil.parseInt(o2.getJnInfo().getDownloadFileCount(), 0)) {
			return 1;
		} else {
			return 0;
		}
	}
	
}
