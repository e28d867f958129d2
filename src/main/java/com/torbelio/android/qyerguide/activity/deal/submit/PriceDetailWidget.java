/*
 * Shows an order's price breakdown in a panel: product title, unit price times count, optional
 * room count and single-room price, subtotal, coupon, app-exclusive discount and amount due. The
 * view is inflated once in onCreateView, which also loads the show and dismiss animations. Each
 * public show overload fills the rows from one of two order types and then animates the inner
 * panel in. The close icon or a tap outside the panel calls dismiss, which animates the panel out
 * and hides the whole view afterwards. Both paths share isRunningAnim so that calls are ignored
 * while an animation runs.
 */
package com.torbelio.android.qyerguide.activity.deal.submit;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoGoods;
import com.torbelio.android.qyerguide.bean.deal.open.OrderInfoNew;
import com.torbelio.android.qyerguide.bean.deal.open.SubmitOrderInfo;
import com.torbelio.android.qyerguide.exlibrary.util.ViewUtil;
import com.torbelio.android.qyerguide.utils.deal.MoneyUtil;
import com.torbelio.android.qyerguide.view.QaTextView;

public class PriceDetailWidget extends ExLayoutWidget {

	private LinearLayout mLlDiv;
	private ImageView mIvClose;
	private RelativeLayout mRlRoomNum;
	private RelativeLayout mRlSingleRoomPrice;
	private RelativeLayout mRlAppDiscount;

	private QaTextView mTvProductTitle;
	private QaTextView mTvAdultNum;
	private QaTextView mTvRoomNum;
	private QaTextView mtvSinglePrice;
	private QaTextView mTvTotalPrice;
	private QaTextView mTvCouponPrice;
	private QaTextView mTvAppDiscount;
	private QaTextView mTvNeedPay;

	private Animation showAnimation;
	private Animation dismissAnimation;

	public PriceDetailWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		View view = ViewUtil.inflateLayout(R.layout.view_order_price_detail);
		initView(view);
		showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zslide_in_up);
		dismissAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zslide_out_down);
		return view;
	}

	private void initView(View view) {
		mLlDiv = (LinearLayout) view.findViewById(R.id.llDiv);
		mRlRoomNum = (RelativeLayout) view.findViewById(R.id.rlRoomNum);
		mRlSingleRoomPrice = (RelativeLayout) view.findViewById(R.id.rlSingleRoomPrice);
		mRlAppDiscount = (RelativeLayout) view.findViewById(R.id.rlAppDiscount);

		mTvProductTitle = (QaTextView) view.findViewById(R.id.tvProductTitle);
		mTvAdultNum = (QaTextView) view.findViewById(R.id.tvAdultNum);
		mTvRoomNum = (QaTextView) view.findViewById(R.id.tvRoomNum);
		mtvSinglePrice = (QaTextView) view.findViewById(R.id.tvSingleRoomPrice);
		mTvTotalPrice = (QaTextView) view.findViewById(R.id.tvTotalPrice);
		mTvCouponPrice = (QaTextView) view.findViewById(R.id.tvCouponPrice);
		mTvAppDiscount = (QaTextView) view.findViewById(R.id.tvAppDiscount);
		mTvNeedPay = (QaTextView) view.findViewById(R.id.tvNeedPay);

		mIvClose = (ImageView) view.findViewById(R.id.ivClose);

		mIvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// A tap on the root outside the inner panel closes the widget.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Consuming every touch on the inner panel keeps taps inside it from reaching the root
		// listener and closing the widget.
		mLlDiv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * Rows hidden here are never made visible again by this class, so a later call with room or
	 * app-discount data leaves them hidden.
	 */
	public void setData(SubmitOrderInfo submitOrderInfo) {
		mTvProductTitle.setText(submitOrderInfo.getLastminute().getProductType());
		mTvAdultNum.setText(("\uFFE5" + submitOrderInfo.getLastminute().getProductPrice()) + " x " + submitOrderInfo.getNum());
		// A room count of zero hides both the room-count row and the single-room price row.
		if (submitOrderInfo.getRoomNum() != 0) {
			mTvRoomNum.setText(submitOrderInfo.getRoomNum() + "");
			mtvSinglePrice.setText(("\uFFE5" + MoneyUtil.formatPrice(submitOrderInfo.getLastminute().getSingleRoomPrice())));
		} else {
			ViewUtil.goneView(mRlRoomNum);
			ViewUtil.goneView(mRlSingleRoomPrice);
		}

		mTvTotalPrice.setText("\uFFE5" + submitOrderInfo.getPrice());

		if (submitOrderInfo.getCoupon_price() == 0) {
			mTvCouponPrice.setText("-\uFFE50");
		} else {
			mTvCouponPrice.setText("-\uFFE5" + MoneyUtil.formatPrice(submitOrderInfo.getCoupon_price()));
		}

		// Only one of coupon and app discount is subtracted. For example, with price "500", a
		// coupon of 50, an app discount of 20 and num 2, the coupon branch gives 450 and shows
		// "-￥0" for the app row. Without a coupon the total is 500 - 20*2 = 460.
		double appDiscount = submitOrderInfo.getLastminute().getDisAppCountPrice();
		double total = 0.0;
		if (appDiscount != 0) {// 判断是否有APP专享
			if (submitOrderInfo.getCoupon_price() != 0) {
				mTvAppDiscount.setText("-\uFFE50");
				// getPrice is a string, so a non-numeric value makes parseDouble throw
				// NumberFormatException.
				total = Double.parseDouble(submitOrderInfo.getPrice()) - submitOrderInfo.getCoupon_price();
			} else {
				mTvAppDiscount.setText(("-\uFFE5" + MoneyUtil.formatPrice(appDiscount)) + " x " + submitOrderInfo.getNum());
				total = Double.parseDouble(submitOrderInfo.getPrice()) -  appDiscount * submitOrderInfo.getNum();
			}
		} else {
			// appDiscount is zero on this branch, so the last term adds nothing and the total is
			// price minus coupon.
			total = Double.parseDouble(submitOrderInfo.getPrice()) - submitOrderInfo.getCoupon_price() - appDiscount * submitOrderInfo.getNum();
			ViewUtil.goneView(mRlAppDiscount);
		}
		mTvNeedPay.setText("\uFFE5" + MoneyUtil.formatPrice(total));
	}

	/**
	 * Every row reads only the first goods entry, so an empty goods list throws. The amount due is
	 * shown from getTotal_price rather than computed.
	 */
	public void setData(OrderInfoNew orderInfoNew) {
		mTvProductTitle.setText(((OrderInfoGoods) orderInfoNew.getGoods().get(0)).getProducts_title());
		mTvAdultNum.setText(("\uFFE5" + ((OrderInfoGoods) orderInfoNew.getGoods().get(0)).getUnit_price()) + " x " + ((OrderInfoGoods) orderInfoNew.getGoods().get(0)).getNum());
		// The room rows are shown only when room_diff is non-blank and not the literal "0", so a
		// value like "0.00" still shows them.
		if (!TextUtil.isEmptyTrim(((OrderInfoGoods) orderInfoNew.getGoods().get(0)).getRoom_diff()) && !"0".equals(((OrderInfoGoods) orderInfoNew.getGoods().get(0)).getRoom_diff())) {
			mTvRoomNum.setText(((OrderInfoGoods) orderInfoNew.getGoods().get(0)).getRooms());
			mtvSinglePrice.setText("\uFFE5" + ((OrderInfoGoods) orderInfoNew.getGoods().get(0)).getRoom_diff());
		} else {
			ViewUtil.goneView(mRlRoomNum);
			ViewUtil.goneView(mRlSingleRoomPrice);
		}
		mTvTotalPrice.setText("\uFFE5" + orderInfoNew.getSub_total_price());
		if (Double.parseDouble(orderInfoNew.getCoupon_discount()) == 0) {
			mTvCouponPrice.setText("-\uFFE50");
		} else {
			mTvCouponPrice.setText("-\uFFE5" + orderInfoNew.getCoupon_discount());
		}

		if (Double.parseDouble(orderInfoNew.getExcl_discount()) != 0) {// 判断是否有APP专享
			// The per-unit discount is the total exclusive discount divided by the goods count.
			// For example, "40" / "2" gives 20.0, shown as "-￥20.0 x 2". A count of "0" yields
			// Infinity because this is double division.
			double appDiscount = (Double.parseDouble(orderInfoNew.getExcl_discount()) / Double.parseDouble(((OrderInfoGoods) orderInfoNew.getGoods().get(0)).getNum()));
			mTvAppDiscount.setText("-\uFFE5" + appDiscount + " x " + ((OrderInfoGoods) orderInfoNew.getGoods().get(0)).getNum());
		} else {
			ViewUtil.goneView(mRlAppDiscount);
		}
		mTvNeedPay.setText("\uFFE5" + orderInfoNew.getTotal_price());
	}

	public void show(SubmitOrderInfo submitOrderInfo) {
		this.setData(submitOrderInfo);
		show();
	}

	public void show(OrderInfoNew orderInfoNew) {
		this.setData(orderInfoNew);
		show();
	}

	/**
	 * Set in onAnimationStart and cleared in onAnimationEnd of either animation. While it is true,
	 * show and dismiss return without doing anything.
	 */
	private boolean isRunningAnim = false;

	/**
	 * Returns early if the activity is finishing, the content view is already invisible, or an
	 * animation is running.
	 */
	public void dismiss() {
		if (getActivity().isFinishing()) {
			return;
		}

		if (ViewUtil.isInvisibale(getContentView())) {
			return;
		}

		if (isRunningAnim) {
			return;
		}

		// The listener is replaced on every call, so only the latest one gets the end callback.
		dismissAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isRunningAnim = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isRunningAnim = false;
				// The activity may have started finishing while the animation ran, so this is
				// checked again before touching views.
				if (getActivity().isFinishing()) {
					return;
				}
				// The whole content view is hidden, not just the animated panel.
				ViewUtil.goneView(getContentView());

			}
		});
		mLlDiv.startAnimation(dismissAnimation);
	}

	/**
	 * Only reached through the public overloads, after setData has filled the rows.
	 */
	private void show() {
		if (getActivity().isFinishing()) {
			return;
		}

		if (ViewUtil.isVisibale(getContentView())) {
			return;
		}

		if (isRunningAnim) {
			return;
		}

		showAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				isRunningAnim = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isRunningAnim = false;
			}
		});

		// The root is made visible before the panel animates; otherwise the animation would play
		// on a hidden view and not be seen.
		ViewUtil.showView(getContentView());
		mLlDiv.startAnimation(showAnimation);
	}
}
