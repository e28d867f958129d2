/*
 * Runs one input screen in three modes, chosen by the "type" extra: app feedback from settings, a
 * correction for a jn, and a comment on a guide. initData must run before initTitleView and
 * initContentView, because both branch on mType to pick the title, hint and stored draft. Drafts
 * and the contact way are restored from common prefs when the screen opens and written back in
 * onPause only when the activity is finishing. Sending validates the text, builds mode-specific
 * request params and runs one HTTP task whose callbacks drive the progress dialog, clear the
 * drafts and close the screen.
 */
package com.torbelio.android.qyerguide.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.plugin.SoftInputHandler;
import com.androidex.util.AppInfoUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.androidex.window.pop.ExPopWindow;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.setting.FeedbackEmpty;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.GuideHtpUtil;
import com.torbelio.android.qyerguide.httptask.SettingHttpUtil;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

public class FeedBackActivity extends QyerActivity implements UmengEvent {

	/**
	 * Mode codes passed as the "type" extra; initTitleView, initContentView and saveFeedback treat
	 * any value other than 1 and 2 as the comment mode.
	 */
	public static final int START_FROM_SETTING = 1;
	public static final int START_FROM_JN = 2;
	public static final int START_FROM_GUIDE_COMMNET = 3;

	private SoftInputHandler mSoftInputHandler;

	/**
	 * Falls back to START_FROM_SETTING when the launching intent carries no "type" extra.
	 */
	private int mType;//START_FROM_JN, START_FROM_SETTING, START_FROM_GUIDE_COMMNET
	/**
	 * Holds the jn id in correction mode and the guide id in comment mode, since
	 * startActivityForAddComment stores guideId under the same "jnId" key.
	 */
	private String mJnId;
	private String mGuideName;

	private EditText mEtUserAdvice;
	private EditText mEtUserContactWay;
	private ImageView mIvDownArrow;
	private QaTextView mTvEmailOrPhoneNumber;
	private RelativeLayout mRlUserEmailOrPhone;


	private ExPopWindow mPop;
	private View mPopView;
	private QaTextView mTvContactWayEmail;
	private QaTextView mTvContactWayPhone;
	/**
	 * True selects email and false selects phone; it is loaded from prefs in initContentView,
	 * changed by the popup and reset to true after a successful send.
	 */
	private boolean isEmail;

	/**
	 * Only one of these two lines is visible at a time: gray while the contact field is empty,
	 * green once it has text.
	 */
	private View mLeftGraySplit;
	private View mLeftGreenSplit;

	private QaTextProgressDialog mSendingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_feedback);
		// Clears the guide refresh flag on entry; only a successful comment send sets it back to
		// true.
		QaApplication.getGuideManager().setNeedRefresh(false);
	}

	@Override
	protected void initData() {
		mSoftInputHandler = new SoftInputHandler(this);
		mType=getIntent().getIntExtra("type", START_FROM_SETTING);
		mJnId=getIntent().getStringExtra("jnId");
		mGuideName=getIntent().getStringExtra("guideName");
	}

	@Override
	protected void initTitleView() {
		addTitleLeftBackView(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing here makes the following onPause see isFinishing() as true, so the
				// draft is saved.
				mSoftInputHandler.finishActivityBySoftInput(mEtUserAdvice);
			}
		});
		if (mType == START_FROM_SETTING) {
			addTitleMiddleTextView(R.string.idea_feedBack);
		}else if(mType == START_FROM_JN){
			addTitleMiddleTextView(R.string.jn_correction);
		}else{
			addTitleMiddleTextView(R.string.guide_comment);
		}
		addTitleRightImageView(R.drawable.selector_ic_title_send, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断当前软键盘状态
				mSoftInputHandler.hideSoftInputPost(mEtUserAdvice, new Runnable() {
					@Override
					public void run() {
						sendFeedBackContent();
					}
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 返回或者返回键，才要保存
		if (isFinishing()) {
			saveFeedback();
		}
	}

	@Override
	protected void initContentView() {
		mEtUserAdvice = (EditText) findViewById(R.id.etUserAdvice);
		mRlUserEmailOrPhone = (RelativeLayout) findViewById(R.id.rlUserEmailOrPhone);
		if (mType==START_FROM_SETTING) {
			mEtUserAdvice.setHint(R.string.input_your_advice);
			mEtUserAdvice.setText(QaApplication.getCommonPrefs().getFeedback());
		} else if (mType == START_FROM_JN){
			mEtUserAdvice.setHint(R.string.input_your_jn_correction_content);
			mEtUserAdvice.setText(QaApplication.getCommonPrefs().getJnCorrection());
		}else {
			mRlUserEmailOrPhone.setVisibility(View.GONE);// 发表评论模式，没有邮箱输入
			mEtUserAdvice.setText(QaApplication.getCommonPrefs().getGuideComment());
			mEtUserAdvice.setHint(R.string.guide_add_comment);
		}
		// Puts the cursor after the restored draft; skipped when no draft was restored.
		if (mEtUserAdvice.length() > 0) {
			mEtUserAdvice.setSelection(mEtUserAdvice.length());
		}
		mEtUserContactWay = (EditText) findViewById(R.id.etUserEmailOrPhone);
		// The contact way is restored in every mode, even when its row is hidden for comments.
		mEtUserContactWay.setText(QaApplication.getCommonPrefs().getContactWay());

		// 邮箱之前的左边分割线 切换变色部分
		mEtUserContactWay.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null && s.length() > 0) {
					mLeftGraySplit.setVisibility(View.INVISIBLE);
					mLeftGreenSplit.setVisibility(View.VISIBLE);
				} else {
					mLeftGraySplit.setVisibility(View.VISIBLE);
					mLeftGreenSplit.setVisibility(View.INVISIBLE);
				}
			}
		});

		mIvDownArrow = (ImageView) findViewById(R.id.ivDownArrow);
		mIvDownArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断当前软键盘状态
				mSoftInputHandler.hideSoftInputPost(mEtUserAdvice, new Runnable() {
					@Override
					public void run() {
						showPopup();
					}
				});
			}
		});

		mTvEmailOrPhoneNumber = (QaTextView) findViewById(R.id.tvEmailOrPhoneNumber);
		mTvEmailOrPhoneNumber.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断当前软键盘状态
				mSoftInputHandler.hideSoftInputPost(mEtUserAdvice, new Runnable() {
					@Override
					public void run() {
						showPopup();
					}
				});
			}
		});

		mLeftGraySplit = findViewById(R.id.leftGraySplit);
		mLeftGreenSplit = findViewById(R.id.leftGreenSplit);
		// Read before initPopupView so that its changeContactWay call shows the stored contact
		// type.
		isEmail = QaApplication.getCommonPrefs().isEmailContactWay();
		initPopupView();
	}

	private void showPopup() {
		// The popup is built once around mPopView, while its size and anchor are reapplied on
		// every call; the negative offsets of 16dp and 46dp shift it left of and above the label
		// it drops from.
		if (mPop == null) {
			mPop = new ExPopWindow(this);
			mPop.setContentView(mPopView);
		}
		mPop.setLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPop.setDropDownAttr(mTvEmailOrPhoneNumber, -DensityUtil.dip2px(16), -DensityUtil.dip2px(46));
		if (mPop != null && !mPop.isShowing()) {
			mPop.showAsDropDown();
		}
	}

	private void initPopupView() {
		// The guard inflates the popup layout and wires its listeners only once, but
		// changeContactWay still runs on every call.
		if (mPopView == null) {
			mPopView = getLayoutInflater().inflate(R.layout.act_pop_select_contact_way, null);
			mTvContactWayEmail = (QaTextView) mPopView.findViewById(R.id.tvContactEmail);
			mTvContactWayPhone = (QaTextView) mPopView.findViewById(R.id.tvContactPhone);
			mTvContactWayEmail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Picking the other contact type clears the field, because its text belongs to
					// the old type; picking the current type keeps it.
					if (!isEmail) { // 之前是电话，切换到email，清空电话
						mEtUserContactWay.setText("");
					}
					isEmail = true;
					changeContactWay();
					mPop.dismiss();
				}
			});
			mTvContactWayPhone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isEmail) { // 之前是email，切换到电话，清空邮箱
						mEtUserContactWay.setText("");
					}
					isEmail = false;
					changeContactWay();
					mPop.dismiss();
				}
			});
		}
		changeContactWay();
	}

	/**
	 * The selected option is drawn red and the other one black_trans80, and the hint, keyboard
	 * type and label of the contact field follow isEmail.
	 */
	private void changeContactWay() {
		if (isEmail) {
			mTvContactWayEmail.setTextColor(getResources().getColor(R.color.red));
			mTvContactWayPhone.setTextColor(getResources().getColor(R.color.black_trans80));
			mEtUserContactWay.setHint(R.string.input_your_email_addr);
			mEtUserContactWay.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			mTvEmailOrPhoneNumber.setText(R.string.email);
		} else {
			mTvContactWayEmail.setTextColor(getResources().getColor(R.color.black_trans80));
			mTvContactWayPhone.setTextColor(getResources().getColor(R.color.red));
			mEtUserContactWay.setHint(R.string.input_your_phone_number);
			mEtUserContactWay.setInputType(InputType.TYPE_CLASS_PHONE);
			mTvEmailOrPhoneNumber.setText(R.string.phone_number);
		}
	}

	/**
	 * 发送反馈内容
	 */
	private void sendFeedBackContent() {
		// The content is left untrimmed here; only the emptiness check and the settings template
		// use trimmed text.
		String contentStr = mEtUserAdvice.getText().toString();
		String emailOrPhoneNum = mEtUserContactWay.getText().toString().trim();
		// 检查空和格式
		if (contentStr.trim().length() == 0) {
			showToast(R.string.please_input_feedback_content);
			mEtUserAdvice.requestFocus();
			return;
		} else {
			// In settings mode the sent text becomes the feedback_content template filled with
			// device model, OS release, app version, user name (or the no_name string when logged
			// out) and the trimmed advice, then passed through Uri.decode.
			if (mType == START_FROM_SETTING) {
				// 附带机型、系统版本、应用版本和用户名
				String feedbackStr = getResources().getString(R.string.feedback_content,
						Build.MODEL,Build.VERSION.RELEASE,
						AppInfoUtil.getVersionName(),
						QaApplication.getUserManager().isLogin() ?
								QaApplication.getUserManager().getUserName() :
								getResources().getString(R.string.no_name),
								mEtUserAdvice.getText().toString().trim());
				feedbackStr = Uri.decode(feedbackStr);
				contentStr = feedbackStr;
			}
		}
		// Only a non-empty email is format-checked; phone numbers and an empty contact field pass
		// unchecked.
		if (mType != START_FROM_GUIDE_COMMNET) {// 发表评论模式不用检测邮箱格式
			// 检查邮箱或者电话号码格式
			if (isEmail && emailOrPhoneNum.length() != 0) {
				if (!TextUtil.checkMailFormat(emailOrPhoneNum)) {
					showToast(R.string.toast_check_your_email);
					mEtUserContactWay.requestFocus();
					return;
				}
			}
		}
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
			return;
		}
		// The limit counts the final content, including the settings template text, plus the
		// contact; for example, 480 characters of content and a 25-character email make 505 and
		// are rejected.
		if (new StringBuffer(contentStr).append(emailOrPhoneNum).length() > 500) {
			showToast(R.string.toast_common_beyond_limit);
			return;
		}
		// Comment mode sends the "uid" extra, settings mode sends content and contact, and every
		// other value sends a correction with the current user id.
		HttpTaskParams params = null;
		if (mType == START_FROM_GUIDE_COMMNET)
			params = GuideHtpUtil.getAddComment(mJnId, getIntent().getStringExtra("uid"),
					contentStr);
		else if (mType == START_FROM_SETTING)
			params = SettingHttpUtil.getFeedback(contentStr, emailOrPhoneNum);
		else
			params = GuideHtpUtil.getGuideCorrect(mJnId, QaApplication.getUserManager().getUserId(), contentStr, emailOrPhoneNum);

		// A logged-out correction stops here before any request; the typed text stays in the
		// fields.
		if (mType == START_FROM_JN && !QaApplication.getUserManager().isLogin()) {// 纠错而且没有登陆
			LoginActivity.startActivity(this);
			return;
		}
		// Copied to a final local so the anonymous listener can store exactly what was sent.
		final String sentContent = contentStr;
		executeHttpTask(0, params, new QyerJsonListener<FeedbackEmpty>(FeedbackEmpty.class) {

			@Override
			public void onTaskPre() {
				showSendingDiaglog();
			}

			@Override
			public void onTaskResult(FeedbackEmpty entity) {
				// After a comment is posted, the refresh flag is raised and the user object keeps
				// the posted text.
				if (mType == START_FROM_GUIDE_COMMNET) { // 添加评论之后 通知界面更新 并且更新本地的评论内容
					QaApplication.getGuideManager().setNeedRefresh(true);
					QaApplication.getUserManager().getUser().setGuideContent(sentContent);
				} else if (mType == START_FROM_SETTING) {

				}
				// The fields are emptied before finish(), so the onPause that finish() triggers
				// makes saveFeedback remove the drafts instead of saving the sent text again, and
				// it shows no "saved" toast.
				dismissSendingDialog();
				clearFeedbackContent();
				finish();
				showToast(R.string.toast_common_send_success);
			}

			@Override
			public void onTaskFailed(int statusCode, String content) {
				// On failure the fields and drafts are left as they were so the user can resend.
				dismissSendingDialog();
				showToast(R.string.toast_common_send_failed_retry);
			}
		});
	}

	/**
	 * Removes the jn correction draft for every mode except settings; in comment mode the comment
	 * draft is removed later, by saveFeedback's empty-content branch during onPause.
	 */
	private void clearFeedbackContent() {
		// 发送成功后清除保存的内容
		if (mType == START_FROM_SETTING)
			QaApplication.getCommonPrefs().removeFeedback();
		else
			QaApplication.getCommonPrefs().removeJnCorrection();

		QaApplication.getCommonPrefs().removeContactWay();
		QaApplication.getCommonPrefs().removeIsEamilContactWay();
		mEtUserAdvice.setText("");
		mEtUserContactWay.setText("");
		isEmail = true;
	}

	private void showSendingDiaglog() {
		// Created on first use and reused for later sends.
		if (mSendingDialog == null) {
			mSendingDialog = new QaTextProgressDialog(this);
			mSendingDialog.setContentText(R.string.loading_sending);
		}
		if (!mSendingDialog.isShowing())
			mSendingDialog.show();
	}

	private void dismissSendingDialog() {
		// Does nothing when the dialog was never created or is already hidden.
		if (mSendingDialog != null && mSendingDialog.isShowing())
			mSendingDialog.dismiss();
	}

	/**
	 * 保存当前输入框的信息，下次进入的时候显示
	 */
	private void saveFeedback() {

		// Trimmed copies decide what is stored: non-empty content is saved under the key for the
		// current mode and empty content removes it, while the contact way and isEmail are saved
		// or removed together.
		String feedbackContent = mEtUserAdvice.getEditableText().toString();
		String contactWay = mEtUserContactWay.getEditableText().toString();
		String modifiedFeedbackContent = feedbackContent.trim();
		String modifiedContactWay = contactWay.trim();

		if (!TextUtil.isEmpty(modifiedFeedbackContent)) {
			if (mType == START_FROM_SETTING)
				QaApplication.getCommonPrefs().saveFeedback(modifiedFeedbackContent);
			else if (mType == START_FROM_JN)
				QaApplication.getCommonPrefs().saveJnCorrection(modifiedFeedbackContent);
			else
				QaApplication.getCommonPrefs().saveGuideComment(modifiedFeedbackContent);
		} else {
			if (mType == START_FROM_SETTING)
				QaApplication.getCommonPrefs().removeFeedback();
			else if (mType == START_FROM_JN)
				QaApplication.getCommonPrefs().removeJnCorrection();
			else
				QaApplication.getCommonPrefs().removeGuideComment();
		}

		if (!TextUtil.isEmpty(modifiedContactWay)) {
			QaApplication.getCommonPrefs().saveContactWay(modifiedContactWay);
			QaApplication.getCommonPrefs().saveIsEmailContactWay(isEmail);
		} else {
			QaApplication.getCommonPrefs().removeContactWay();
			QaApplication.getCommonPrefs().removeIsEamilContactWay();
		}

		// The toast appears only if content or contact was saved, so an empty screen closes
		// silently.
		if (!TextUtil.isEmpty(modifiedFeedbackContent) || !TextUtil.isEmpty(modifiedContactWay)) {
			showToast(R.string.feedback_saved);
		}
	}

	/**
	 * @param activity
	 *            activity
	 */
	public static void startActivityForSetting(Activity activity) {
		// Only the type is set, so mJnId and mGuideName stay null in settings mode.
		Intent intent = new Intent();
		intent.setClass(activity, FeedBackActivity.class);
		intent.putExtra("type", START_FROM_SETTING);
		activity.startActivity(intent);
	}

	/**
	 * @param activity
	 * @param jnId
	 * @param guideName
	 */
	public static void startActivityForJn(Activity activity, String jnId, String guideName) {
		Intent intent = new Intent();
		intent.setClass(activity, FeedBackActivity.class);
		// The ids go through TextUtil.filterNull before being stored as extras.
		intent.putExtra("jnId", TextUtil.filterNull(jnId));
		intent.putExtra("guideName", TextUtil.filterNull(guideName));
		intent.putExtra("type", START_FROM_JN);
		activity.startActivity(intent);
	}

	/**
	 * @param activity
	 * @param guideId
	 * @param guideName
	 * @param uid
	 */
	public static void startActivityForAddComment(Activity activity, String guideId,
			String guideName, String uid) {
		Intent intent = new Intent();
		intent.setClass(activity, FeedBackActivity.class);
		intent.putExtra("type", START_FROM_GUIDE_COMMNET);
		intent.putExtra("jnId", TextUtil.filterNull(guideId));
		intent.putExtra("guideName", TextUtil.filterNull(guideName));
		// "uid" is read straight from the intent in sendFeedBackContent, not in initData.
		intent.putExtra("uid", TextUtil.filterNull(uid));
		activity.startActivity(intent);
	}

}
