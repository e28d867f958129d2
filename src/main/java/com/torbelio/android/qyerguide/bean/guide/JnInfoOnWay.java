/*
 * Wraps either a JnInfo or a title string as one list entry, tagged with an itemType taken from
 * the three constants. The default type is DOWN_TYPE.
 */
package com.torbelio.android.qyerguide.bean.guide;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;

public class JnInfoOnWay {

	public static final int TITLE_TYPE = 1;
	public static final int DOWN_TYPE = 2;
	public static final int UNDOWN_TYPE = 3;
	
	/**
	 * Stays -1 until a position is supplied; only the three-argument constructor and setIndex
	 * change it.
	 */
	private int index = -1;
	private String tipTitle;
	private int itemType = DOWN_TYPE;

	JnInfo jnInfo = null;

	public JnInfoOnWay(int index, JnInfo jnInfo, int type) {
		super();
		this.index = index;
		this.jnInfo = jnInfo;
		this.itemType = type;
	}
	
	public JnInfoOnWay(JnInfo jnInfo, int type) {
		super();
		this.jnInfo = jnInfo;
		this.itemType = type;
	}
	
	/**
	 * Leaves jnInfo null and index at -1; the title is stored as passed, while setTipTitle runs
	 * TextUtil.filterNull.
	 */
	public JnInfoOnWay(String tipTitle, int type) {
		super();
		this.tipTitle = tipTitle;
		this.itemType = type;
	}

	/**
	 * Dereferences jnInfo directly, so it is only valid for entries built with a JnInfo; title
	 * entries have a null jnInfo.
	 */
	public int getId() {
		return jnInfo.getJnId();
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public JnInfo getJnInfo() {
		return jnInfo;
	}

	public void setJnInfo(JnInfo jnInfo) {
		this.jnInfo = jnInfo;
	}

	public String getTipTitle() {
		return tipTitle;
	}

	public void setTipTitle(String tipTitle) {
		this.tipTitle = TextUtil.filterNull(tipTitle);
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
}
