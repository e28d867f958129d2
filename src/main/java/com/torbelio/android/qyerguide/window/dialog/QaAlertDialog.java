/*
 * A dialog with a title, a text body and one confirm button. onCreate builds the view, and
 * setContentView triggers initContentView, which applies the content and button texts and wires
 * the button. initTitleView then fills the title.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.torbelio.android.qyerguide.R;

/**
 * [内容+确认按钮]弹窗: content in tvContent and the confirm button tvConfirm, whose listener
 * decides whether the dialog closes. Without a subclass layout the dialog builds a title, the
 * content and the button itself.
 */
public class QaAlertDialog extends QaTitleDialog {

	private int							mConfirmColor;
	private OnViewClickListener	mOnConfirmLisn;

	public QaAlertDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(newTextContentView(R.id.tvTitle, R.id.tvContent, R.id.tvConfirm));
		initTitleView();
	}

	@Override
	protected void initContentView() {
		applyText(R.id.tvContent);
		applyText(R.id.tvConfirm);
		TextView confirm = findViewById(R.id.tvConfirm);
		if (confirm != null) {
			// Zero means no color was set, so the layout's own text color is kept.
			if (mConfirmColor != 0) {
				confirm.setTextColor(mConfirmColor);
			}
			// The click only forwards to the listener. The dialog stays open unless the listener
			// dismisses it, and with no listener the tap does nothing.
			confirm.setOnClickListener(v -> {
				if (mOnConfirmLisn != null) {
					mOnConfirmLisn.onViewClick(QaAlertDialog.this, v);
				}
			});
		}
	}

	public void setContentText(String text) {
		setViewText(R.id.tvContent, text);
	}

	public void setContentText(int resId) {
		setViewText(R.id.tvContent, resId);
	}

	public void setConfirmText(String text) {
		setViewText(R.id.tvConfirm, text);
	}

	public void setConfirmText(int resId) {
		setViewText(R.id.tvConfirm, resId);
	}

	/** Takes effect when set before the dialog is first shown. */
	public void setConfirmTextColor(int color) {
		mConfirmColor = color;
	}

	public void setOnConfirmViewClickListener(OnViewClickListener l) {
		mOnConfirmLisn = l;
	}
}
