/*
 * Shows one two-button prompt after a payment attempt, whose texts, visible buttons and click
 * outcome all follow mType. Callers pick the mode with show(type) or setDialogType, which rewrites
 * the four texts and reapplies the mode. Every click dismisses first and then calls back into the
 * PayInfoAction the owner supplied.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

/**
 * 支付结果提示: 1 订单超时(重新下单), 2 支付确认(刷新订单状态), 3 支付未完成(可重新支付)
 */
public class PayInfoDialog extends QaBaseDialog implements View.OnClickListener {

	public interface PayInfoAction {

		/** 重新获取订单信息以确认支付状态 */
		void refreshOrderInfo();

		/** 回到商品详情重新下单 */
		void goToDealDetail();
	}

	public static final int		TYPE_TIME_OUT	= 1;
	public static final int		TYPE_CONFIRM	= 2;
	public static final int		TYPE_UNPAID		= 3;

	private final PayInfoAction	mAction;
	/**
	 * Defaults to the unpaid mode, so a dialog shown without a type uses the unpaid click mapping
	 * and visibility.
	 */
	private int					mType			= TYPE_UNPAID;

	public PayInfoDialog(Activity activity, PayInfoAction action) {
		super(activity);
		mAction = action;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(newTextContentView(R.id.tvTitle, R.id.tvContent, R.id.tvCancel, R.id.tvConfirm));
	}

	@Override
	protected void initContentView() {
		applyText(R.id.tvTitle);
		applyText(R.id.tvContent);
		applyText(R.id.tvCancel);
		applyText(R.id.tvConfirm);
		findViewById(R.id.tvConfirm).setOnClickListener(this);
		findViewById(R.id.tvCancel).setOnClickListener(this);
		applyType();
	}

	public void setDialogType(int type) {
		mType = type;
		if (mType == TYPE_TIME_OUT) {
			// The cancel text is empty because applyType hides that button in this mode.
			setTexts("订单已超时", "您的订单已超过支付时间，请重新下单", "重新下单", "");
		} else if (mType == TYPE_CONFIRM) {
			setTexts("支付确认", "请在支付完成后确认支付结果", "已完成支付", "支付遇到问题");
		} else {
			setTexts("支付未完成", "订单尚未支付成功，您可以重新支付", "重新支付", "刷新订单状态");
		}
		applyType();
	}

	public void show(int type) {
		setDialogType(type);
		show();
	}

	private void setTexts(String title, String content, String confirm, String cancel) {
		setViewText(R.id.tvTitle, title);
		setViewText(R.id.tvContent, content);
		setViewText(R.id.tvConfirm, confirm);
		setViewText(R.id.tvCancel, cancel);
	}

	private void applyType() {
		View cancel = findViewById(R.id.tvCancel);
		// The view may not exist yet when setDialogType runs before the dialog is created, so
		// initContentView applies the mode again once the views are built.
		if (cancel != null) {
			cancel.setVisibility(mType == TYPE_TIME_OUT ? View.GONE : View.VISIBLE);
		}
		// In timeout mode an outside touch cannot close the dialog, so the user has to take the
		// reorder path.
		setCanceledOnTouchOutside(mType != TYPE_TIME_OUT);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The refresh condition flips per mode. In confirm mode the confirm button ("已完成支付")
		// refreshes; in unpaid mode the cancel button ("刷新订单状态") refreshes and the confirm button
		// only dismisses. Unknown types fall into the unpaid branch.
		boolean confirm = v.getId() == R.id.tvConfirm;
		if (mType == TYPE_TIME_OUT) {
			mAction.goToDealDetail();
		} else if (mType == TYPE_CONFIRM ? confirm : !confirm) {
			mAction.refreshOrderInfo();
		}
	}
}
