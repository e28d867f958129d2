/*
 * Plain holder for one module entry: the module_name and module_zh strings, both defaulting to ""
 * and returned unfiltered, plus an OrderModuleConfig that stays null until set.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

public class OrderModule {

	private String module_name = "";
	private String module_zh = "";
	private OrderModuleConfig module_config;
	
	
	public String getModule_name() {
		return module_name;
	}
	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}
	public String getModule_zh() {
		return module_zh;
	}
	public void setModule_zh(String module_zh) {
		this.module_zh = module_zh;
	}
	public OrderModuleConfig getModule_config() {
		return module_config;
	}
	public void setModule_config(OrderModuleConfig module_config) {
		this.module_config = module_config;
	}
	
}
