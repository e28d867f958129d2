/*
 * Last step of phone registration. The user chooses an account name and password, the app
 * registers them with the token from the intent extra, then logs in with the same credentials. A
 * successful login sets RESULT_OK and isSuccess, so finish() plays the slide-down exit instead of
 * the sideways one. A failed registration shows a message and keeps the form open. A failed
 * follow-up login closes the screen without a result, using the sideways exit.
 */
package com.torbelio.android.qyerguide.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.androidex.plugin.SoftInputHandler;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.manager.user.User;
import com.torbelio.android.qyerguide.manager.user.UserManager;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

public class RegistPhoneFinish extends QyerActivity implements //
        View.OnClickListener,//
        UmengEvent {

    private static final String EXTRA_KEY_STRING_TOKEN = "token";

    EditText mAccount;
    EditText mPassword;
    QaTextProgressDialog mQaTextProgressDialog;
    SoftInputHandler mSoftInputHandler;
    /**
     * Read only by finish(); it is set to true just before finish() on a successful login and
     * picks the exit animation.
     */
    boolean isSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_regeist_phone_finish);
    }

    @Override
    protected void initData() {
        mSoftInputHandler = new SoftInputHandler(this);
    }

    @Override
    protected void initTitleView() {
        setStatusBarColor(getResources().getColor(R.color.qa_bg_status_bar_main));
        addTitleMiddleTextViewWithBack(R.string.regist);
    }

    @Override
    protected void initContentView() {
        mAccount = (EditText) findViewById(R.id.etAccount);
        mPassword = (EditText) findViewById(R.id.etPassword);
        findViewById(R.id.tvButton).setOnClickListener(this);
        // The dialog is created here rather than in initData, but still before the button can
        // trigger regist().
        initProgressDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvButton) {
            regist();
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition comes after super.finish() so it sets this screen's exit
        // animation. The keyboard and dialog are cleaned up on every close path.
        super.finish();
        hideKeyBoard();
        QaDialogUtil.dismissDialog(mQaTextProgressDialog);
        if (isSuccess) {
            overridePendingTransition(R.anim.zslide_stay, R.anim.anim_slide_out_down);
        } else {
            overridePendingTransition(R.anim.anim_leftout_to_right, R.anim.anim_in_to_rightout);
        }
    }

    private void initProgressDialog() {
        if (mQaTextProgressDialog == null) {
            mQaTextProgressDialog = new QaTextProgressDialog(this);
            mQaTextProgressDialog.setContentText(R.string.registing);
            mQaTextProgressDialog.setCancelable(false);
        }
    }

    private void regist() {
        // The keyboard is hidden on every tap, including when validation then fails.
        hideKeyBoard();
        final String account = mAccount.getText().toString().trim();
        final String password = mPassword.getText().toString().trim();
        boolean accountIsEmpty = TextUtil.isEmpty(account);
        boolean passwordIsEmpty = TextUtil.isEmpty(password);

        if (accountIsEmpty) {
            showToast(R.string.toast_input_finish);
        } else if (passwordIsEmpty) {
            showToast(R.string.toast_input_finish);
        } else {
            mQaTextProgressDialog.show();
            // The token is read from the intent at submit time; it can be an empty string when the
            // previous step got no token info, and it is passed on unchanged.
            final String token = getIntent().getStringExtra(EXTRA_KEY_STRING_TOKEN);
            QaApplication.getUserManager().registerByUserMobile(token, account, password, new UserManager.LoginCallback() {

                @Override
                public void onLoginResult(User user) {
                    // After registration succeeds, this logs in with the trimmed account name and
                    // password captured above; the User from registration is ignored.
                    QaApplication.getUserManager().loginByUserName(account, password, new UserManager.LoginCallback() {

                        @Override
                        public void onLoginPre() {

                        }

                        @Override
                        public void onLoginResult(User user) {
                            // The isFinishing check comes before setResult here, so a screen that
                            // is already closing records no RESULT_OK.
                            if (isFinishing()) {
                                return;
                            }
                            QaDialogUtil.cancelDialog(mQaTextProgressDialog);
                            setResult(RESULT_OK);
                            isSuccess = true;
                            finish();
                        }

                        @Override
                        public void onLoginFailed(int nResultCode, String msg) {
                            if (isFinishing()) {
                                return;
                            }
                            // The dialog is not cancelled in this branch; finish() dismisses it.
                            // With isSuccess still false, the sideways exit animation plays.
                            finish();
                        }
                    });
                }

                @Override
                public void onLoginPre() {

                }

                @Override
                public void onLoginFailed(int nResultCode, String msg) {
                    if (isFinishing()) {
                        return;
                    }
                    QaDialogUtil.cancelDialog(mQaTextProgressDialog);
                    // An empty message falls back to the generic registration error; the dialog is
                    // cancelled and the form stays open.
                    if (TextUtil.isEmpty(msg)) {
                        showToast(R.string.toast_regist_error);
                    } else {
                        showToast(msg);
                    }
                }
            });
        }
    }

    /**
     * Called from both regist() and finish(), so the keyboard is hidden on submit and on every
     * close.
     */
    private void hideKeyBoard() {
        mSoftInputHandler.hideSoftInput(mAccount);
        mSoftInputHandler.hideSoftInput(mPassword);
    }

    /**
     * A null or empty token is stored as-is; regist() reads it back with the same key.
     */
    public static void startActivityForResult(Activity context, String token, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, RegistPhoneFinish.class);
        intent.putExtra(EXTRA_KEY_STRING_TOKEN, token);
        context.startActivityForResult(intent, requestCode);
    }
}
