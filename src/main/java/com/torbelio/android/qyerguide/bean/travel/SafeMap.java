/*
 * Holds the single map image url from the reply. It is null until set.
 */
package com.torbelio.android.qyerguide.bean.travel;

/**
 * map of the safety level list: the url of the static world map image.
 */
public class SafeMap {

	private String map;

	public String getMap() {
		return map;
	}

	public void setMap(String map) {
		this.map = map;
	}

}
