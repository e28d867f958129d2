/*
 * Lets a signed-in user bind a new phone number: pick an area code, enter the number, request a
 * verification code and confirm. ReSendCodeButtonView asks reSendControl for the current country,
 * phone and request parameters whenever it sends a code. The confirm button checks the fields,
 * shows a non-cancelable progress dialog and sends the update, then closes the screen on success.
 * The right title button leaves without saving.
 */
package com.torbelio.android.qyerguide.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.SettingHttpUtil;
import com.torbelio.android.qyerguide.manager.user.UserJsonBean;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.AreaCodeView;
import com.torbelio.android.qyerguide.view.ReSendCodeButtonView;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

/**
 * 
 * 描述：账号安全
 * 
 */
public class AccountSecurityActivity extends QyerActivity implements View.OnClickListener, UmengEvent, QaDimenConstant {

	private AreaCodeView			mAreaCodeView;
	private EditText				mETPhone, mETCode;
	private QaTextProgressDialog	mQaTextProgressDialog;

	/**
	 * The fields are read each time the resend button calls in, so the code always goes to what is
	 * typed at that moment.
	 */
	ReSendCodeButtonView.IReSendControl	reSendControl	= new ReSendCodeButtonView.IReSendControl() {

														@Override
														public String getCountry() {
															return mAreaCodeView.getCountryCode();
														}

														@Override
														public String getPhone() {
															return mETPhone.getText().toString();
														}

														@Override
														public HttpTaskParams getHttpTaskParams() {
															return SettingHttpUtil.getBindPhoneCode(
																	mAreaCodeView.getCountryCode(), mETPhone.getText()
																			.toString());
														}

														@Override
														public void statusChange(boolean isDisable) {
															mETPhone.setEnabled(isDisable);
														}
													};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_account_security);
	}

	@Override
	protected void initTitleView() {
		setStatusBarColor(getResources().getColor(R.color.qa_bg_status_bar_main));
		addTitleMiddleTextViewWithBack(R.string.account_security_phone_title);
		addTitleRightTextView(R.string.account_security_phone_jump, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void finish() {
		super.finish();
		QaDialogUtil.dismissDialog(mQaTextProgressDialog);
	}

	@Override
	protected void initContentView() {
		ReSendCodeButtonView qtvReSend = (ReSendCodeButtonView) findViewById(R.id.qtvReSend);
		qtvReSend.setControl(reSendControl);
		qtvReSend.setActivity(this);
		findViewById(R.id.tvConfirm).setOnClickListener(this);
		mETPhone = (EditText) findViewById(R.id.etPhone);
		mETCode = (EditText) findViewById(R.id.etCode);
		mAreaCodeView = (AreaCodeView) findViewById(R.id.qtvCountry);
		mAreaCodeView.addChina();
		final View phoneView = findViewById(R.id.llPhoneDiv);
		// Runs on every pre-draw and only once the row has a width. It returns true so drawing is
		// never cancelled.
		phoneView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (phoneView.getWidth() > 0) {
					// 国家代码宽度边上多加8dp作为内边距
					mAreaCodeView.setPopWidth(phoneView.getWidth() + DP_1_PX * 8);
				}
				return true;
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// Only the confirm view is registered with this listener, so every click falls through to
		// toConfirm.
		switch (v.getId()) {
		default:
			toConfirm();
			break;
		}
	}

	// -----------------------------------------------------------------------

	private void initProgressDialog() {
		// Created at most once per activity. It cannot be cancelled, so the user waits for the
		// request to finish.
		if (mQaTextProgressDialog == null) {
			mQaTextProgressDialog = new QaTextProgressDialog(this);
			mQaTextProgressDialog.setCancelable(false);
			mQaTextProgressDialog.setContentText(R.string.loading_sending);
		}
	}

	private void toConfirm() {
		String strPhone = mETPhone.getText().toString();
		String strCode = mETCode.getText().toString();

		// The phone is checked before the code, and only for emptiness. The format of either value
		// is left to the server.
		if (TextUtil.isEmpty(strPhone)) {// 没有输入手机号码
			ToastUtil.showToast(R.string.toast_input_right_cell_phone);
			return;

		} else if (TextUtil.isEmpty(strCode)) {// 没有输入验证码
			ToastUtil.showToast(R.string.toast_input_verification_code);
			return;

		} else {
			initProgressDialog();
			executeSubmit(strPhone, mAreaCodeView.getCountryCode(), strCode);
		}
	}

	/**
	 * Depends on initProgressDialog having run first, since the dialog is shown right away. The
	 * request uses task id 1 and the current user's id.
	 */
	private void executeSubmit(String phone, String country, String code) {
		mQaTextProgressDialog.show();
		HttpTaskParams req = SettingHttpUtil.getAccountSecurityUpdate(QaApplication.getUserManager().getUserId(),
				country, phone, code);
		executeHttpTask(1, req, new QyerJsonListener<UserJsonBean>(UserJsonBean.class) {

			@Override
			public void onTaskPre() {

			}

			@Override
			public void onTaskFailed(int taskId, String errMsg) {
				// Results that come after the screen is closing are ignored, so no dialog or toast
				// is touched on a dying activity.
				if (isFinishing()) {
					return;
				}
				QaDialogUtil.cancelDialog(mQaTextProgressDialog);
				// The server's message is shown when there is one. An empty message falls back to
				// the generic network-failure text.
				showToast(TextUtil.isEmpty(errMsg) ? getResources()
						.getString(R.string.toast_common_network_failed_try) : errMsg);
			}

			@Override
			public void onTaskResult(UserJsonBean result) {
				if (isFinishing()) {
					return;
				}
				QaDialogUtil.cancelDialog(mQaTextProgressDialog);
				ToastUtil.showToast(R.string.toast_update_success);
				// The update succeeded, so the screen closes. The finish override dismisses the
				// dialog again.
				finish();
			}
		});
	}

	// -----------------------------------------------------------------------

	public static void startActivity(Activity aty) {
		Intent intent = new Intent();
		intent.setClass(aty, AccountSecurityActivity.class);
		aty.startActivity(intent);
	}

}
