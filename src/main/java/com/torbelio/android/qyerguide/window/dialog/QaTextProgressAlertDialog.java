/*
 * Extends the text-plus-animation dialog with a confirm text view. Its label and click listener
 * are stored by setters and then applied in initContentView, after the parent has set up its own
 * views.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;

/**
 * [内容+文字按钮]弹窗
 */
public class QaTextProgressAlertDialog extends QaTextProgressDialog {

	private String							mConfirmText			= "";
	private QaBaseDialog.OnViewClickListener	mOnViewClickLisn;

	public QaTextProgressAlertDialog(Context context) {
		super(context);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate is not called; only this layout, which holds tvConfirm, is set.
		setContentView(R.layout.dialog_qa_text_progress_alert);
	}

	@Override
	protected void initContentView() {
		super.initContentView();

		TextView tv = findViewById(R.id.tvConfirm);
		tv.setText(mConfirmText);
		// The click handler is attached only if a listener was stored before initContentView; with
		// none, tapping the view does nothing here.
		if (mOnViewClickLisn != null) {

			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnViewClickLisn != null) {
						mOnViewClickLisn.onViewClick(QaTextProgressAlertDialog.this, view);
					}
				}
			});
		}
	}

	public void setConfirmText(String text) {
		this.mConfirmText = TextUtil.filterNull(text);
	}

	public void setConfirmText(int resid) {
		this.mConfirmText = getContext().getString(resid);
	}

	public void setOnConfirmViewClickListener(QaBaseDialog.OnViewClickListener l) {
		this.mOnViewClickLisn = l;
	}
}
