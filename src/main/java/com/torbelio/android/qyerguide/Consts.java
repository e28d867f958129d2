package com.torbelio.android.qyerguide;

import com.androidex.util.AppInfoUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

/**
 * 全局常量
 */
public interface Consts extends QaDimenConstant {

	/** 追加到WebView默认UA之后 */
	String	WEBVIEW_USER_AGENT	= " TorbelioGuide/" + AppInfoUtil.getVersionName();

	/** http请求头User-Agent */
	String	HTTP_USER_AGENT		= "TorbelioGuide/" + AppInfoUtil.getVersionName() + " (Android " + android.os.Build.VERSION.RELEASE + ")";
}
