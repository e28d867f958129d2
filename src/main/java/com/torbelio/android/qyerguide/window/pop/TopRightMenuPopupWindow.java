/*
 * Drops a focusable, wrap-content popup from an anchor view, shifted up and left by amounts
 * derived from the anchor's size unless the offsets were preset.
 */
package com.torbelio.android.qyerguide.window.pop;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class TopRightMenuPopupWindow extends PopupWindow {

	private View mRightView;
	Integer xoffer;
	Integer yoffer;


	public TopRightMenuPopupWindow(View rightView, View contentView) {
		this.mRightView=rightView;
		this.setContentView(contentView);

		initView();

	}

	private void initView() {
		this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(false);
		this.setFocusable(true);

	}

	/**
	 * 显示菜单
	 */
	public void show() {
		// A null offset is computed once on first show and then kept. For example, width 40 and
		// height 30 give x = -40 - 20 = -60 and y = -(30 - 10) = -20.
		if(xoffer==null){
			xoffer=-mRightView.getWidth()-mRightView.getWidth()/2;
		}

		if(yoffer==null){
			yoffer=-(mRightView.getHeight()-mRightView.getHeight()/3);
		}

		this.showAsDropDown(mRightView,xoffer,yoffer);
	}


}
