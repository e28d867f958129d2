/*
 * Holds two push switches as primitive booleans. An instance whose setters were never called reads
 * both switches as false.
 */
package com.torbelio.android.qyerguide.bean.setting;

public class PushStateInfo {

	private boolean new_guide_push_state;// 新商品更新推送状态，true为打开 false为关闭
	private boolean update_guide_push_state;// 商品更新推送次数状态，true为打开 false为关闭

	/**
	 * The is prefix on these getters fits primitive boolean properties, so the property name stays
	 * new_guide_push_state.
	 */
	public boolean isNew_guide_push_state() {
		return new_guide_push_state;
	}

	public void setNew_guide_push_state(boolean new_guide_push_state) {
		this.new_guide_push_state = new_guide_push_state;
	}

	public boolean isUpdate_guide_push_state() {
		return update_guide_push_state;
	}

	public void setUpdate_guide_push_state(boolean update_guide_push_state) {
		this.update_guide_push_state = update_guide_push_state;
	}

}
