/*
 * Normalises values read from record files before they go into JnDownloadInfo: the download URL
 * loses any query part, and an empty local download count falls back to the download count.
 */
package com.torbelio.android.qyerguide.manager.guide;

import android.text.TextUtils;

import com.androidex.util.TextUtil;

public class GuideJnVersionUtil {

	public static void setDownloadFileUrlBy6_2(JnDownloadInfo jnDownloadInfo, String downloadFileUrl) {
		if (TextUtils.isEmpty(downloadFileUrl)) {
			return;
		}
		// For example, "pkg.zip?v=3" is stored as "pkg.zip".
		int index = downloadFileUrl.indexOf("?");
		if (index == -1) {
			jnDownloadInfo.setDownloadFileUrl(downloadFileUrl);
		} else {
			jnDownloadInfo.setDownloadFileUrl(downloadFileUrl.substring(0, index));
		}
	}

	public static void setLocalDownloadFileCountBy6_2(JnDownloadInfo jnDownloadInfo, String localDownloadFileCount) {
		//如果是空，使用下载文件中的。
		if(TextUtil.isEmpty(localDownloadFileCount)){
			jnDownloadInfo.setLocalFileDownloadCount(jnDownloadInfo.getDownloadFileCount());
		}else{
			jnDownloadInfo.setLocalFileDownloadCount(localDownloadFileCount);
		}
	}
}
