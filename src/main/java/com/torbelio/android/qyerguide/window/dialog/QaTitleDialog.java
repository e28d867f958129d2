/*
 * Adds title text handling to the base dialog. initTitleView is never called from here, so a
 * subclass must call it after setContentView, as QaAlertDialog's onCreate does.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;

import com.torbelio.android.qyerguide.R;

/**
 * [标题+内容]弹窗; the subclass layout has the title in tvTitle, filled by initTitleView.
 */
public abstract class QaTitleDialog extends QaBaseDialog {

	public QaTitleDialog(Context context) {
		super(context);
	}

	protected void initTitleView() {
		applyText(R.id.tvTitle);
	}

	public void setTitleText(String text) {
		setViewText(R.id.tvTitle, text);
	}

	public void setTitleText(int resId) {
		setViewText(R.id.tvTitle, resId);
	}
}
