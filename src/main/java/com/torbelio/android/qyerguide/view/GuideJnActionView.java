/*
 * Shows a guide's action state as one of three icons (download, cancel, read) over a background
 * image that is visible in the read state. Three ImageViews are stacked in this FrameLayout.
 * invalidateActionIcon puts the new icon into the "in" view, clears the "out" view and shows or
 * hides the background, then swaps the two references so the next call reuses the other view. The
 * GuideActionExecutor methods pass the resource ids given earlier through the three setters.
 * startRead opens the catalogue screen and needs the context to be an Activity.
 */
package com.torbelio.android.qyerguide.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidex.util.LogMgr;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.guide.GuideCatalogueActivity;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.manager.guide.GuideActionExecutor;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;

import java.util.List;

public class GuideJnActionView extends FrameLayout implements GuideActionExecutor {
	private ImageView	mIvInIcon;
	private ImageView	mIvOutIcon;
	private ImageView	mIvReadBg;
	private boolean		mFirstVisible				= true;
	private int			mDownloadIconResId;
	private int			mCancelIconResId;
	private int			mReadIconResId;
	private int			mReadBgResId;
	private boolean		mInvalidateDownloadingNeedAnim	= true;
	private boolean		mRegistedDownloadLisn;

	public GuideJnActionView(Context context) {
		super(context);
		initGuideJnActionView(context);
	}

	public GuideJnActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GuideJnActionView);
		// Only this constructor reads the background resource, from styled index 0; 0 means no
		// image.
		mReadBgResId = a.getResourceId(0, 0);
		a.recycle();
		initGuideJnActionView(context);
	}

	private void initGuideJnActionView(Context context) {
		// Children are added in this order, so the background is drawn below both icon views.
		mIvReadBg = new ImageView(getContext());
		mIvReadBg.setVisibility(View.INVISIBLE);
		mIvReadBg.setScaleType(ImageView.ScaleType.FIT_XY);
		if (mReadBgResId > 0) {
			mIvReadBg.setImageResource(mReadBgResId);
		}
		LayoutParams lpReadBg = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lpReadBg.gravity = Gravity.CENTER;
		addView(mIvReadBg, lpReadBg);

		mIvInIcon = new ImageView(getContext());
		mIvInIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LayoutParams lpIcon =  new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lpIcon.gravity = Gravity.CENTER;
		addView(mIvInIcon, lpIcon);

		mIvOutIcon = new ImageView(getContext());
		mIvOutIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LayoutParams lpOutIcon = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lpOutIcon.gravity = Gravity.CENTER;
		addView(mIvOutIcon, lpOutIcon);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// True from attach until the window first turns visible or GONE, or the view detaches.
		mFirstVisible = true;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			if (LogMgr.isDebug())
				LogMgr.d(getClass().getSimpleName(), "~~GuideJnActionView onWindowVisibilityChanged = visible, firstvisible=" + mFirstVisible);
			if (mFirstVisible) {
				mFirstVisible = false;
			}
		} else if (GONE == visibility) {
			if (LogMgr.isDebug())
				LogMgr.d(getClass().getSimpleName(), "~~GuideJnActionView onWindowVisibilityChanged = gone");
			mFirstVisible = false;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mFirstVisible = false;
	}

	/** 更新切换图标，根据anim确定背景图是否执行缩小动画 */
	private void invalidateActionIcon(int resid, boolean anim) {
		if (mIvInIcon == null || mIvOutIcon == null) return;
		if (anim) {
			// An id of 0 or less clears the icon, e.g. when its setter was never called.
			if (resid > 0) {
				mIvInIcon.setImageResource(resid);
			} else {
				mIvInIcon.setImageDrawable(null);
			}
			mIvOutIcon.setImageDrawable(null);

			if (mIvOutIcon.getAnimation() != null) {
				mIvOutIcon.clearAnimation();
			}

			// If the read id was never set it is 0, so any call with id 0 is also treated as the
			// read state.
			if (resid == mReadIconResId) {// 变成可阅读状态直接显示背景图
				Animation bgAnim = mIvReadBg.getAnimation();
				if (bgAnim != null) {
					// The listener is removed before clearing, so a running shrink cannot hide the
					// background that is about to be shown.
					bgAnim.setAnimationListener(null);
					mIvReadBg.clearAnimation();
				}
				ViewUtil.showView(mIvReadBg);
			} else {// 变成不可阅读的时候如果背景显示中先执行缩小动画
				if (mIvReadBg.getVisibility() == View.VISIBLE) {
					// The shrink's end listener hides the background; an already hidden background
					// is left as is.
					mIvReadBg.startAnimation(getOutAnimationReadBg());
				}
			}
		} else {
			if (resid > 0) {
				mIvInIcon.setImageResource(resid);
			} else {
				mIvInIcon.setImageDrawable(null);
			}
			if (mIvInIcon.getAnimation() != null) {
				mIvInIcon.clearAnimation();
			}

			mIvOutIcon.setImageDrawable(null);
			if (mIvOutIcon.getAnimation() != null) {
				mIvOutIcon.clearAnimation();
			}
			// Without animation every pending animation is cleared first, so the visibility set
			// below is not overridden by one.
			if (mIvReadBg.getAnimation() != null) {
				mIvReadBg.clearAnimation();
			}
			if (resid == mReadIconResId) {// 变成可阅读状态直接显示背景图
				ViewUtil.showView(mIvReadBg);
			} else {
				ViewUtil.hideView(mIvReadBg);
			}
		}
		// After the swap, mIvOutIcon holds the icon just set and the next call clears it.
		ImageView tmp = mIvInIcon;
		mIvInIcon = mIvOutIcon;
		mIvOutIcon = tmp;
	}

	public void setDownloadIconResId(int resId) {
		mDownloadIconResId = resId;
	}

	public void setCancelIconResId(int resId) {
		mCancelIconResId = resId;
	}

	public void setReadIconResId(int resId) {
		mReadIconResId = resId;
	}

	/** 阅读背景入场动画 */
	private Animation getInAnimationReadBg() {
		// Grows from scale 0 to 1 about the centre over 300 ms; fillAfter keeps the final scale.
		Animation inAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		inAnim.setInterpolator(new AccelerateInterpolator());
		inAnim.setDuration(300);
		inAnim.setFillAfter(true);
		return inAnim;
	}

	/** 阅读背景出场动画 */
	private Animation getOutAnimationReadBg() {
		Animation outAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		outAnim.setInterpolator(new AccelerateInterpolator());
		outAnim.setDuration(300);
		outAnim.setFillAfter(true);
		// Hides the background through ViewUtil when the shrink ends, since fillAfter alone only
		// keeps it drawn at scale 0.
		outAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationEnd(Animation animation) {
				ViewUtil.hideView(mIvReadBg);
			}
		});
		return outAnim;
	}

	/** 入场动画 */
	private Animation getInAnimation() {
		// Icon entry and exit scales use an overshoot interpolator and last 300 ms each.
		Animation inAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		inAnim.setInterpolator(new OvershootInterpolator());
		inAnim.setDuration(300);
		inAnim.setFillAfter(true);
		return inAnim;
	}

	/** 出场动画 */
	private Animation getOutAnimation() {
		Animation outAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		outAnim.setInterpolator(new OvershootInterpolator());
		outAnim.setDuration(300);
		outAnim.setFillAfter(true);
		return outAnim;
	}

	@Override
	public void invalidateDownloadIcon(boolean anim) {
		invalidateActionIcon(mDownloadIconResId, anim);
	}

	@Override
	public void invalidateCancelIcon(boolean anim) {
		invalidateActionIcon(mCancelIconResId, anim);
	}

	@Override
	public void invalidateReadIcon(boolean anim) {
		invalidateActionIcon(mReadIconResId, anim);
	}
	
	private boolean isShowWifiDialog = false;
	
	@Override
	public void startRead(JnDownloadInfo downInfo, List<PageInfo> mPageInfos) {
		// The context is cast to Activity, so this throws ClassCastException when the view was
		// built with any other Context.
		GuideCatalogueActivity.startActivity((Activity) getContext(), downInfo, mPageInfos);

	}

}
