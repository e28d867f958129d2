/*
 * Adds a loading animation to the text dialog. initContentView finds the animation view in this
 * class's layout, and onStart and onStop show and hide it as the dialog starts and stops.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;
import android.os.Bundle;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.view.GuideLodingView;

/**
 * [内容+动画]弹窗
 */
public class QaTextProgressDialog extends QaTextDialog {

	private GuideLodingView	mLoadingView;

	public QaTextProgressDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_qa_text_progress);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		mLoadingView = (GuideLodingView) findViewById(R.id.qlvLoading);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Depends on initContentView having run first, since mLoadingView is set there.
		mLoadingView.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLoadingView.hide();
	}

}
