/*
 * Shows a loading animation in a transparent dialog. show and dismiss start and stop the animation
 * view together with the dialog, and a back press also dismisses it and then calls an optional
 * listener.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.app.Dialog;
import android.content.Context;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.GuideLodingView;

/**
 * 页面加载动画的弹窗
 */
public class QaPageLoadingDialog extends Dialog implements QaDimenConstant {

	private GuideLodingView mGuideLodingView;
	private OnBackClickListener mOnBackClickListener;


	public QaPageLoadingDialog(Context context, int theme) {
		// The theme argument is not used; the transparent style is always passed.
		super(context, R.style.ex_theme_dialog_bg_transparent);
		mGuideLodingView = new GuideLodingView(context, DP_1_PX * 28);
		setContentView(mGuideLodingView);
	}

	@Override
	public void show() {
		super.show();
		mGuideLodingView.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mGuideLodingView.hide();
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// dismiss runs before the listener, so the animation is already hidden when the listener
		// is called.
		dismiss();
		if (null != mOnBackClickListener) {
			mOnBackClickListener.onbackclick();
		}
	}


	public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
		mOnBackClickListener = onBackClickListener;
	}


	public interface OnBackClickListener {

		void onbackclick();
	}
}
