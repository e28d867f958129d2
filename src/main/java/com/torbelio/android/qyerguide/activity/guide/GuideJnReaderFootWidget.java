/*
 * Slides a footer view up into place and back down past its bottom edge, using 300 ms translate
 * animations built on first use and reused after. mIsShow records the state that the last
 * animation started toward, not whether it has finished.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.androidex.plugin.ExViewWidget;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

public class GuideJnReaderFootWidget extends ExViewWidget implements QaDimenConstant {

	private OnFootViewClickListener mOnViewsClickLisn;

	private TranslateAnimation animHide;
	private TranslateAnimation animShow;
	/**
	 * Starts false, so the first showOrHideByAnim call slides the footer in.
	 */
	private boolean mIsShow = false;

	public GuideJnReaderFootWidget(Activity activity, View contentView) {
		super(activity, contentView);
	}

	@Override
	protected void onInitView(View contentView, Object... initParams) {
	}
	
	public void showOrHideByAnim() {
		// The view is made visible before either animation, so a view that starts hidden can be
		// slid in.
		ViewUtil.showView(getContentView());
		if (mIsShow) {
			if (null == animHide) {
		        // Moves from its place down by one full height of itself. setFillAfter keeps it
		        // there after the animation ends.
		        animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		        animHide.setDuration(300);
		        animHide.setFillAfter(true);
			}
			getContentView().startAnimation(animHide);
			mIsShow = false;
			
		} else {
			if (null == animShow) {
		        // Starts one height below its place and ends back in position.
		        animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		        animShow.setDuration(300);
		        animShow.setFillAfter(true);
			}
			getContentView().startAnimation(animShow);
			mIsShow = true;
		}
	}
	
	public void hideByAnim() {
		// Unlike showOrHideByAnim, this does nothing when the footer is already hidden.
		if (mIsShow) {
			if (null == animHide) {
		        animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		        animHide.setDuration(300);
		        animHide.setFillAfter(true);
			}
			getContentView().startAnimation(animHide);
			mIsShow = false;
		}
	}
	
	public boolean isShow() {
		return mIsShow;
	}

	public void setOnViewsClickLisn(OnFootViewClickListener listener) {
		this.mOnViewsClickLisn = listener;
	}

	public interface OnFootViewClickListener {
		public void onMapViewClick(View v);

		public void onMenuViewClick(View v);

		public void onFeedBackViewClick(View v);
	}

}
