/*
 * An image view whose content scrolls smoothly under a Scroller and reports completion to a
 * listener. startScroll begins a scroll, and computeScroll then moves the content and requests
 * frames until the Scroller finishes. abortScroll stops early and flags the next callback as
 * aborted.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

public class GuideJnReaderCoverImageView extends ImageView {

	private Scroller						mScroller;
	private boolean							invoked	= false;
	private boolean 						mFromAbort = false;
	private OnSmoothScrollCompletedListener	mListener;

	public GuideJnReaderCoverImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new AccelerateDecelerateInterpolator());
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else {
			// computeScroll runs on every draw, so while invoked is false the listener fires on
			// each redraw after a scroll ends; setInvoked(true) stops it.
			callbackListener();
		}
	}

	private void callbackListener() {
		if (!invoked && mListener != null) {
			mListener.onSmoothScrollCompleted(mFromAbort);
			// Reset after reporting, so only the first callback after an abort carries true.
			mFromAbort = false;
		}
	}

	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		mScroller.startScroll(startX, startY, dx, dy, duration);
		invalidate();
	}
	public void abortScroll(){
		if(!mScroller.isFinished()){
			mFromAbort = true;
			mScroller.abortAnimation();
		}
	}
	
	public boolean isInvoked() {
		return invoked;
	}

	public void setInvoked(boolean invoked) {
		this.invoked = invoked;
	}

	public void setOnSmoothScrollCompletedListener(OnSmoothScrollCompletedListener l) {
		mListener = l;
	}

	public interface OnSmoothScrollCompletedListener {

		public void onSmoothScrollCompleted(boolean fromAbort);
	}
}
