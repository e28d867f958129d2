/*
 * Registers an account from an email, an account name and a password, then signs in with that
 * account name and password. Registration starts only when all three trimmed fields are non-empty.
 * While the user manager's asynchronous register call and the follow-up login run, a
 * non-cancelable progress dialog stays up. A successful login sets RESULT_OK and closes the
 * screen. A failed registration shows the server message, or a generic error, and leaves the form
 * open for another try. Every exit goes through finish(), which hides the keyboard and dismisses
 * the dialog.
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

/**
 * 注册activity
 *
 */
@Deprecated
public class RegistEmailActivity extends QyerActivity implements //
        View.OnClickListener,//
        UmengEvent {

    EditText mEtEmail;
    EditText mEtAccount;
    EditText mEtPassword;
    /**
     * regeist() calls show() on this without a null check, so initProgressDialog must have created
     * it before the register button can be tapped.
     */
    QaTextProgressDialog mQaTextProgressDialog;
    /**
     * Created in initData; finish() uses it on all three fields, so it must exist before the
     * screen can close.
     */
    SoftInputHandler mSoftInputHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_regeist_email);
    }

    @Override
    protected void initData() {
        mSoftInputHandler = new SoftInputHandler(this);
        initProgressDialog();
    }

    @Override
    protected void initTitleView() {
        setStatusBarColor(getResources().getColor(R.color.qa_bg_status_bar_main));
        addTitleMiddleTextViewWithBack(R.string.regist);
    }

    @Override
    protected void initContentView() {
        mEtEmail = (EditText) findViewById(R.id.etEmail);
        mEtAccount = (EditText) findViewById(R.id.etAccount);
        mEtPassword = (EditText) findViewById(R.id.etPassword);

        findViewById(R.id.tvRegeistButton).setOnClickListener(this);
        findViewById(R.id.tvChangeLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvRegeistButton) {
            regeist();
        } else if (v.getId() == R.id.tvChangeLogin) {
            finish();
        }
    }

    private void initProgressDialog() {
        // The null guard makes repeated calls harmless; because the dialog is not cancelable, Back
        // cannot dismiss it while a request is pending.
        if (mQaTextProgressDialog == null) {
            mQaTextProgressDialog = new QaTextProgressDialog(this);
            mQaTextProgressDialog.setContentText(R.string.registing);
            mQaTextProgressDialog.setCancelable(false);
        }
    }

    private void regeist() {
        // Every value is trimmed, the password included, so whitespace-only input counts as empty
        // and surrounding spaces are never sent.
        final String email = mEtEmail.getText().toString().trim();
        final String account = mEtAccount.getText().toString().trim();
        final String password = mEtPassword.getText().toString().trim();
        boolean emailIsEmpty = TextUtil.isEmpty(email);
        boolean accountIsEmpty = TextUtil.isEmpty(account);
        boolean passwordIsEmpty = TextUtil.isEmpty(password);

        // All three empty checks show the same toast, so the order of the checks never changes the
        // message.
        if (emailIsEmpty) {
            showToast(R.string.toast_input_finish);
        } else if (accountIsEmpty) {
            showToast(R.string.toast_input_finish);
        } else if (passwordIsEmpty) {
            showToast(R.string.toast_input_finish);
        } else {
            mQaTextProgressDialog.show();
            // The catch covers only exceptions thrown while starting the registration; failures
            // reported later arrive in onLoginFailed instead.
            try {
                QaApplication.getUserManager().registerByUserEmail(email, account, password, new UserManager.LoginCallback() {

                    @Override
                    public void onLoginResult(User user) {
                        // After registration succeeds, this logs in with the account name rather
                        // than the email, using the final copies captured above; the User from
                        // registration is not used.
                        QaApplication.getUserManager().loginByUserName(account, password, new UserManager.LoginCallback() {

                            @Override
                            public void onLoginPre() {

                            }

                            @Override
                            public void onLoginResult(User user) {
                                // setResult runs before the isFinishing check, so RESULT_OK is
                                // recorded even when the activity is already closing.
                                setResult(Activity.RESULT_OK);
                                if (isFinishing()) {
                                    return;
                                }
                                QaDialogUtil.cancelDialog(mQaTextProgressDialog);
                                finish();
                            }

                            @Override
                            public void onLoginFailed(int nResultCode, String msg) {
                                if (isFinishing()) {
                                    return;
                                }
                                // A failed follow-up login still closes the screen without
                                // RESULT_OK; the still-showing dialog is dismissed inside
                                // finish().
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onLoginPre() {

                    }

                    @Override
                    public void onLoginFailed(int nResultCode, String msg) {
                        // Once the screen has started closing, the dialog and toasts are left
                        // alone.
                        if (isFinishing()) {
                            return;
                        }
                        QaDialogUtil.cancelDialog(mQaTextProgressDialog);
                        // An empty server message falls back to the generic registration error.
                        // The dialog is cancelled but the screen stays open, so the user can edit
                        // and resubmit.
                        if (TextUtil.isEmpty(msg)) {
                            showToast(R.string.toast_regist_error);
                        } else {
                            showToast(msg);
                        }
                    }
                });
            } catch (Exception e) {
                QaDialogUtil.cancelDialog(mQaTextProgressDialog);
                showToast(R.string.toast_regist_error);
            }
        }
    }

    @Override
    public void finish() {
        // The keyboard is hidden for each field before super.finish(), and the dialog is dismissed
        // afterwards, so a dialog left over from a pending request does not outlive the activity.
        mSoftInputHandler.hideSoftInput(mEtEmail);
        mSoftInputHandler.hideSoftInput(mEtAccount);
        mSoftInputHandler.hideSoftInput(mEtPassword);
        super.finish();
        QaDialogUtil.dismissDialog(mQaTextProgressDialog);
    }

    /**
     * Passes no extras. The caller receives RESULT_OK on requestCode only after registration and
     * login both succeed.
     */
    public static void startActivityForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, RegistEmailActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
