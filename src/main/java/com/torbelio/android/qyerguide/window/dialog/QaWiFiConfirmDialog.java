/*
 * Alert dialog with cancel and confirm views and a checkbox. initContentView sets the cancel label
 * and wires both views so each click passes the dialog, the clicked view and the checkbox to its
 * own listener. Listener fields are read at click time, so they can be set before or after
 * initContentView, but the cancel label must be set before it.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;

/**
 * [内容+按钮+WiFi 取消按钮+确认按钮]弹窗
 */
public class QaWiFiConfirmDialog extends QaAlertDialog {

	private String						mCancelText				= "";
	private OnViewClickListener			mOnCancelViewClickLisn;
	private OnViewClickListener			mOnConfirmClickLisn;

	public QaWiFiConfirmDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.dialog_qa_wifi_confirm);
	}

	@Override
	protected void initContentView() {
		super.initContentView();
		// Captured as final so both click handlers hand the same checkbox to listeners, letting
		// them read its state.
		final CheckBox cb = findViewById(R.id.cbMobile);
		TextView tvCanlce = findViewById(R.id.tvCancel);
		if (tvCanlce != null) {
			tvCanlce.setText(mCancelText);
			tvCanlce.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnCancelViewClickLisn != null) {
						mOnCancelViewClickLisn.onViewClick(QaWiFiConfirmDialog.this, view, cb);
					}
				}
			});
		}
		TextView tvOK = findViewById(R.id.tvConfirm);
		if (tvOK != null) {
			tvOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnConfirmClickLisn != null) {
						mOnConfirmClickLisn.onViewClick(QaWiFiConfirmDialog.this, view, cb);
					}
				}
			});
		}
	}


	public void setCancelText(String text) {
		this.mCancelText = TextUtil.filterNull(text);
	}

	public void setCancelText(int resid) {
		this.mCancelText = getContext().getString(resid);
	}

	public void setOnCancelViewClickListener(OnViewClickListener l) {
		this.mOnCancelViewClickLisn = l;
	}

	public void setOnConfirmViewClickListener(OnViewClickListener l) {
		this.mOnConfirmClickLisn = l;
	}


	/**
	 * This nested interface, not the one in QaBaseDialog, is the one the fields and setters here
	 * use; it adds the checkbox argument.
	 */
	public interface OnViewClickListener {

		void onViewClick(QaBaseDialog dialog, View view, CheckBox cb);
	}
}
