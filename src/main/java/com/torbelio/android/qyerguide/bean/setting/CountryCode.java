/*
 * Holds a country name and code. The setters are named setN and setC to match the short JSON keys,
 * and each filters its value through TextUtil.filterNull.
 */
package com.torbelio.android.qyerguide.bean.setting;

import com.androidex.util.TextUtil;

/**
 * 国家代码bean<br>
 */
public class CountryCode {

	private String name;
	private String code;

	public String getName() {
		return name;
	}

	// 对应json中的短键 "n"
	public void setN(String name) {
		this.name = TextUtil.filterNull(name);
	}

	public String getCode() {
		return code;
	}

	// 对应json中的短键 "c"
	public void setC(String code) {
		this.code = TextUtil.filterNull(code);
	}
}
