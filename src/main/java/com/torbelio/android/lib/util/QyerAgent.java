/*
 * Static facade that forwards analytics events and user, device, location and push attributes to
 * the shared Analytics instance, echoing events to LogMgr when debug logging is on. The
 * parameterised onQyEvent overloads all end in the map-taking one: a single click value or a list
 * of QyEvent pairs is first packed into a HashMap, then recorded with recordEvent(eventKey,
 * params). setSearchEvent records a search under fixed keys and also passes the keyword to
 * onGrowingIoEvar when the key is "bigSearch". QyEvent is the key/value holder that the varargs
 * overload reads.
 */
package com.torbelio.android.lib.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.androidex.util.LogMgr;
import com.joy.utils.TextUtil;
import com.torbelio.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QyerAgent {

	public static void onQyEvent(String eventKey) {
		Analytics.sharedInstance().recordEvent(eventKey);
		if (LogMgr.isDebug()) {
			LogMgr.i("qyer-analytics eventkey=" + eventKey);
		}
	}

	/**
	 * A null or empty click value drops the event entirely rather than recording it without
	 * parameters; otherwise the value is sent as the single "clickvalue" entry.
	 */
	public static void onQyEvent(String eventKey, String clickValue) {
		if (TextUtil.isEmpty(clickValue)) {
			return;
		}
		Map<String, Object> params = new HashMap<>();
		params.put("clickvalue", clickValue);
		onQyEvent(eventKey, params);
	}

	/**
	 * Null entries and entries with an empty key are skipped, and a repeated key keeps the last
	 * value, so QyEvent("a",1), QyEvent("a",2) yields {a=2}. With no usable entries the event is
	 * still recorded, with an empty map.
	 */
	public static void onQyEvent(String eventKey, QyEvent... events) {
		Map<String, Object> params = new HashMap<>();
		if (events.length != 0) {
			for (QyEvent qyEvent : events) {
				if (qyEvent != null && qyEvent.isNotEmpty()) {
					params.put(qyEvent.key, qyEvent.obj);
				}
			}
		}
		onQyEvent(eventKey, params);
	}

	public static void onQyEvent(String eventKey, Map<String, Object> params) {
		Analytics.sharedInstance().recordEvent(eventKey, params);
		if (LogMgr.isDebug()) {
			LogMgr.i("qyer-analytics eventkey=" + eventKey + "  params=" + params.toString());
		}
	}

	/**
	 * Records kw, tab and type under the given key; type is boxed to an Integer in the map.
	 */
	public static void setSearchEvent(String eventKey, String keyWords, String tab, int type) {
		Map<String, Object> params = new HashMap<>();
		params.put("kw", keyWords);
		params.put("tab", tab);
		params.put("type", type);
		Analytics.sharedInstance().recordEvent(eventKey, params);
		if (TextUtils.equals("bigSearch", eventKey)) {
			onGrowingIoEvar("searchWord_pvar", keyWords);
		}
		if (LogMgr.isDebug()) {
			LogMgr.i("qyer-analytics setSearchEvent eventkey=" + eventKey + "  keyWords=" + keyWords + " tab=" + tab + " type=" + type);
		}
	}

	public static void setUserId(String userId) {
		Analytics.sharedInstance().setUserId(userId);
	}

	public static void clearUserId() {
		Analytics.sharedInstance().setUserId("");
	}

	/**
	 * Coordinates are passed as strings through String.valueOf, so 31.2 becomes "31.2".
	 */
	public static void setLocation(double latitude, double longitude) {
		Analytics.sharedInstance().setLocation(String.valueOf(latitude), String.valueOf(longitude));
	}

	public static void setPageDpl(String pagedpl) {
		Analytics.sharedInstance().setPageDpl(pagedpl);
	}

	public static void setIMEI(String imei) {
		Analytics.sharedInstance().setIMEI(imei);
	}

	public static void setPushInfo(String token, String pushchannel) {
		Analytics.sharedInstance().setPushInfo(token, pushchannel);
	}

	/**
	 * Key/value pair for the varargs onQyEvent. An entry counts only when its key is non-empty,
	 * and the value may be any object, including null.
	 */
	public static class QyEvent {
		public String	key;
		public Object	obj;

		public boolean isNotEmpty() {
			return !TextUtils.isEmpty(key);
		}

		public QyEvent(String key, Object obj) {
			this.key = key;
			this.obj = obj;
		}
	}

	/**
	 * One flag drives both logging and forced HTTP POST on the Analytics instance.
	 */
	public static void setDebug(boolean isDebug) {
		Analytics.sharedInstance().setLoggingEnabled(isDebug);
		Analytics.sharedInstance().setHttpPostForced(isDebug);
	}

	static boolean disableGIO = true;

	public static void onGrowingIoEvent(String var) {
		if (disableGIO) {
			return;
		}
	}

	public static void onGrowingIoEvent(String eventId, JSONObject json) {
		if (disableGIO) {
			return;
		}
	}

	public static void onGrowingIoEvar(String key, String value) {
		if (disableGIO) {
			return;
		}
	}

	public static void onGrowingIoEvar(JSONObject kvJson) {
		if (disableGIO) {
			return;
		}
	}

	public static void onGrowingIoPageEvent(Activity act, String eventId, String value) {
		if (disableGIO) {
			return;
		}
	}

	public static void onGrowingIoPageEvent(Fragment frgm, String eventId, String value) {
		if (disableGIO) {
			return;
		}
	}

	public static void onGrowingIoPageEvent(Activity act, String eventId, Number value) {
		if (disableGIO) {
			return;
		}
	}

	public static void onGrowingIoPageEvent(Fragment frgm, String eventId, Number value) {
		if (disableGIO) {
			return;
		}
	}

	public static void onGrowingIoPageEvent(Activity act, String eventId, JSONObject kvJson) {
		if (disableGIO) {
			return;
		}
	}

	public static void onGrowingIoPageEvent(Fragment frgm, String eventId, JSONObject kvJson) {
		if (disableGIO) {
			return;
		}
	}

	public static void onGio_HotelSource() {
	}

	public static void setUserName(String username) {
	}

}
