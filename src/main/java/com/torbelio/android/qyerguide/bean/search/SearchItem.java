/*
 * Groups a section name, a type code and its list of words. entry is null until set.
 */
package com.torbelio.android.qyerguide.bean.search;

import com.androidex.util.CollectionUtil;

import java.util.List;

/**
 * A section of search words: the hot words of global-hotkw:entry (type 2) or the history (type 1).
 */
public class SearchItem {
	private String name;
	private int type;
	private List<String> entry;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<String> getEntry() {
		return entry;
	}

	public void setEntry(List<String> entry) {
		this.entry = entry;
	}

	/**
	 * Gives the number of words in the section. The count comes from CollectionUtil.size on entry
	 * rather than from the list itself.
	 */
	public int getEntrySize() {
		return CollectionUtil.size(entry);
	}
}
