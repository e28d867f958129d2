/*
 * Shows a single line of text. onCreate builds the view, and initContentView, which runs after
 * setContentView, applies the text and adds the optional left icon.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.joy.utils.DensityUtil;
import com.torbelio.android.qyerguide.R;

/**
 * [内容]弹窗: one line of text (tvContent), optionally with an icon on its left. Subclasses may
 * set their own layout containing tvContent.
 */
public class QaTextDialog extends QaBaseDialog {

	private int	mLeftDrawableResId;

	public QaTextDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// newTextContentView gets 0 in the title slot, where QaAlertDialog passes R.id.tvTitle.
		setContentView(newTextContentView(0, R.id.tvContent));
	}

	@Override
	protected void initContentView() {
		applyText(R.id.tvContent);
		TextView tv = findViewById(R.id.tvContent);
		// A resource id of 0 means no icon. The icon keeps its intrinsic size and sits 8 dp from
		// the text, converted to pixels for the screen density.
		if (tv != null && mLeftDrawableResId != 0) {
			tv.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawableResId, 0, 0, 0);
			tv.setCompoundDrawablePadding(DensityUtil.dip2px(getContext(), 8));
		}
	}

	public void setContentText(String text) {
		setViewText(R.id.tvContent, text);
	}

	public void setContentText(int resId) {
		setViewText(R.id.tvContent, resId);
	}

	/** Takes effect when set before the dialog is first shown. */
	public void setContentTextLeftDrawable(int resId) {
		mLeftDrawableResId = resId;
	}
}
