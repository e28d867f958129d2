/*
 * Builds a reader title bar with a back button and a page-number label, and slides it down from
 * above its top edge or back up with 300 ms translate animations. mIsShow tracks the state the
 * last animation started toward. Back clicks reach the listener only while that state is shown.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.androidex.plugin.ExViewWidget;
import com.androidex.util.ViewUtil;
import com.androidex.view.ExDecorView;
import com.torbelio.android.qyerguide.R;

public class GuideJnReaderTitleWidget extends ExViewWidget {

	private OnTitleViewsClickListener mOnViewsClickLisn;
	/**
	 * This is assigned in onInitView, so the add-image methods below need it to have run first.
	 */
	private ExDecorView exDecorView;
	private TextView mTvPageNum;
	private TranslateAnimation animHide;
	private TranslateAnimation animShow;

	private boolean mIsShow = false;

	public GuideJnReaderTitleWidget(Activity activity, View contentView) {
		super(activity, contentView);
	}

	@Override
	protected void onInitView(View contentView, Object... initParams) {
		exDecorView = (ExDecorView) contentView.findViewById(R.id.edvTitle);
		exDecorView.addTitleLeftImageViewBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click that arrives while the bar is logically hidden, or when no listener is
				// set, is ignored.
				if (mOnViewsClickLisn != null && mIsShow) {
					mOnViewsClickLisn.onBackViewClick(v);
				}
			}
		});
		mTvPageNum = (TextView) contentView.findViewById(R.id.tvPageNum);
	}

	/**
	 * Delegates to the decor view, which owns the title layout.
	 */
	public void addTitleRightImageView(int drawable, View.OnClickListener listener) {
		exDecorView.addTitleRightImageView(drawable, listener);
	}

	public void addTitleLeftImageView(int drawable, View.OnClickListener listener) {
		exDecorView.addTitleLeftImageView(drawable, listener);
	}

	/**
	 * The text is shown as given, with no formatting applied.
	 */
	public void invalidatePageInfo(String pageInfo) {
		mTvPageNum.setText(pageInfo);
	}

	public void showOrHideByAnim() {
		// Made visible first so a bar that starts hidden can slide in.
		ViewUtil.showView(getContentView());
		if (mIsShow) {
			if (null == animHide) {
				// Moves up by one height of itself. setFillAfter keeps it off the top after the
				// animation ends.
				animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
				animHide.setDuration(300);
				animHide.setFillAfter(true);
			}
			getContentView().startAnimation(animHide);
			mIsShow = false;

		} else {
			if (null == animShow) {
				// Starts one height above its place and slides down into position.
				animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				animShow.setDuration(300);
				animShow.setFillAfter(true);
			}
			getContentView().startAnimation(animShow);
			mIsShow = true;
		}
	}

	public void hideByAnim() {
		// Does nothing when the bar is already hidden.
		if (mIsShow) {
			if (null == animHide) {
				animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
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

	public void setOnTitleViewsClickListener(OnTitleViewsClickListener listener) {
		this.mOnViewsClickLisn = listener;
	}

	public interface OnTitleViewsClickListener {
		public void onBackViewClick(View v);
	}
}
