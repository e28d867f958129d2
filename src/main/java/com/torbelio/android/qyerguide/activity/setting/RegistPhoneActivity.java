/*
 * First step of phone registration. The user picks an area code and enters a phone number, asks
 * the resend button view for an SMS code, then types the code. verificationCode lets the resend
 * view check the phone and requires a non-empty code. It then sends the country code, phone and
 * code to the server and launches RegistPhoneFinish for result with the returned token. When a
 * child screen comes back with RESULT_OK, this screen passes RESULT_OK on and closes, so success
 * reaches the original caller. reSendControl connects the resend view to this screen's area code
 * and phone fields.
 */
package com.torbelio.android.qyerguide.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTask;
import com.androidex.plugin.SoftInputHandler;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.setting.TokenInfo;
import com.torbelio.android.qyerguide.httptask.SettingHttpUtil;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.AreaCodeView;
import com.torbelio.android.qyerguide.view.ReSendCodeButtonView;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

public class RegistPhoneActivity extends QyerActivity implements//
        View.OnClickListener,//
        QaDimenConstant {

    /**
     * onActivityResult accepts RESULT_OK from either request code; REQ_REGEIST_PHONE is public so
     * RegistPhoneCode can launch RegistPhoneFinish with the same code.
     */
    private static final int REQ_REGEIST_EMAIL = 2001;
    public static final int REQ_REGEIST_PHONE = 2002;
    EditText mEtPhone;
    EditText mEtCode;
    private ReSendCodeButtonView mTvReSend;
    AreaCodeView mCountry;
    QaTextProgressDialog mQaTextProgressDialog;
    SoftInputHandler mSoftInputHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_regeist_phone_input);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The progress dialog is dismissed after super.finish(), so closing from the close icon or
        // from a child result both clean it up.
        super.finish();
        QaDialogUtil.dismissDialog(mQaTextProgressDialog);
    }

    @Override
    protected void initData() {
        mSoftInputHandler = new SoftInputHandler(this);
        initProgressDialog();
    }

    @Override
    protected void initTitleView() {
        setStatusBarColor(getResources().getColor(R.color.qa_bg_status_bar_main));
        addTitleMiddleTextView(R.string.regist);
        // The close icon finishes without setting a result, so the caller sees a cancel.
        addTitleLeftImageView(R.drawable.ic_close_white, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {
        mEtPhone = (EditText) findViewById(R.id.etPhone);
        mEtCode = (EditText) findViewById(R.id.etCode);

        mTvReSend = (ReSendCodeButtonView) findViewById(R.id.qtvReSend);
        // The resend view gets the activity and the control; it reads the country and phone
        // through the control when it needs them.
        mTvReSend.setActivity(this);
        mTvReSend.setControl(reSendControl);

        mCountry = (AreaCodeView) findViewById(R.id.qtvCountry);
        final View view = findViewById(R.id.llPhoneDiv);
        // Runs before every draw and sizes the area code popup to the phone row's width plus
        // DP_1_PX * 8; for example, a 900 px row with DP_1_PX of 3 gives 924. A width of 0 before
        // layout is skipped, and returning true lets the draw go ahead.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                int width = view.getWidth();
                if (width > 0) {
                    mCountry.setPopWidth(width + DP_1_PX * 8);
                }
                return true;
            }
        });
        mCountry.addChina();

        findViewById(R.id.tvLoginButton).setOnClickListener(this);
    }

    private void initProgressDialog() {
        if (mQaTextProgressDialog == null) {
            mQaTextProgressDialog = new QaTextProgressDialog(this);
            // Created once and not cancelable; the text is the verification-code string, not the
            // registering one.
            mQaTextProgressDialog.setContentText(R.string.get_verification_code);
            mQaTextProgressDialog.setCancelable(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLoginButton) {
            verificationCode();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK on one of the two child request codes is passed on; a cancel, or any
        // other request code, leaves the user on this screen. super is not called.
        if (resultCode == RESULT_OK && (REQ_REGEIST_PHONE == requestCode || requestCode == REQ_REGEIST_EMAIL)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Built when the activity is constructed, but its methods read mCountry and mEtPhone only when
     * called, so initContentView must have assigned those views before the resend view uses the
     * control.
     */
    ReSendCodeButtonView.IReSendControl reSendControl = new ReSendCodeButtonView.IReSendControl() {

        @Override
        public String getCountry() {
            return mCountry.getCountryCode();
        }

        @Override
        public String getPhone() {
            // Returned untrimmed, unlike the verification code, and the same untrimmed text goes
            // into the code check request.
            return mEtPhone.getText().toString();
        }

        @Override
        public HttpTaskParams getHttpTaskParams() {
            // Built from the same getCountry/getPhone values the resend view reads, so the
            // requested code matches the number shown.
            return SettingHttpUtil.getVerificationCode(getCountry(), getPhone());
        }

        @Override
        public void statusChange(boolean enable) {
            // The resend view chooses when to call this; the phone field's editability simply
            // follows the flag.
            mEtPhone.setEnabled(enable);
        }
    };

    private void verificationCode() {
        // If the resend view rejects the phone number, no request is sent.
        if (!mTvReSend.checkPhone()) {
            return;
        }
        String code = mEtCode.getText().toString().trim();
        boolean codeEmpty = TextUtil.isEmpty(code);
        if (codeEmpty) {
            ToastUtil.showToast(R.string.toast_input_verification_code);
            return;
        }
        HttpTask httpTask = new HttpTask(SettingHttpUtil.getCodeCheck(mCountry.getCountryCode(), mEtPhone.getText()
                .toString(), code));
        httpTask.setListener(new QyerJsonListener<TokenInfo>(TokenInfo.class) {

            @Override
            public void onTaskResult(TokenInfo tokenInfo) {
                // A null result yields an empty token, which is still passed on to
                // RegistPhoneFinish.
                String token = tokenInfo != null ? tokenInfo.getToken().getToken() : "";
                RegistPhoneFinish.startActivityForResult(RegistPhoneActivity.this, token, REQ_REGEIST_PHONE);
            }

            @Override
            public void onTaskFailed(int nResultCode, String msg) {
                // Failure toasts are skipped once the screen is closing; a non-empty server
                // message is preferred over the generic error string.
                if (isFinishing()) {
                    return;
                }
                if (TextUtil.isEmpty(msg)) {
                    showToast(R.string.toast_input_verification_code_error);
                } else {
                    showToast(msg);
                }
            }
        });
        httpTask.execute();
    }

    /**
     * Passes no extras; the caller receives RESULT_OK only after the full registration chain
     * succeeds.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegistPhoneActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
