/*
 * Converts raw tilt angles from the platform orientation sensor into one of four snapped
 * rotations. It forwards them to a single listener, which can be set through
 * setOnOrientationListener or the public field. onOrientationChanged filters and buckets each
 * reading, and callbackWindowChangeSuccess delivers the result.
 */
package com.torbelio.android.qyerguide.activity.devicelistener;

import android.content.Context;
import android.view.OrientationEventListener;

import com.androidex.util.LogMgr;

public class DeviceOrientationListener extends OrientationEventListener {

	public OnOrientationListener	mOnOrientationListener	= null;

	public DeviceOrientationListener(Context context) {
		super(context);
	}

	public DeviceOrientationListener(Context context, int rate) {
		super(context, rate);
	}

	@Override
	public void onOrientationChanged(int orientation) {
		// -1 is the platform's ORIENTATION_UNKNOWN value, reported for example when the device
		// lies flat, so no rotation can be derived.
		if (orientation == -1) {
			return;
		}
		LogMgr.i(DeviceOrientationListener.class.getSimpleName(), "onOrientationChanged  orientation = " + orientation);
		// Angles 351-359 and 0-9 map to 0, 81-89 to 90, 101-181 to 180 and 201-271 to 270; other
		// angles, e.g. 95 or 300, send no callback.
		if (orientation > 350 || orientation < 10) {
			callbackWindowChangeSuccess(0);
		} else if (orientation > 80 && orientation < 90) {
			callbackWindowChangeSuccess(90);
		} else if (orientation > 100 && orientation < 182) {
			callbackWindowChangeSuccess(180);
		} else if (orientation > 200 && orientation < 272) {
			callbackWindowChangeSuccess(270);
		}
	}

	public void setOnOrientationListener(OnOrientationListener listener) {
		mOnOrientationListener = listener;
	}

	public interface OnOrientationListener {
		public void onWindowChange(int rotation);
	}

	/**
	 * A reading is forwarded every time it falls inside a band, so the listener can receive the
	 * same rotation many times in a row.
	 */
	protected void callbackWindowChangeSuccess(int rotation) {
		if (mOnOrientationListener != null) {
			mOnOrientationListener.onWindowChange(rotation);
		}
	}
}
