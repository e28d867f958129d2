/*
 * Wraps a single PushStateInfo under the push key, null until set.
 */
package com.torbelio.android.qyerguide.bean.setting;

public class PushState {

	private PushStateInfo push;

	public PushStateInfo getPush() {
		return push;
	}

	public void setPush(PushStateInfo push) {
		this.push = push;
	}

}
