/*
 * Builds a layered page for a fragment-hosting activity: the real content, a full-size tip image
 * over it and a centered loading view on top, all in one frame. setContentView must be the entry
 * point because inflateFrameView creates the fields every state method uses. The base HTTP frame
 * calls the show and hide pairs to switch between loading, content, failure and disabled states.
 * Errors while showing a tip image are caught, and a tap on the failed tip reruns the request.
 */
package com.torbelio.android.qyerguide.activity.aframe;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.activity.QyerHttpFrameFragmentActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.view.GuideLodingView;

/**
 * 针对有加载提示显示的页面.<br>
 * 必须通过setContentView(resId/view)方法才会generate出contentView.否则无法显示页面提示信息.<br>
 */
public abstract class QaHttpFrameVFragmentActivity<T> extends QyerHttpFrameFragmentActivity<T> implements QaDimenConstant {
	private FrameLayout	mFlFrame;
	private View		mContentView;
	private ImageView	mIvTip;
	private GuideLodingView	mLoadingView;
	/**
	 * Records the image id of the tip last shown, so a tap can tell the retryable failed tip from
	 * the disabled one.
	 */
	private int			mTipResId;
	private int			mFailedImageResId;
	private int			mDisabledImageResId;

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent; the frame from inflateFrameView becomes the real root passed to
		// the superclass.
		super.setContentView(inflateFrameView(getLayoutInflater().inflate(layoutResID, null)));
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(inflateFrameView(view));
	}

	protected View inflateFrameView(View contentView) {
		mFlFrame = new FrameLayout(this);
		mContentView = contentView;
		// Children are stacked in order, so the loading view added last draws above the content
		// and the tip.
		mFlFrame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mIvTip = new ImageView(this);
		mIvTip.setVisibility(View.INVISIBLE);
		mIvTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mIvTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onTipViewClick();
			}
		});
		// A full-size tip covers the content, so while it is visible it takes taps meant for the
		// page beneath.
		mFlFrame.addView(mIvTip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mLoadingView = QaViewUtil.getLoadingViewBig(this);
		mLoadingView.hide();
		mFlFrame.addView(mLoadingView, new FrameLayout.LayoutParams(DP_80_PX, DP_80_PX, Gravity.CENTER));

		// Default tip images are set here, after which the setters below can replace them.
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
		// mTipResId is assigned before the image call, so it holds the disabled id even when
		// loading the image fails.
		try {
			mTipResId = mDisabledImageResId;
			ViewUtil.showImageView(mIvTip, mDisabledImageResId);
		} catch (Throwable e) {
			System.gc();
			if (LogMgr.isDebug()) {
				LogMgr.e(simpleTag(), "showContentDisable error: " + e.getMessage());
			}
		}
	}

	@Override
	protected void hideContentDisable() {
		ViewUtil.hideImageView(mIvTip);
	}

	@Override
	protected void showFailed(int errorCode, String msg) {
		try {
			// Same catch-and-log handling as the disabled tip, applied to the failure image.
			mTipResId = mFailedImageResId;
			ViewUtil.showImageView(mIvTip, mFailedImageResId);
		} catch (Throwable e) {
			System.gc();
			if (LogMgr.isDebug()) {
				LogMgr.e(simpleTag(), "showFailed error: " + e.getMessage());
			}
		}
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

	/**
	 * 页面显示失败提示时点击刷新, 无网络时只提示
	 */
	protected void onTipViewClick() {
		// A tap retries only when the tip shows a drawable other than the disabled image. Example:
		// a disabled tip with no network does nothing, while a failed tip with no network shows
		// the no-network toast.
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
