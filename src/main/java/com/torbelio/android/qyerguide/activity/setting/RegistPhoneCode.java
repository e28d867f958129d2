/*
 * Code-entry step for a phone number and country code that arrive as intent extras. The resend
 * countdown starts as soon as the content view is built. Resend requests reuse the stored phone
 * and country code, since this screen has no phone field. Submitting requires a non-empty trimmed
 * code, checks it with the server, and launches RegistPhoneFinish with the returned token under
 * RegistPhoneActivity.REQ_REGEIST_PHONE. Any RESULT_OK from a child is passed on, and this screen
 * closes.
 */
package com.torbelio.android.qyerguide.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTask;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.setting.TokenInfo;
import com.torbelio.android.qyerguide.httptask.SettingHttpUtil;
import com.torbelio.android.qyerguide.view.ReSendCodeButtonView;

@Deprecated
public class RegistPhoneCode extends QyerActivity implements //
        View.OnClickListener {

    /**
     * These keys are shared by startActivityForResult, which writes the extras, and initData,
     * which reads them.
     */
    private static final String EXTRA_KEY_STRING_PHONE = "phone";
    private static final String EXTRA_KEY_STRING_COUNTRY_CODE = "country_code";

    String mPhone;
    String mCountryCode;

    EditText mEtCode;
    ReSendCodeButtonView mTvReSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_regeist_phone_code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike RegistPhoneActivity, RESULT_OK on any request code is passed on.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initData() {
        // Missing extras leave these null, and they are passed unchanged into the resend and code
        // check requests.
        mCountryCode = getIntent().getStringExtra(EXTRA_KEY_STRING_COUNTRY_CODE);
        mPhone = getIntent().getStringExtra(EXTRA_KEY_STRING_PHONE);
    }

    @Override
    protected void initTitleView() {
        setStatusBarColor(getResources().getColor(R.color.qa_bg_status_bar_main));
        addTitleMiddleTextViewWithBack(R.string.regist);
    }

    @Override
    protected void initContentView() {
        mEtCode = (EditText) findViewById(R.id.etCode);
        mTvReSend = (ReSendCodeButtonView) findViewById(R.id.qtvReSend);
        // The control is set before startCountdown, so the resend view can already reach the phone
        // and country code when the countdown begins.
        mTvReSend.setControl(reSendControl);
        mTvReSend.setActivity(this);
        mTvReSend.startCountdown(60);

        findViewById(R.id.tvLoginButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvLoginButton) {
            verificationCode();
        }
    }

    ReSendCodeButtonView.IReSendControl reSendControl = new ReSendCodeButtonView.IReSendControl() {

        @Override
        public String getCountry() {
            return mCountryCode;
        }

        @Override
        public String getPhone() {
            return mPhone;
        }

        @Override
        public HttpTaskParams getHttpTaskParams() {
            return SettingHttpUtil.getVerificationCode(mCountryCode, mPhone);
        }

        @Override
        public void statusChange(boolean enable) {}
    };

    private void verificationCode() {
        // The code is trimmed, so whitespace-only input is rejected with the enter-code toast.
        String code = mEtCode.getText().toString().trim();
        boolean codeEmpty = TextUtil.isEmpty(code);
        if (codeEmpty) {
            ToastUtil.showToast(R.string.toast_input_verification_code);
            return;
        }
        HttpTask httpTask = new HttpTask(SettingHttpUtil.getCodeCheck(mCountryCode, mPhone, code));
        httpTask.setListener(new QyerJsonListener<TokenInfo>(TokenInfo.class) {

            @Override
            public void onTaskResult(TokenInfo tokenInfo) {
                // A null result yields an empty token, which is still passed to RegistPhoneFinish.
                String token = tokenInfo != null ? tokenInfo.getToken().getToken() : "";
                RegistPhoneFinish.startActivityForResult(RegistPhoneCode.this, token, RegistPhoneActivity.REQ_REGEIST_PHONE);
            }

            @Override
            public void onTaskFailed(int nResultCode, String msg) {
                // No toast once the screen is closing; a non-empty server message is preferred
                // over the generic error.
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
     * The phone and country code go into extras that initData reads back; a RESULT_OK result
     * arrives only after the finish step succeeds.
     */
    public static void startActivityForResult(Activity context, String phone, String countryCode, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, RegistPhoneCode.class);
        intent.putExtra(EXTRA_KEY_STRING_PHONE, phone);
        intent.putExtra(EXTRA_KEY_STRING_COUNTRY_CODE, countryCode);
        context.startActivityForResult(intent, requestCode);
    }
}
