/*
 * Describes one country's embassy entry. It implements ContactItemInterface so that a list can
 * index entries by pinyin and show the Chinese name.
 */
package com.torbelio.android.qyerguide.bean.travel;

/**
 * “cnname”: "中国", "country_id": "3", "embassy_page_url": "",
 * "pyname":"zhongguo"
 */
public class TravelEmbassy implements ContactItemInterface {


	private int country_id;
	private String cnname;
	private String pyname;// 国家名的拼音
	private String embassy_page_url;

	public void setCountry_id(int country_id) {
		this.country_id = country_id;
	}

	public void setCnname(String cnname) {
		this.cnname = cnname;
	}

	public void setPyname(String pyname) {
		this.pyname = pyname;
	}

	public void setEmbassy_page_url(String embassy_page_url) {
		this.embassy_page_url = embassy_page_url;
	}

	public int getCountry_id() {
		return country_id;
	}

	public String getCnname() {
		return cnname;
	}

	public String getPyname() {
		return pyname;
	}

	public String getEmbassy_page_url() {
		return embassy_page_url;
	}


	/**
	 * Returns pyname as the index key, so entries group by the pinyin of the country name; a null
	 * pyname is returned unchanged.
	 */
	@Override
	public String getItemForIndex() {
		return pyname;
	}

	/**
	 * Returns cnname as the display text, keeping it separate from the pinyin used for indexing.
	 */
	@Override
	public String getDisplayInfo() {
		return cnname;
	}

}
