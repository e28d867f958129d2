/*
 * Sits between the library dialog base and the app's dialogs. It adds only pass-through
 * constructors and a click callback that hands the dialog itself to the listener, so the listener
 * can dismiss it.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;
import android.view.View;

/**
 * 弹窗基类: initContentView runs right after every setContentView (see the library base); the
 * app's dialogs report clicks with this dialog type.
 */
public abstract class QaBaseDialog extends com.joy.ui.view.dialog.QaBaseDialog {

	public QaBaseDialog(Context context) {
		super(context);
	}

	public QaBaseDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	public interface OnViewClickListener {

		void onViewClick(QaBaseDialog dialog, View v);
	}
}
