/*
 * Wraps MobclickAgent event, session and error reporting behind a process-wide on/off switch, and
 * reads a comma-separated phone whitelist from OnlineConfigAgent parameters. Every reporting
 * method does nothing until turnOn is called, and turnOff silences them again. Online
 * configuration is fetched at most once per process, from onResume once QyContractDialog reports
 * agreement. The whitelist checks read the "im_whitelist" config parameter.
 */
package com.torbelio.android.lib.util;

import android.content.Context;

import com.androidex.context.ExApplication;
import com.androidex.util.TextUtil;
import com.qy.qycontract.QyContractDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.HashMap;
import java.util.Map;

public class UmengAgent {
	/**
	 * Gates every MobclickAgent call below and starts off.
	 */
	private static boolean	mTrunOn					= false;
	private static boolean	isInit= false;
	/**
	 * Cleared after the first updateOnlineConfig call, so later calls fetch nothing.
	 */
	private static boolean	OnlineConfigure			= true;

	public static void init(String key, String channel) {
		isInit = true;
	}

	public static void turnOn() {
		mTrunOn = true;
	}

	public static void turnOff() {
		mTrunOn = false;
	}

	public static boolean isInit() {
		return isInit;
	}

	/**
	 * The config update does not depend on mTrunOn: it runs whenever the user has agreed, even
	 * while reporting is off.
	 */
	public static void onResume(Context context) {
		if (mTrunOn) {
			MobclickAgent.onResume(context);
		}
		
		if(QyContractDialog.isAgree(context))
		{
			updateOnlineConfig();
		}
	}

	public static void onPause(Context context) {
		if (mTrunOn) {
			MobclickAgent.onPause(context);
		}
	}

	public static void onEvent(Context context, String EventId) {
		if (mTrunOn) {
			MobclickAgent.onEvent(context, EventId);
		}
	}

	public static void onException(Context context, String msg) {
		if (mTrunOn) {
			MobclickAgent.reportError(context, msg);
		}
	}

	public static void onException(Context context, Throwable exception) {
		if (mTrunOn) {
			MobclickAgent.reportError(context, exception);
		}
	}

	public static void onEvent(Context context, String EventId, String pClick) {
		if (mTrunOn) {
			MobclickAgent.onEvent(context, EventId, pClick);
		}
	}

	public static void onEvent(Context context, String EventId, Map<String,String> kvMap) {
		if (mTrunOn) {
			MobclickAgent.onEvent(context, EventId, kvMap);
		}
	}

	/**
	 * Builds a one-entry map so the single pair is sent the same way as the map overload.
	 */
	public static void onEvent(Context context, String EventId, String key, String value) {
		if (mTrunOn) {
            HashMap<String,String> kvMap = new HashMap<String,String>();
            kvMap.put(key, value);
            MobclickAgent.onEvent(context, EventId, kvMap);
		}
	}

	public static void onEvent(Context context, String EventId, Map<String,String> kvMap, int value) {
		if (mTrunOn) {
			MobclickAgent.onEventValue(context, EventId, kvMap, value);
		}
	}
	
	public static void updateOnlineConfig() {
		
		if(OnlineConfigure)
		{
			OnlineConfigAgent.getInstance().updateOnlineConfig(ExApplication.getContext());
		}
		OnlineConfigure = false;
	}
	
	/**
	 * True when the whitelist parameter is null or has zero length.
	 */
	public static boolean isGeosEmpty() {
		String geostr = OnlineConfigAgent.getInstance().getConfigParams(ExApplication.getContext(), "im_whitelist");
		if(geostr == null || geostr.length() == 0)
		{
			return true;
		}

		return false;
		
	}
	
	/**
	 * Entries are compared exactly after splitting on commas, with no trimming. For "100,200" the
	 * phone "200" matches, but for "100, 200" it does not, because the entry is " 200".
	 */
	public static boolean isGeoer(String phone) {
		if (TextUtil.isEmpty(phone)) {
			return false;
		}
		
		String geostr = OnlineConfigAgent.getInstance().getConfigParams(ExApplication.getContext(), "im_whitelist");
		if (TextUtil.isEmpty(geostr)) {
			return false;
		}
		
		String[] namelist = geostr.split(",");
		if (namelist == null || namelist.length == 0) {
			return false;
		}
		
		int len = namelist.length;
		String name = null;
        for (int i = 0; i < len; i++) {
        	name = namelist[i];
			if (phone.equals(name)) {
				return true;
			}
        }
		
		return false;
	}
}
