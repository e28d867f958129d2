/*
 * Builds a floating button pinned to the bottom-right of its parent with a 16dp right and bottom
 * inset, showing an icon either directly or inside a container a subclass supplies. The
 * constructor sets layout, then creates children through the two overridable factory hooks, then
 * loads slide-in and slide-out animations. show and hide change visibility either at once or
 * through those animations, and each resets the opposite animation's start time so that animation
 * can run again later.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.torbelio.android.qyerguide.utils.QaAnimUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

public class QaFloatView extends FrameLayout {

	private ImageView mIvIcon;
	private ViewGroup mVgContentView;

	private Animation mAnimationShow;
	private Animation mAnimationHide;
	private int mIvButtonIconResId;
	

	public QaFloatView(Context context) {
		super(context);
		initFloatView();
		addFloatContentViews();
		initAnimations();
	}

	/**
	 * Both hooks are called inside the base constructor, before any subclass field initializer or
	 * constructor body runs; with a container the icon becomes its first child, otherwise it sits
	 * directly in this frame.
	 */
	private void addFloatContentViews() {
		mVgContentView = onCreateContentView();
		mIvIcon = onCreateImageView();
		if (mVgContentView == null) {
			if (mIvIcon != null) {
				addView(mIvIcon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
			}
		} else {
			if (mIvIcon != null) {
				mVgContentView.addView(mIvIcon, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
			}
			addView(mVgContentView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}
	}
	/**
	 * Returning null means no container, so the icon is added straight to this view.
	 */
	protected ViewGroup onCreateContentView() {
		return null;
	}
	
	protected ImageView onCreateImageView() {
		return new ImageView(getContext());
	}
	
	private void initFloatView() {
		FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setPadding(0, 0, QaDimenConstant.DP_16_PX, QaDimenConstant.DP_16_PX);
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		setLayoutParams(layoutParams);
	}
	
	private void initAnimations() {
		mAnimationShow = QaAnimUtil.getFloatViewBottomSlideInAnim();
		mAnimationShow.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
			}
		});
		
		mAnimationHide = QaAnimUtil.getFloatViewBottomSlideOutAnim();
		mAnimationHide.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Visibility only drops once the slide-out finishes, so the view stays VISIBLE for
				// the whole animation.
				setVisibility(INVISIBLE);
				clearAnimation();
			}

		});
	}
	

	public void setImageResource(int resId) {
		if (mIvIcon != null) {
			mIvButtonIconResId = resId;
			// The id is stored even when it is zero or negative, but only a positive id is applied
			// to the icon.
			if (resId > 0) {
				mIvIcon.setImageResource(resId);
			}
		}
	}
	
	public void setImageOnClickListener(View.OnClickListener listener) {
		if (mIvIcon != null) {
			mIvIcon.setOnClickListener(listener);
		}
	}

	public void show(boolean needAnim) {
		// A view that is in the middle of sliding out is still VISIBLE, so show does nothing until
		// that slide-out ends.
		if (getVisibility() == VISIBLE) {
			return;
		}
		if (needAnim) {
			// The slide-in only starts when it has neither started nor ended; setStartTime(-1) in
			// hide clears those flags so the next show can pass this check.
			if (!mAnimationShow.hasStarted() && !mAnimationShow.hasEnded()) {
				setVisibility(VISIBLE);
				mAnimationHide.setStartTime(-1);
				startAnimation(mAnimationShow);
			}
		} else {
			setVisibility(VISIBLE);
			mAnimationHide.setStartTime(-1);
		}
	}

	public void hide(boolean needAnim) {
		// The slide-in sets VISIBLE before it starts, so hide can begin a slide-out while the
		// slide-in is still running.
		if (getVisibility() != VISIBLE) {
			return;
		}
		if (needAnim) {
			if (!mAnimationHide.hasStarted() && !mAnimationHide.hasEnded()) {
				mAnimationShow.setStartTime(-1);
				startAnimation(mAnimationHide);
			}
		} else {
			setVisibility(INVISIBLE);
			mAnimationShow.setStartTime(-1);
		}
	}

}
