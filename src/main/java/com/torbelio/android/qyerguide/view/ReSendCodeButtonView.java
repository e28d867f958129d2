/*
 * A send-and-resend button for phone verification codes. A click checks the phone number taken
 * from the IReSendControl, shows a progress dialog that cannot be cancelled, and runs an HTTP task
 * built from the control's parameters. On success the button disables itself and starts a
 * 60-second DisTime countdown. Each tick rewrites the label, and the finish re-enables the button.
 * Every enable change is also passed to the control's statusChange. setControl must be called
 * before any click, because checkPhone uses the control directly, and results are applied only
 * once setActivity has been given an activity.
 */
package com.torbelio.android.qyerguide.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTask;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.manager.user.UserJsonBean;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

public class ReSendCodeButtonView extends LinearLayout implements View.OnClickListener {
	private TextView         mTvReSend;
	private String           mChinaCode;
	private IReSendControl   mIReSendControl;
	DisTime                  mDisTime;
	private HttpTask         mReSendHttpTask;
	/**
	 * Becomes true only after a request succeeds; it is read through hadSend and never reset.
	 */
	private boolean          mIsCheck = false;
	private QaTextProgressDialog mQaTextProgressDialog;
	private Activity         mActivity;

	public ReSendCodeButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initProgressDialog() {
		if (null == mQaTextProgressDialog) {
			mQaTextProgressDialog = new QaTextProgressDialog(getContext());
			mQaTextProgressDialog.setContentText(R.string.get_verification_code);
			mQaTextProgressDialog.setCancelable(false);
		}
	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	private void initView() {
		View item = LayoutInflater.from(getContext()).inflate(R.layout.view_resend_code, this);
		mTvReSend = (TextView) item.findViewById(R.id.send);
		this.setOnClickListener(this);
		// This runs before setControl can be called, so mIReSendControl is still null and no
		// statusChange is sent for this first state.
		setCanUse(true);
		// Compared with the control's country to decide whether the 11-digit length rule applies.
		mChinaCode = getResources().getString(R.string.china_code);
	}

	/**
	 * 获取国家 和 手机号 结构体
	 */
	public void setControl(IReSendControl control) {
		mIReSendControl = control;
	}

	@Override
	public void onClick(View v) {
		// The dialog is created on the first click only; sendCode relies on it existing before it
		// calls show.
		initProgressDialog();
		sendCode();
	}

	/**
	 * 开启定时
	 *
	 * @param time 时间拟：秒
	 */
	public void startCountdown(int time) {
		// Runs the same steps as a successful send, but with a caller-chosen number of seconds and
		// without setting mIsCheck.
		setCanUse(false);
		updateVerificationResendView(time);
		startDisTime(time);
	}

	public boolean hadSend() {
		return mIsCheck;
	}

	/**
	 * 校验手机是否准确
	 */
	public boolean checkPhone() {
		String phone = mIReSendControl.getPhone();
		String country = mIReSendControl.getCountry();
		// An empty phone is rejected first. If the country equals the China code, the length must
		// be exactly 11, so 10 digits fail. Any other country accepts any non-empty number.
		if (phone.length() <= 0) {
			ToastUtil.showToast(R.string.toast_input_right_cell_phone);
			return false;
		} else if (mChinaCode.equals(country) && phone.length() != 11) {
			ToastUtil.showToast(R.string.toast_setting_phone_error);
			return false;
		}
		return true;
	}

	private void sendCode() {
		if (!checkPhone()) {
			return;
		}
		mQaTextProgressDialog.show();
		mReSendHttpTask = new HttpTask();
		mReSendHttpTask.setHttpTaskParams(mIReSendControl.getHttpTaskParams());
		mReSendHttpTask.setListener(new QyerJsonListener<UserJsonBean>(UserJsonBean.class) {

			@Override
			public void onTaskResult(UserJsonBean data) {
				// If no activity was set or it is finishing, the result is dropped and the dialog
				// is not cancelled.
				if (mActivity != null && !mActivity.isFinishing()) {
					mQaTextProgressDialog.cancel();
					setCanUse(false);
					updateVerificationResendView(60);
					startDisTime(60);
					mIsCheck = true;
				}
			}

			@Override
			public void onTaskPre() {
			}

			@Override
			public void onTaskFailed(int errorType, String error) {
				if (mActivity != null && !mActivity.isFinishing()) {
					mQaTextProgressDialog.cancel();
					// An empty error text is replaced by the generic network-failure string; the
					// button stays enabled, so the user can try again.
					ToastUtil.showToast(error = TextUtil.isEmpty(error) ? getResources().getString(R.string.toast_common_network_failed_try) : error);
				}
			}

		});
		mReSendHttpTask.execute();

	}

	private void updateVerificationResendView(int time) {
		// While time is above zero, the label shows the seconds left on a gray background; at zero
		// it shows the plain resend text on red.
		if (time > 0) {
			mTvReSend.setText(getContext().getString(R.string.fmt_phone_code_resend, Integer.valueOf(time)));
			mTvReSend.setBackgroundResource(R.drawable.shape_solid_round_corner_qa_gray);
		} else {
			mTvReSend.setText(getContext().getString(R.string.phone_code_resend));
			mTvReSend.setBackgroundResource(R.drawable.shape_solid_round_corner_qa_red);
		}
	}

	private void setCanUse(boolean isUse) {
		setEnabled(isUse);
		if (mIReSendControl != null) {
			mIReSendControl.statusChange(isUse);
		}
	}

	private void startDisTime(int time) {
		// Seconds are turned into milliseconds: for example, 60 gives 60000 ms, with ticks every
		// 1000 ms.
		mDisTime = new DisTime(time * 1000, 1000); // 第一个参数为总时间,第二个则是间隔时间,单位都是毫秒
		mDisTime.start();
	}

	/**
	 * 重发按钮获取
	 */
	public static interface IReSendControl {

		void statusChange(boolean b);

		HttpTaskParams getHttpTaskParams();

		String getCountry();

		String getPhone();
	}

	class DisTime extends CountDownTimer {

		public DisTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mDisTime.cancel();
			// Calling with 0 takes the ready branch, restoring the resend text and the red
			// background before the button is enabled again.
			updateVerificationResendView(0);
			setCanUse(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59800 ms remaining shows as 59.
			updateVerificationResendView((int) (millisUntilFinished / 1000));
		}
	}
}
