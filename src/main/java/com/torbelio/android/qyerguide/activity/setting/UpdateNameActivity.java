/*
 * Lets the user edit the name carried in an SNSBean, then logs in again through OAuth with the
 * edited name. The caller passes the bean as a JSON string in the launch intent. initData parses
 * it and builds the progress dialog. initContentView fills the text field from the bean and adds a
 * watcher that shows the clear control only while there is text. The button trims and checks the
 * name, writes it back into the bean and calls the user manager's doOauthLogin; success returns
 * RESULT_OK and finishes, while failure shows the server's message and keeps the screen open.
 */
package com.torbelio.android.qyerguide.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.authorize.SNSBean;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.manager.user.User;
import com.torbelio.android.qyerguide.manager.user.UserManager;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

public class UpdateNameActivity extends QyerActivity implements View.OnClickListener, UmengEvent {
    private EditText mEtUsername;
    private View mDel;
    private SNSBean mSNSBean;
    private QaTextProgressDialog mProgressDialog;

    /**
     * Intent key shared by startUpdateNameActivityForResult, which writes the bean JSON, and
     * initData, which reads it back; both sides must use this same key.
     */
    private static String EXTRA_KEY_STRING_SNSBEAN = "intent_snsbean";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_user_update_name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dismissing the dialog here means a dialog still showing is not left attached to a closing
     * window, whichever path ends the activity.
     */
    @Override
    public void finish() {
        super.finish();
        QaDialogUtil.dismissDialog(mProgressDialog);
    }

    @Override
    protected void initData() {
        // The bean must be present in the intent, because initContentView and doQyerLogin both use
        // mSNSBean without a null check.
        mSNSBean = JSON.parseObject(getIntent().getStringExtra(EXTRA_KEY_STRING_SNSBEAN), SNSBean.class);
        mProgressDialog = new QaTextProgressDialog(this);
        mProgressDialog.setContentText(R.string.modify);
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.login_name_update);
    }

    @Override
    protected void initContentView() {
        mEtUsername = (EditText) findViewById(R.id.etAccount);
        // This relies on initData having already parsed mSNSBean; the field starts with the bean's
        // current name.
        mEtUsername.setText(mSNSBean.getSnsName());
        mEtUsername.addTextChangedListener(mDelTextWatcher);

        mDel = findViewById(R.id.vDel);
        mDel.setOnClickListener(this);
        findViewById(R.id.btLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btLogin) {
            doQyerLogin();
        } else if (viewId == R.id.vDel) {
            // Emptying the field fires mDelTextWatcher, which hides the clear control again.
            mEtUsername.setText("");

        }
    }

    private void doQyerLogin() {
        // A name of only spaces counts as empty: "   " trims to "", so a toast shows and no
        // request is sent.
        if (TextUtils.isEmpty(mEtUsername.getText().toString().trim())) {
            showToast(getString(R.string.toast_input_finish));
            return;
        }

        // The trimmed text is stored, so "  Ann " is sent as "Ann".
        mSNSBean.setSnsName(mEtUsername.getText().toString().trim());
        login();
    }

    private void login() {
        mProgressDialog.show();
        QaApplication.getUserManager().doOauthLogin(mSNSBean, new UserManager.LoginCallback() {
            @Override
            public void onLoginResult(User user) {
                // The login reply can arrive after the user has left the screen, so a finishing
                // activity skips the toast, result and dialog work.
                if (isFinishing()) {
                    return;
                }
                showToast(R.string.toast_login_ok);
                // The result is set before finish() so the caller's onActivityResult receives
                // RESULT_OK.
                setResult(RESULT_OK);
                QaDialogUtil.cancelDialog(mProgressDialog);
                finish();
            }

            @Override
            public void onLoginPre() {

            }

            @Override
            public void onLoginFailed(int errorCode, String description) {
                if (isFinishing()) {
                    return;
                }
                QaDialogUtil.cancelDialog(mProgressDialog);
                // The failure description may be a JSON SNSBean with error info; if parsing throws
                // or gives no error info, the raw description is shown instead.
                SNSBean snsBean = null;
                try {
                    snsBean = JSON.parseObject(description, SNSBean.class);
                } catch (Exception e) {
                }
                if (snsBean != null && !TextUtil.isEmpty(snsBean.getErrorInfo())) {
                    ToastUtil.showToast(snsBean.getErrorInfo());
                } else {
                    showToast(description);
                }
            }
        }, true);
    }

    private TextWatcher mDelTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear control is visible only while the field has text, so it never shows for an
            // empty field.
            if (!TextUtil.isEmpty(s)) {
                ViewUtil.showView(mDel);
            } else {
                ViewUtil.hideView(mDel);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * snsBean must be an SNSBean serialized as JSON, because initData parses it back with
     * fastjson.
     */
    public static void startUpdateNameActivityForResult(Activity activity, String snsBean, int requestCode) {
        Intent intent = new Intent(activity, UpdateNameActivity.class);
        intent.putExtra(EXTRA_KEY_STRING_SNSBEAN, snsBean);
        activity.startActivityForResult(intent, requestCode);
    }
}
