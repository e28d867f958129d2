/*
 * Builds and manages the contact form for the order submission step: name, phone, email, Weixin
 * id, country code and an optional SMS verification code. onCreateView inflates the layout, fills
 * the fields from the order's user info, wires the listeners, and starts a background load of the
 * country-code list from assets. Whether the send-code button is enabled depends on shared state:
 * whether the verification row is visible, whether the phone field has text, and mIsInCountDown,
 * which DisTime keeps set while it counts down. Tapping send validates the number, shows a
 * progress dialog and requests a code; on success a 60-second countdown blocks resending. The host
 * activity reads the result through checkContactInfos, getContactInfo, getNationCode,
 * getVerifyCode and isStroreContactSeleted.
 */
package com.torbelio.android.qyerguide.activity.deal.submit;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.AssetsUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.adapter.setting.CountryCodeAdapter;
import com.torbelio.android.qyerguide.bean.deal.open.OrderContacts;
import com.torbelio.android.qyerguide.bean.deal.open.SubmitOrderInfo;
import com.torbelio.android.qyerguide.bean.setting.CountryCode;
import com.torbelio.android.qyerguide.exlibrary.util.ViewUtil;
import com.torbelio.android.qyerguide.httptask.DealHtpUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaTextUtil;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaListTitleDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

import java.util.List;

/**
 * <p>扩展布局类<br/>
 * <p>联系人信息模块
 */
public class ContactInfoWidget extends ExLayoutWidget implements QaDimenConstant {

	/**
	 * Task id for the send-code request; sendVerifyCode aborts any task under this id before
	 * starting a new one.
	 */
	private final int HT_TASK_SEND_VERIFYCODE = 78;

	private ImageView  mIvStoreContact;
	private EditText mEtContactName;
	private EditText mEtContactPhone;
	private EditText mEtContactEmail;
	private EditText mEtContactWeixin;
	private EditText mEtVerifyCode;
	private View     viewBelowVerify;
	private RelativeLayout mRlStoreContact;
	private QaTextView     mTvVerifyTitle;
	private QaTextView     mTvSendVerifyCode;
	/**
	 * Created on first use by showDialog and then reused for every send; it cannot be cancelled,
	 * so the user waits for the request to end.
	 */
	private QaTextProgressDialog mQaTextProgressDialog;

	//联系人信息验证部分
	private LinearLayout mLlCountryCode; //国家码布局
	private QaTextView mTvCountryCode;   //国家码
	private LinearLayout mLlVerifyCode;  //验证码布局
	/**
	 * Stays null until LoadAssetsCountryCode finishes; the dialog's item click ignores taps while
	 * it is null.
	 */
	private List<CountryCode> mTypeList;
	private QaListTitleDialog mDialog;
	private CountryCodeAdapter mCountryCodeAdapter;
	/**
	 * Set when the country dialog is shown and cleared by its dismiss listener, so showCountry
	 * never opens it twice.
	 */
	private boolean mIsShowDialog;
	/**
	 * True while DisTime reports seconds left; while it holds, neither the phone watcher nor
	 * showVerify enables the button.
	 */
	private boolean mIsInCountDown;
	private DisTime mDisTime;

	/**
	 * sendVerifyCode casts the activity back to SubmitOrderStep2Activity to run its http tasks.
	 */
	public ContactInfoWidget(SubmitOrderStep2Activity activity, Object... params) {
		super(activity, params);
	}

	@Override
	protected View onCreateView(Activity activity, Object... params) {
		// The cast below requires params[0] to be a SubmitOrderInfo. The adapter is created before
		// the asset task starts, so the dialog can open with an empty list if the user taps before
		// loading ends.
		View view = ViewUtil.inflateLayout(R.layout.view_contact_info, null);
		initContentViews(view, (SubmitOrderInfo) params[0]);
		initEvent();

		//读取本地的国家码配置信息
		new LoadAssetsCountryCode().execute();
		return view;
	}

	private void initContentViews(View view, SubmitOrderInfo mInfo) {

		mIvStoreContact = (ImageView) view.findViewById(R.id.iv_checkbox);
		mRlStoreContact = (RelativeLayout) view.findViewById(R.id.rlStoreContact);
		mEtContactName = (EditText) view.findViewById(R.id.etContactName);
		mEtContactPhone = (EditText) view.findViewById(R.id.etContactPhone);
		mEtContactEmail = (EditText) view.findViewById(R.id.etContactEmail);
		mEtContactWeixin = (EditText) view.findViewById(R.id.etContactWeiXin);
		mEtVerifyCode = (EditText) view.findViewById(R.id.etVerifyCode);
		mTvSendVerifyCode = (QaTextView) view.findViewById(R.id.tvSendVerifyCode);

		mLlCountryCode = (LinearLayout) view.findViewById(R.id.llCountryCode);
		mTvCountryCode = (QaTextView) view.findViewById(R.id.tvCountryCode);
		mTvVerifyTitle = (QaTextView) view.findViewById(R.id.tvVerifyCode);
		mLlVerifyCode = (LinearLayout) view.findViewById(R.id.llVerifyCode);
		viewBelowVerify = view.findViewById(R.id.vSplitBelowVerify);

		//初始化联系人信息
		initContactInfo(mInfo.getUserInfo());
		//初始化国家码列表的适配器
		mCountryCodeAdapter = new CountryCodeAdapter();
	}

	/**
	 * 联系人信息初始化
	 *
	 * @param contacts
	 */
	public void initContactInfo(OrderContacts contacts) {
		// A null contacts object leaves every field as laid out. Each field is set only when its
		// value is non-empty, so an empty country code keeps the layout's default text.
		if (contacts != null) {
			if (TextUtil.isNotEmpty(contacts.getName())) {
				mEtContactName.setText(contacts.getName());
				// Moves the cursor to the end of the pre-filled name.
				mEtContactName.setSelection(contacts.getName().length());
			}
			if (TextUtil.isNotEmpty(contacts.getPhone())) {
				mEtContactPhone.setText(contacts.getPhone());
			}
			if (TextUtil.isNotEmpty(contacts.getEmail())) {
				mEtContactEmail.setText(contacts.getEmail());
			}
			if (TextUtil.isNotEmpty(contacts.getWeixin_id())) {
				mEtContactWeixin.setText(contacts.getWeixin_id());
			}
			if (TextUtil.isNotEmpty(contacts.getNationcode())) {
				mTvCountryCode.setText(contacts.getNationcode());
			}
		}
	}

	private void initEvent() {

		mRlStoreContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the store-contact mark; isStroreContactSeleted reports this selected
				// state.
				mIvStoreContact.setSelected(!mIvStoreContact.isSelected());
			}
		});
		// Logged-in users start with storing selected and the row shown; other users get the row
		// hidden and unselected.
		if (QaApplication.getUserManager().isLogin()) {
			mIvStoreContact.setSelected(true);
			ViewUtil.showView(mRlStoreContact);
		} else {
			mIvStoreContact.setSelected(false);
			ViewUtil.hideView(mRlStoreContact);
		}
		//手机验证码
		mTvSendVerifyCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendVerifyCode();
			}
		});
		// The send button starts disabled. Only the phone watcher, showVerify or the end of a
		// countdown enables it.
		disableSendVerifyCode();

		//国家号码
		mLlCountryCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCountry();
			}
		});
		mEtContactPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reacts only while the verification row is visible and no countdown runs;
				// otherwise showVerify or the end of the countdown decides the button state.
				if (ViewUtil.isVisibale(mLlVerifyCode) && !mIsInCountDown) {
					//没有数字不可用
					if (!TextUtil.isEmpty(s.toString().trim())) {
						enableSendVerifyCode();
					} else {
						disableSendVerifyCode();
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initTypeListDialog() {
		mDialog = new QaListTitleDialog(getActivity());
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setTitleText("");
		//大于6时控制listview行数
		if (mCountryCodeAdapter.getCount() > 6) {
			mDialog.setListHeight(DensityUtil.dip2px(290));
		}
		mDialog.setAdapter(mCountryCodeAdapter);

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				mIsShowDialog = false;
			}
		});
		mDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps that arrive before the asset list has loaded.
				if (mTypeList == null) {
					return;
				}
				CountryCode countryCode = mCountryCodeAdapter.getItem(position);
				// The label shows the short form from getSimpleCountryCode, while the tag keeps
				// the full code; getNationCode and getContactInfo read the label, not the tag.
				mTvCountryCode.setText(CountryCodeAdapter.getSimpleCountryCode(countryCode.getCode()));
				mTvCountryCode.setTag(countryCode.getCode());
				mDialog.dismiss();
			}
		});

		mDialog.show();
		mIsShowDialog = true;
	}

	/**
	 * 发送验证码请求
	 */
	private void sendVerifyCode(){
		mTvSendVerifyCode.getText().toString().equals(getActivity().getString(R.string.phone_code_resend));
		// The country code is read from the label text, which may still be the layout's default.
		String nationCode = mTvCountryCode.getText().toString().trim();
		String phoneNum = mEtContactPhone.getText().toString().trim();
		if (TextUtil.isEmpty(phoneNum)) {
			ToastUtil.showToast(R.string.toast_common_mobile_empty);
			return ;
		}
		// The mobile-format check runs only for the codes 86 and 0086; for any other code, any
		// non-empty number is sent.
		if(("86".equals(nationCode) || "0086".equals(nationCode)) && !QaTextUtil.isMobileSimple(phoneNum)){
			ToastUtil.showToast(R.string.toast_setting_phone_error);
			return ;
		}
		if (DeviceUtil.isNetworkDisable()) {
			ToastUtil.showToast(R.string.toast_common_no_network);
			return ;
		}
		((SubmitOrderStep2Activity) getActivity()).abortHttpTask(HT_TASK_SEND_VERIFYCODE);
		((SubmitOrderStep2Activity) getActivity()).executeHttpTask(HT_TASK_SEND_VERIFYCODE,
				DealHtpUtil.getQuickBuyVerifyCode(phoneNum, nationCode), new QyerJsonListener<Object>(Object.class) {
					@Override
					public void onTaskPre() {
						showDialog();
					}
					@Override
					public void onTaskResult(Object result) {
						dismissDialog();
						// Starts DisTime(60000, 1000): the label counts down about once a second
						// from about 60, and the button stays disabled until it finishes.
						startDisTime(60);
					}

					@Override
					public void onTaskFailed(int errcode, String errmsg) {
						dismissDialog();
						if (!TextUtil.isEmpty(errmsg)) {
							ToastUtil.showToast(errmsg);
						}
					}
				});
	}

	private void showDialog() {
		if(null==mQaTextProgressDialog){
			mQaTextProgressDialog=new QaTextProgressDialog(getActivity());
			mQaTextProgressDialog.setContentText(R.string.get_verification_code);
			mQaTextProgressDialog.setCancelable(false);
		}
		if(!mQaTextProgressDialog.isShowing()){
			mQaTextProgressDialog.show();
		}
	}

	private void dismissDialog() {
		// Skips dismissing when the activity is finishing, because the request can complete after
		// the user has left.
		if(getActivity().isFinishing()){
			return;
		}
		if(null!=mQaTextProgressDialog&&mQaTextProgressDialog.isShowing()){
			mQaTextProgressDialog.dismiss();
		}
	}

	/**
	 * @return 返回国家码
	 */
	public String getNationCode() {
		// Returns the label text, so it may be the short form or the layout default, not the full
		// code kept in the tag.
		return mTvCountryCode.getText().toString();
	}

	private void showCountry() {
		//检查是否显示,不显示时显示
		if (!mIsShowDialog) {
			if (mDialog == null) {//初始化
				initTypeListDialog();
			} else {
				mDialog.show();
			}
		}
	}

	/**
	 * 展示储存联系人
	 */
	public void showStoreContact() {
		mIvStoreContact.setSelected(true);
		ViewUtil.showView(mRlStoreContact);
	}
	/**
	 * 隐藏储存联系人
	 */
	public void hideStoreContact() {
		mIvStoreContact.setSelected(true);
		ViewUtil.goneView(mRlStoreContact);
	}

	/**
	 * 展示手机验证
	 */
	public void showVerify(){
		ViewUtil.showView(mTvVerifyTitle);
		ViewUtil.showView(mLlVerifyCode);
		ViewUtil.showView(viewBelowVerify);
		// The phone watcher does nothing while the row is hidden, so revealing the row enables the
		// button if a number is already typed and no countdown is running.
		if (!mIsInCountDown && TextUtil.isNotEmpty(mEtContactPhone.getText().toString().trim())) {
			enableSendVerifyCode();
		}
	}

	/**
	 * 隐藏手机验证
	 */
	public void hideVerify(){
		// Once these views are gone, checkContactInfos no longer asks for a code and the phone
		// watcher stops changing the button.
		ViewUtil.goneView(mTvVerifyTitle);
		ViewUtil.goneView(mLlVerifyCode);
		ViewUtil.goneView(viewBelowVerify);
	}
	/**
	 * 检查联系人信息
	 *
	 * @return
	 */
	public boolean checkContactInfos() {
		String name = mEtContactName.getText().toString().trim();
		String phone = mEtContactPhone.getText().toString().trim();
		String email = mEtContactEmail.getText().toString().trim();
		String weiXin = mEtContactWeixin.getText().toString().trim();
		String verify = mEtVerifyCode.getText().toString().trim();

		// The checks run in order: name, phone, verification code (only while its row is visible),
		// email present, email format. The first failure shows its toast and returns false. The
		// Weixin id is never required.
		boolean isEmailFormat = TextUtil.checkMailFormat(email);
		if (TextUtil.isEmpty(name)) {

			ToastUtil.showToast(R.string.toast_input_name);
			return false;
		}

		if (TextUtil.isEmpty(phone)) {

			ToastUtil.showToast(R.string.toast_input_phone);
			return false;
		}

		if(ViewUtil.isVisibale(mLlVerifyCode) && TextUtil.isEmpty(verify)){
			ToastUtil.showToast("请填写验证码");
			return false;
		}
		if (TextUtil.isEmpty(email)) {
			ToastUtil.showToast(R.string.toast_input_email);
			return false;
		}
		if (!isEmailFormat) {
			ToastUtil.showToast(R.string.toast_email_error);
			return false;
		}

		return true;
	}

	/**
	 * 获取联系人信息
	 *
	 * @return
	 */
	public OrderContacts getContactInfo() {
		OrderContacts orderContacts = new OrderContacts();
		String email = mEtContactEmail.getText().toString().trim();
		String weiXin = mEtContactWeixin.getText().toString().trim();
		String phone = mEtContactPhone.getText().toString().trim();
		String name = mEtContactName.getText().toString().trim();
		orderContacts.setEmail(email);
		orderContacts.setWeixin_id(weiXin);
		orderContacts.setPhone(phone);
		orderContacts.setName(name);
		// The country code is taken from the label text, the same value getNationCode returns.
		orderContacts.setNationcode(mTvCountryCode.getText().toString().trim());
		return orderContacts;
	}

	public boolean isStroreContactSeleted() {
		return mIvStoreContact.isSelected();
	}

	public String getVerifyCode(){
		// Returns the text untrimmed, unlike the trimmed values in getContactInfo.
		return mEtVerifyCode.getText().toString();
	}

	/**
	 * Takes seconds and converts them to milliseconds, e.g. 60 gives 60000 ms with 1000 ms ticks.
	 * The button is disabled at once instead of waiting for the first tick to set mIsInCountDown.
	 */
	private void startDisTime(int second) {
		mDisTime = new DisTime(second * 1000, 1000);
		mDisTime.start();
		disableSendVerifyCode();
	}

	private void updateVerificationResendView(int second) {
		// A positive value keeps the countdown flag on and shows the seconds left. Zero clears the
		// flag, restores the resend label and decides the button from the phone field.
		if (second > 0) {
			mIsInCountDown = true;
			mTvSendVerifyCode.setText(getActivity().getString(R.string.fmt_phone_code_resend_2, String.valueOf(second)));
		} else {
			//倒计时结束,需要检查是否输入号码
			mIsInCountDown = false;
			mTvSendVerifyCode.setText(getActivity().getString(R.string.phone_code_resend));
			if(TextUtil.isNotEmpty(mEtContactPhone.getText().toString().trim())){
				enableSendVerifyCode();
			}else{
				disableSendVerifyCode();
			}
		}
	}

	/**
	 * 发送验证码倒计时类
	 */
	class DisTime extends CountDownTimer {

		public DisTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Cancels through mDisTime, the most recently started timer, then reports zero to end
			// the countdown state.
			mDisTime.cancel();
			updateVerificationResendView(0);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates; e.g. 45500 ms left shows 45.
			updateVerificationResendView((int) (millisUntilFinished / 1000));

		}
	}

	/**
	 * Reads country.txt from assets as UTF-8 and parses it as a JSON array of CountryCode off the
	 * main thread. onPostExecute, on the main thread, stores the list and fills the dialog
	 * adapter.
	 */
	private class LoadAssetsCountryCode extends AsyncTask<Integer, Integer, List<CountryCode>> {

		@Override
		protected List<CountryCode> doInBackground(Integer... params) {
			//获取asset文件下的txt内容
			String countryCodeStr = AssetsUtil.getTextByUtf8("country.txt");
			//将string转换成list
			return JSON.parseArray(countryCodeStr, CountryCode.class);
		}

		@Override
		protected void onPostExecute(List<CountryCode> result) {
			mTypeList = result;
			mCountryCodeAdapter.setData(result);
			mCountryCodeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Background, text colour and the enabled flag change together, so the button's look always
	 * matches whether it can be clicked.
	 */
	private void enableSendVerifyCode(){
		mTvSendVerifyCode.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.selector_bg_green_btn));
		mTvSendVerifyCode.setTextColor(getActivity().getResources().getColor(R.color.green));
		mTvSendVerifyCode.setEnabled(true);
	}

	private void disableSendVerifyCode(){
		mTvSendVerifyCode.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.shape_bg_rectangle_gray_trans30));
		mTvSendVerifyCode.setTextColor(getActivity().getResources().getColor(R.color.ql_gray_trans_30));
		mTvSendVerifyCode.setEnabled(false);
	}
}
