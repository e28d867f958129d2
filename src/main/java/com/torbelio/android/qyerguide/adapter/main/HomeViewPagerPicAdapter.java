/*
 * Supplies slideshow pages of HomeSlide images for a looping pager. With two or more slides,
 * getCount reports Integer.MAX_VALUE and each page position is reduced modulo the real slide
 * count, so swiping wraps around; with fewer slides the real count is used. Each page forwards
 * touches to an optional listener without consuming them, swallows long presses, and reports
 * clicks with the real slide index.
 */
package com.torbelio.android.qyerguide.adapter.main;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.androidex.adapter.ExPagerAdapter;
import com.androidex.util.ViewUtil;
import com.androidex.view.pageindicator.IconPagerAdapter;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.main.HomeSlide;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaViewUtil;

/**
 * des:首页轮播图adapter
 */
public class HomeViewPagerPicAdapter extends ExPagerAdapter<HomeSlide> implements IconPagerAdapter, QaDimenConstant {

	private View.OnTouchListener	mOnTouchListener;

	@Override
	protected View getItem(ViewGroup parent, final int position) {
		// Example: with 3 slides, position 7 maps to slide 1.
		final int realPositon = position % getLoopCount();
		HomeSlide homeSlide = getItem(realPositon);

		View view = ViewUtil.inflateLayout(R.layout.item_main_home_viewpager);
		FrescoImage img = (FrescoImage) view.findViewById(R.id.ivViewPagerItem);
		img.setImageURI(homeSlide.getImage());

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callbackItemViewClick(realPositon, v);
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (null != mOnTouchListener) {
					mOnTouchListener.onTouch(v, event);
				}
				// Returning false leaves the event unconsumed, so the click and long-click
				// listeners still receive it.
				return false;
			}
		});
		// 消费长按事件，不做其他处理
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		View clicker = view.findViewById(R.id.vClicker);
		QaViewUtil.setRippleItemBackground(view.getContext(), clicker);
		return view;
	}

	public void setOnViewTouchListener(View.OnTouchListener listener) {
		mOnTouchListener = listener;
	}

	@Override
	public int getCount() {
		if (super.getCount() < 2) {
			return super.getCount();
		} else {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public int getLoopCount() {
		return super.getCount();
	}

	@Override
	public boolean isLoop() {
		return true;
	}

	@Override
	public int getIconResId(int index) {
		return R.drawable.selector_ipi_circle;
	}

	public void clear() {
		// Only empties the list; this method does not itself notify the pager of the change.
		if (getData() != null) {
			getData().clear();
		}
	}
}
