/*
 * Wraps the activity's layout in a frame with three stacked layers, so the base HTTP frame can
 * switch page states by toggling layers instead of swapping layouts. The layers are the real
 * content, a full-size tip image and a centered loading view. Both setContentView overloads route
 * through inflateFrameView, which creates every field the show and hide methods use, so those
 * methods need setContentView to have run first. Showing a tip records which image went up in
 * mTipResId, and a tap on the tip reads that record to decide whether to retry the request.
 */
package com.torbelio.android.qyerguide.activity.aframe;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidex.util.DeviceUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.activity.QyerHttpFrameActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.view.GuideLodingView;

/**
 * 针对有加载提示显示的页面.<br>
 * 必须通过setContentView(resId/view)方法才会generate出contentView.否则无法显示页面提示信息.<br>
 */
public abstract class QaHttpFrameVActivity<T> extends QyerHttpFrameActivity<T> implements QaDimenConstant {
	private FrameLayout	mFlFrame;
	private View		mContentView;
	private ImageView	mIvTip;
	private GuideLodingView	mLoadingView;
	/**
	 * Image id of the tip last shown; comparing it with mDisabledImageResId tells a disabled tip
	 * from a failed one.
	 */
	private int			mTipResId;
	private int			mFailedImageResId;
	private int			mDisabledImageResId;

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent, so the frame built in inflateFrameView supplies its layout
		// params.
		super.setContentView(inflateFrameView(getLayoutInflater().inflate(layoutResID, null)));
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(inflateFrameView(view));
	}

	protected View inflateFrameView(View contentView) {
		mFlFrame = new FrameLayout(this);
		mContentView = contentView;
		// Child order sets drawing order: content at the bottom, the tip above it, the loading
		// view on top.
		mFlFrame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mIvTip = new ImageView(this);
		// INVISIBLE keeps the tip out of sight until showFailed or showContentDisable gives it an
		// image.
		mIvTip.setVisibility(View.INVISIBLE);
		mIvTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mIvTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onFrameTipViewClick();
			}
		});
		mFlFrame.addView(mIvTip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mLoadingView = QaViewUtil.getLoadingViewBig(this);
		mLoadingView.hide();
		mFlFrame.addView(mLoadingView, new FrameLayout.LayoutParams(DP_80_PX, DP_80_PX, Gravity.CENTER));

		// The defaults are assigned here, so setFailedImageResId and setDisabledImageResId only
		// take effect when called after setContentView.
		mFailedImageResId = R.drawable.ic_tip_net_error;
		mDisabledImageResId = R.drawable.ic_tip_null;
		return mFlFrame;
	}

	protected FrameLayout getFrameView() {
		return mFlFrame;
	}

	protected View getFrameContentView() {
		return mContentView;
	}

	protected ImageView getFrameTipView() {
		return mIvTip;
	}

	protected GuideLodingView getFrameLoadingView() {
		return mLoadingView;
	}

	@Override
	protected void showLoading() {
		mLoadingView.show();
	}

	@Override
	protected void hideLoading() {
		mLoadingView.hide();
	}

	@Override
	protected void showContent() {
		ViewUtil.showView(mContentView);
	}

	@Override
	protected void hideContent() {
		ViewUtil.hideView(mContentView);
	}

	@Override
	protected void showContentDisable() {
		mTipResId = mDisabledImageResId;
		ViewUtil.showImageView(mIvTip, mDisabledImageResId);
	}

	@Override
	protected void hideContentDisable() {
		ViewUtil.hideImageView(mIvTip);
	}

	@Override
	protected void showFailed(int errorCode, String msg) {
		mTipResId = mFailedImageResId;
		ViewUtil.showImageView(mIvTip, mFailedImageResId);
	}

	@Override
	protected void hideFailed() {
		ViewUtil.hideImageView(mIvTip);
	}

	/**
	 * 默认为R.drawable.ic_tip_net_error
	 */
	public void setFailedImageResId(int resId) {
		mFailedImageResId = resId;
	}

	/**
	 * 默认为R.drawable.ic_tip_null
	 */
	public void setDisabledImageResId(int resId) {
		mDisabledImageResId = resId;
	}

	public boolean isDisableImageResId() {
		// True after showContentDisable and false after showFailed, as long as the two ids differ.
		return mTipResId == mDisabledImageResId;
	}

	/**
	 * 页面显示失败提示时点击刷新, 无网络时只提示
	 */
	public void onFrameTipViewClick() {
		// Only a visible failed tip triggers a retry; an empty tip or the disabled image ignores
		// taps. Example: after showFailed, mTipResId holds the failed id, so with network a tap
		// refreshes, caching the result when isFrameNeedCache is true.
		if (mIvTip.getDrawable() != null && mTipResId != mDisabledImageResId) {
			if (DeviceUtil.isNetworkDisable()) {
				showToast(R.string.toast_common_no_network);
				return;
			}
			if (isFrameNeedCache()) {
				executeFrameRefreshAndCache();
			} else {
				executeFrameRefresh();
			}
		}
	}
}
