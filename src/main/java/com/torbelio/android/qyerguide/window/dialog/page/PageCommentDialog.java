/*
 * Shows a bottom sheet of comment actions (reply, report, optional delete, cancel) and reports
 * which one was tapped. The constructor stores the delete flag and anchors the window at the
 * bottom at full width. onCreate inflates the layout and wires every button to this dialog. Every
 * tap closes the dialog and is then forwarded to the OnViewClickListener, if one is set.
 */
package com.torbelio.android.qyerguide.window.dialog.page;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.androidex.util.DeviceUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

public class PageCommentDialog extends QaBaseDialog implements View.OnClickListener {

	/**
	 * The flag is stored before initContentView reads it in onCreate, and initDialog runs here, so
	 * the window already has its layout and gravity before the first show.
	 */
	public PageCommentDialog(Context context, boolean showDelete) {
		super(context, R.style.ex_dialog_push_down);
		this.mShowDelete = showDelete;
		initDialog();
	}

	private OnViewClickListener	mOnViewClickListener;
	private boolean				mShowDelete	= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(getLayoutInflater().inflate(R.layout.dialog_page_comment, null), new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		initContentView();
	}

	@Override
	protected void initContentView() {
		findViewById(R.id.qtvReply).setOnClickListener(this);
		findViewById(R.id.qtvReport).setOnClickListener(this);
		View delete = findViewById(R.id.qtvDelete);
		delete.setOnClickListener(this);
		findViewById(R.id.qtvCancel).setOnClickListener(this);
		// goneView removes the delete row from layout rather than just hiding it, so the sheet
		// shrinks by that row.
		if (mShowDelete == false) {
			ViewUtil.goneView(delete);
		} else {
			ViewUtil.showView(delete);
		}
	}

	private void initDialog() {
		setCanceledOnTouchOutside(true);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	@Override
	public void onClick(View v) {
		// Dismisses before notifying, so the listener gets an already-dismissed dialog along with
		// the clicked view. With no listener the tap only closes the sheet.
		dismiss();
		if (mOnViewClickListener != null) {
			mOnViewClickListener.onViewClick(this, v);
		}
	}

	public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
		mOnViewClickListener = onViewClickListener;
	}
}
