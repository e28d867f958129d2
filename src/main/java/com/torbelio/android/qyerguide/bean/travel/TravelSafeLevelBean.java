/*
 * Holds the safelevel list of TravelContinent groups, each with its countries, together with a
 * SafeMap under the map key. Both fields stay null until set.
 */
package com.torbelio.android.qyerguide.bean.travel;

import java.util.List;

/**
 * 世界安全等级.<br>
 * {"safelevel":[] ，"map":{}}
 * 
 */
public class TravelSafeLevelBean {
	private List<TravelContinent> safelevel;
	private SafeMap map;// 保存国家安全信息的静态图片地址

	public List<TravelContinent> getSafelevel() {
		return safelevel;
	}

	public void setSafelevel(List<TravelContinent> safelevel) {
		this.safelevel = safelevel;
	}

	public SafeMap getMap() {
		return map;
	}

	public void setMap(SafeMap map) {
		this.map = map;
	}
}
