/*
 * Makes a LinearLayout the float view's content container, so the base constructor puts the icon
 * inside it, centred vertically and laid out horizontally by default; callers can then insert,
 * remove or clear children by index.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class QaFloatHorView extends QaFloatView{

	private LinearLayout mContentLayout;

	public QaFloatHorView(Context context) {
		super(context);
	}

	@Override
	protected ViewGroup onCreateContentView() {
		// This runs from the base constructor before this class's constructor body, and the field
		// has no initializer that could reset it afterwards.
		mContentLayout = new LinearLayout(getContext());
		mContentLayout.setGravity(Gravity.CENTER_VERTICAL);
		return mContentLayout;
	}

	public void addViewAtIndex(View view, int index) {
		mContentLayout.addView(view, index);
	}

	public void removeViewAtIndex(int index) {
		mContentLayout.removeViewAt(index);
	}

	public void clearContentViews() {
		mContentLayout.removeAllViews();
	}
}
