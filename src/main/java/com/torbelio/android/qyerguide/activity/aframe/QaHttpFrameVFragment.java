/*
 * Gives a fragment the same layered page as the activity variant: content, a full-size tip image
 * and a centered loading view in one frame. setFragmentContentView builds these through
 * inflateFrameView, and the base HTTP frame then drives the state methods. Tip display is wrapped
 * so that an error while loading the image is caught rather than propagated. mTipResId remembers
 * which tip image is up, and onTipViewClick uses it to retry only after a failure.
 * recycleAllBitmap detaches and recycles the drawables these views hold.
 */
package com.torbelio.android.qyerguide.activity.aframe;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidex.util.DeviceUtil;
import com.androidex.util.ImageUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.activity.QyerHttpFrameFragment;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.view.GuideLodingView;

/**
 * 针对有加载提示显示的页面.<br>
 * 必须通过setFragmentContentView(resId/view)方法才会generate出contentView.否则无法显示页面提示信息.<br>
 */
public abstract class QaHttpFrameVFragment<T> extends QyerHttpFrameFragment<T> implements QaDimenConstant {
	private FrameLayout	mFlFrame;
	private View		mContentView;
	private ImageView	mIvTip;
	private GuideLodingView	mLoadingView;
	/**
	 * Id of the tip image last requested; it is assigned before the image loads, so it is updated
	 * even if showing the image throws.
	 */
	private int			mTipResId;
	private int			mFailedImageResId;
	private int			mDisabledImageResId;

	@Override
	protected void setFragmentContentView(int layoutResID) {
		// Uses getActivity() for the inflater and for every view created below, so the fragment
		// must be attached when this runs.
		super.setFragmentContentView(inflateFrameView(getActivity().getLayoutInflater().inflate(layoutResID, null)));
	}

	@Override
	protected void setFragmentContentView(View view) {
		super.setFragmentContentView(inflateFrameView(view));
	}

	protected View inflateFrameView(View contentView) {
		mFlFrame = new FrameLayout(getActivity());
		mContentView = contentView;
		mFlFrame.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

		mIvTip = new ImageView(getActivity());
		mIvTip.setVisibility(View.INVISIBLE);
		mIvTip.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mIvTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onTipViewClick();
			}
		});
		// Unlike the activity variants, the tip's params also carry centered gravity.
		mFlFrame.addView(mIvTip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		mLoadingView = QaViewUtil.getLoadingViewBig(getActivity());
		mLoadingView.hide();
		mFlFrame.addView(mLoadingView, new FrameLayout.LayoutParams(DP_80_PX, DP_80_PX, Gravity.CENTER));

		// Defaults are reassigned on every call, which overwrites any image ids set before the
		// frame was built.
		mFailedImageResId = R.drawable.ic_tip_net_error;
		mDisabledImageResId = R.drawable.ic_tip_null;

		return mFlFrame;
	}

	/**
	 * Each drawable is detached from its view before it is recycled, so no view keeps drawing a
	 * recycled bitmap. Each field is null-checked, so this is harmless before inflateFrameView has
	 * run.
	 */
	private void recycleAllBitmap() {
		if (mIvTip != null) {
			Drawable drawable = mIvTip.getDrawable();
			if (drawable != null) {
				mIvTip.setImageDrawable(null);
				ImageUtil.recycleDrawable(drawable);
			}
		}
		if (mLoadingView != null) {
			// Relies on the loading view's first child being an ImageView; the cast throws if it
			// is not.
			ImageView imageView = (ImageView) mLoadingView.getChildAt(0);
			if (imageView != null) {
				Drawable drawable = imageView.getDrawable();
				if (drawable != null) {
					imageView.setImageDrawable(null);
					ImageUtil.recycleDrawable(drawable);
				}
			}
		}
		if (mFlFrame != null) {
			Drawable drawable = mFlFrame.getBackground();
			if (drawable != null) {
				mFlFrame.setBackgroundDrawable(null);
				ImageUtil.recycleDrawable(drawable);
			}
		}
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
		// Any Throwable, including an out-of-memory error from decoding the image, is caught so
		// the page stays up without its tip. A collection is then requested and the message is
		// logged only in debug builds.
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
		// Same protection as showContentDisable; a failure here leaves mTipResId set to the failed
		// id while the tip may be blank.
		try {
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
		// An empty tip or the disabled image ignores taps. With no network, a tap only shows a
		// toast; otherwise it reruns the frame request, with caching if isFrameNeedCache says so.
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
