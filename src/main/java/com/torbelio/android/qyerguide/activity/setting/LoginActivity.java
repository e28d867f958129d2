/*
 * Shows the login screen, checks typed credentials and signs the user in by email, account or
 * phone password, or through Weibo, QQ or Weixin authorization. Field input goes through
 * getLoginInfo and doLogin to UserManager, and third-party results arrive in
 * mBaseAuthorizeListener, which passes an SNSBean on to doOauthLogin. Both paths report to the
 * shared loginCallback. That callback drives the shared progress dialog and finishes the activity
 * with RESULT_OK. mLoginType records which button started the attempt, and later steps branch on
 * it. The static starters first try one-tap token login and fall back to LoginFragmentActivity
 * only when that attempt fails.
 */
package com.torbelio.android.qyerguide.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidex.plugin.SoftInputHandler;
import com.androidex.util.ActivityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.auth.manager.AccountListener;
import com.torbelio.android.auth.util.LoginAuthUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.authorize.AuthorizeData;
import com.torbelio.android.lib.authorize.AuthorizeListener;
import com.torbelio.android.lib.authorize.QQAuthorizeUtil;
import com.torbelio.android.lib.authorize.SNSBean;
import com.torbelio.android.lib.authorize.WeiboAuthorizeUtil;
import com.torbelio.android.lib.authorize.WeixinAuthorizeUtil;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.AuthorizeConsts;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.adapter.setting.CountryCodeAdapter;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.manager.user.User;
import com.torbelio.android.qyerguide.manager.user.UserManager;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.AreaCodeView;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

/**
 * The account and phone panels share one screen. Only one panel is visible at a time, and its
 * visibility decides which fields are read and which login call is made.
 */
public class LoginActivity extends QyerActivity implements View.OnClickListener, UmengEvent, QaDimenConstant {

    private View               mTvForgetPassword;
    private View               mBnLogin;
    private TextView           mTvChangeLogin;
    private EditText           mEtPhoneAccount;
    private EditText           mEtPhonePassword;
    private EditText           mEtAccount;
    private EditText           mEtAccountPassword;
    private RelativeLayout     mRlPhoneDiv;
    private RelativeLayout     mRlAccountDiv;
    /**
     * Supplies the selected calling code for phone login. Its popup width is kept in step with the
     * phone panel's width.
     */
    private AreaCodeView       mPhoneCountryNum;
    /**
     * Created in initData. Both hideKeyBoard and the scroll-view touch listener check it or use
     * it.
     */
    private SoftInputHandler   mSoftInputHandler;

    private QQAuthorizeUtil            mQQAuthorizeUtil;
    private WeiboAuthorizeUtil         mWeiboAuthorizeUtil;
    private WeixinAuthorizeUtil        mWeixinAuthorizeUtil;
    private QaTextProgressDialog       mQaTextProgressDialog;
    /**
     * Used both for the registration screen and for the update-name screen opened after login
     * failure code 20325. That is why onActivityResult treats a result for this code as a
     * completed login.
     */
    private static final int REQ_CODE_REGEIST = 1001;
    private static final int REQ_CODE_UPDATENAME = 1003;
    private static final int REQ_CODE_TOPICDETAIL = 1004;


    private boolean isSetPopWidth = false;
    /**
     * 0，未选择；
     * R.id.tvLoginButton 账号登录；
     * R.id.ibQQ qq登录；
     * R.id.ibWeibo weibo登录；
     * R.id.ibWeixin 微信登录；
     */
    private int     mLoginType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_user_login);
    }



    /**
     * Dismisses the shared progress dialog after finishing, so no dialog is left showing on a
     * window that is going away.
     */
    @Override
    public void finish() {
        super.finish();
        if (mQaTextProgressDialog != null) {
            mQaTextProgressDialog.dismiss();
        }
    }

    @Override
    protected void initData() {
        // Must run before any touch or hideKeyBoard call. Both of those use the handler to hide
        // the keyboard.
        mSoftInputHandler = new SoftInputHandler(this);
    }

    @Override
    protected void initTitleView() {
        setStatusBarColor(getResources().getColor(R.color.qa_bg_status_bar_main));
        addTitleMiddleTextViewWithBack(R.string.account);

        // The register button is inflated with no parent and added to the title bar. Its result
        // comes back through REQ_CODE_REGEIST.
        View v = getLayoutInflater().inflate(R.layout.view_setting_regeist_button, null);
        addTitleRightView(v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistPhoneActivity.startActivityForResult(LoginActivity.this, REQ_CODE_REGEIST);
            }
        });
    }

    @Override
    protected void initContentView() {
        mRlPhoneDiv = (RelativeLayout) findViewById(R.id.rlPhoneDiv);
        mPhoneCountryNum = (AreaCodeView) findViewById(R.id.tvPhoneCountryNum);
        final View areaRegion = findViewById(R.id.rlPhoneDiv);
        // Stays registered, so the popup width is recomputed on every pre-draw pass. Returning
        // true lets each draw go ahead. The width check skips passes made before layout has given
        // the panel a size.
        areaRegion.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (areaRegion.getWidth() > 0) {
                    // The popup is 8 dp wider than the phone panel. For example, a 300 px panel
                    // with DP_1_PX of 3 gives 324 px.
                    mPhoneCountryNum.setPopWidth(areaRegion.getWidth() + DP_1_PX * 8);
                }
                return true;
            }
        });
        mEtPhoneAccount = (EditText) findViewById(R.id.etPhoneAccount);
        mEtPhonePassword = (EditText) findViewById(R.id.etPhonePassword);
        mRlAccountDiv = (RelativeLayout) findViewById(R.id.rlAccountDiv);
        mEtAccount = (EditText) findViewById(R.id.etAccount);
        mEtAccountPassword = (EditText) findViewById(R.id.etAccountPassword);
        mTvForgetPassword = findViewById(R.id.tvForgetPassword);
        mBnLogin = findViewById(R.id.tvLoginButton);
        mTvChangeLogin = (TextView) findViewById(R.id.tvChangeLogin);

        mBnLogin.setOnClickListener(this);
        mTvChangeLogin.setOnClickListener(this);

        mTvForgetPassword.setOnClickListener(this);
        findViewById(R.id.ibWeibo).setOnClickListener(this);
        findViewById(R.id.ibQQ).setOnClickListener(this);
        findViewById(R.id.ibWeixin).setOnClickListener(this);

        View vAccountDel = findViewById(R.id.vAccountDel);
        vAccountDel.setOnClickListener(this);
        View vPassWordDel = findViewById(R.id.vPassWordDel);
        vPassWordDel.setOnClickListener(this);
        View vPhoneDel = findViewById(R.id.vPhoneDel);
        vPhoneDel.setOnClickListener(this);
        View vPhonePasswordDel = findViewById(R.id.vPhonePasswordDel);
        vPhonePasswordDel.setOnClickListener(this);

        // Each watcher shows its clear button only while its field holds text. The matching
        // onClick case empties that field.
        mEtPhoneAccount.addTextChangedListener(new TextChangeShowDelIcon(vPhoneDel));
        mEtPhonePassword.addTextChangedListener(new TextChangeShowDelIcon(vPhonePasswordDel));
        mEtAccount.addTextChangedListener(new TextChangeShowDelIcon(vAccountDel));
        mEtAccountPassword.addTextChangedListener(new TextChangeShowDelIcon(vPassWordDel));

        // Any touch on the scroll area hides the keyboard. Returning false leaves the touch
        // unconsumed, so scrolling still works.
        findViewById(R.id.svDiv).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSoftInputHandler.hideSoftInput(mEtPhonePassword);
                return false;
            }
        });

    }

    /**
     * Results other than RESULT_OK are ignored, so a cancelled child screen leaves this login
     * screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_CODE_REGEIST:
                // The user has to be logged in at this point, because the stored user's Weibo
                // token fields are read without a null check. The token is saved only when the
                // attempt began with the Weibo button.
                User user = QaApplication.getUserManager().getUser();
                if (mLoginType == R.id.ibWeibo) {
                    WeiboAuthorizeUtil.saveOauth(user.getAccessToken(), user.getUid(), user.getExpiresIn(), user.getUsername());
                }
                setResult(RESULT_OK);
                finish();
                break;
            case REQ_CODE_TOPICDETAIL:
            case REQ_CODE_UPDATENAME:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * One handler serves every clickable view. It dispatches on the view id, and ids not listed
     * here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibWeibo:
                startAuthorizeWeiBoLogin();
                break;
            case R.id.tvLoginButton:
                toLogin();
                break;
            case R.id.ibQQ:
                startAuthorizeQQLogin();
                break;
            case R.id.ibWeixin:
                startAuthorizeWeixinSSO();
                break;
            case R.id.tvChangeLogin:
                changeLoginView();
                break;
            case R.id.tvForgetPassword:
                // Opens a different password-recovery page depending on the mode. The email
                // variant is used only when isEmailLogin holds.
                ActivityUtil.startUriActivity(this, isEmailLogin() ? "http://login.example/getpass.php?op=email" : "http://login.example/getpass.php", true);
                break;
            case R.id.vAccountDel:
                delEditTextView(mEtAccount);
                break;
            case R.id.vPassWordDel:
                delEditTextView(mEtAccountPassword);
                break;
            case R.id.vPhoneDel:
                delEditTextView(mEtPhoneAccount);
                break;
            case R.id.vPhonePasswordDel:
                delEditTextView(mEtPhonePassword);
                break;
            default:
                break;
        }
    }

    /**
     * Clearing the text triggers the field's TextChangeShowDelIcon, which hides the clear button
     * again.
     */
    private void delEditTextView(EditText editText) {
        editText.setText("");
    }

    /**
     * Hides the keyboard for whichever pair of fields the current mode is using. The null checks
     * let it be called before initData or initContentView have run.
     */
    private void hideKeyBoard() {
        if(mSoftInputHandler == null) return;
        if (isEmailLogin()) {
            if(mEtAccount != null) {
                mSoftInputHandler.hideSoftInput(mEtAccount);
            }
            if(mEtAccountPassword != null) {
                mSoftInputHandler.hideSoftInput(mEtAccountPassword);
            }
        } else {
            if(mEtPhoneAccount != null) {
                mSoftInputHandler.hideSoftInput(mEtPhoneAccount);
            }
            if(mEtPhonePassword != null) {
                mSoftInputHandler.hideSoftInput(mEtPhonePassword);
            }
        }
    }

    /**
     * Records Weibo as the login type before authorizing, because later steps check it to decide
     * whether to save the token. The authorizer is created lazily and reused on later taps.
     */
    private void startAuthorizeWeiBoLogin() {
        mLoginType = R.id.ibWeibo;
        if (mWeiboAuthorizeUtil == null) {
            mWeiboAuthorizeUtil = new WeiboAuthorizeUtil(mBaseAuthorizeListener, this, new AuthorizeConsts());
        }
        mWeiboAuthorizeUtil.startLogin();
    }

    /**
     * Skips the dialog once the activity is finishing, because finish itself dismisses it.
     */
    private void cancelDialog() {
        if (isFinishing()) {
            return;
        }
        QaDialogUtil.cancelDialog(mQaTextProgressDialog);
    }

    private void startAuthorizeWeixinSSO() {
        mLoginType = R.id.ibWeixin;
        if (mWeixinAuthorizeUtil == null) {
            mWeixinAuthorizeUtil = new WeixinAuthorizeUtil(this, mBaseAuthorizeListener, new AuthorizeConsts());
        }
        mWeixinAuthorizeUtil.startLogin();
    }

    private void startAuthorizeQQLogin() {
        mLoginType = R.id.ibQQ;
        if (mQQAuthorizeUtil == null) {
            mQQAuthorizeUtil = new QQAuthorizeUtil(this, mBaseAuthorizeListener, new AuthorizeConsts());
        }
        mQQAuthorizeUtil.startLogin();
    }

    /**
     * Receives the results of all three third-party authorizers. mProgress is its own dialog for
     * the authorization page, separate from the activity's login dialog.
     */
    AuthorizeListener mBaseAuthorizeListener = new AuthorizeListener() {

        private QaTextProgressDialog mProgress;

        @Override
        public void onPre(Activity mActivity) {
            mProgress = new QaTextProgressDialog(mActivity);
            mProgress.setContentText(R.string.loading_oauth_page);
            mProgress.show();
        }

        // The unqualified cancelDialog calls in this class resolve to the listener's own method
        // below, which dismisses mProgress rather than the activity's dialog.
        @Override
        public void onCallBack(int code, Object result, String subMessage) {
            /*	1000:LoginSuccess；
                -1003:AuthFail；
                -1004:NoNetWork；
                -1001:LoginCancel；
                * */
            if (code == -1003) {
                ToastUtil.showToast(R.string.toast_weibosdk_demo_auth_failed);
                cancelDialog();
            } else if (code == 1000) {
                // The result can arrive as AuthorizeData, which is copied field by field into a
                // new SNSBean, or already as an SNSBean, which is passed on unchanged. Either way
                // the login outcome returns through loginCallback.
                if (result instanceof AuthorizeData) {
                    AuthorizeData authorizeData = (AuthorizeData) result;
                    SNSBean snsBean = new SNSBean();
                    snsBean.setSnsType("qq");
                    snsBean.setSnsTokean(authorizeData.getAccess_token());
                    snsBean.setSnsUserId(authorizeData.getUid());
                    snsBean.setExpiresTime(authorizeData.getExpires_in());
                    snsBean.setSnsName(authorizeData.getUserName());
                    UserManager.getInstance(LoginActivity.this).doOauthLogin(snsBean, loginCallback, false);
                } else if (result instanceof SNSBean) {
                    SNSBean bean = (SNSBean) result;
                    UserManager.getInstance(LoginActivity.this).doOauthLogin(bean, loginCallback, false);
                    if (mLoginType == R.id.ibWeibo) {
                        //本地化保存weibo token
                        WeiboAuthorizeUtil.saveOauth(bean.getSnsTokean(), bean.getSnsUserId(), bean.getExpiresTime(), bean.getSnsName());
                    }
                }
                // Logs the success event with the caller's class name, taken from the "name"
                // intent extra. The extra is null when the caller did not set it.
                UmengAgent.onEvent(LoginActivity.this, "loginSucFrom", "Activity_Name", getIntent().getStringExtra("name"));
            } else if (code == -1004) {
                ToastUtil.showToast(R.string.toast_common_no_network);
            } else if (code == -1001) {
                ToastUtil.showToast(R.string.toast_weibosdk_demo_auth_canceled);
            } else if (code == 2001) {
                // For code 2001, the shared login dialog is shown unless the activity is already
                // finishing.
                if (isFinishing()) {
                    return;
                }
                initProgressDialog();
                mQaTextProgressDialog.show();
            } else if (code == -1005) {
                ToastUtil.showToast(getString(R.string.toast_share_weixin));
            }
        }

        // Clearing mProgress after dismissal means a later onPre builds a fresh dialog.
        @Override
        public void cancelDialog() {
            QaDialogUtil.cancelDialog(mProgress);
            mProgress = null;
        }
    };

    /**
     * Shared by password and third-party login. Each callback first returns early if the activity
     * is finishing, so it never touches a dialog or starts a screen after the activity has closed.
     */
    UserManager.LoginCallback loginCallback = new UserManager.LoginCallback() {
        @Override
        public void onLoginPre() {
            if (isFinishing()) {
                return;
            }
            initProgressDialog();
            mQaTextProgressDialog.show();
        }

        @Override
        public void onLoginResult(User user) {
            if (isFinishing()) {
                return;
            }
            QaDialogUtil.cancelDialog(mQaTextProgressDialog);
            // A password login (login type set by toLogin) whose user has no bound phone opens the
            // account security screen instead of the success toast. Either way this activity
            // finishes with RESULT_OK.
            if (mLoginType == R.id.tvLoginButton && !user.is_bind_phone()) {
                AccountSecurityActivity.startActivity(LoginActivity.this);
            } else {
                ToastUtil.showToast(R.string.toast_login_ok);
            }
            setResult(RESULT_OK);
            UmengAgent.onEvent(LoginActivity.this, "loginSucFrom", "Activity_Name", getIntent().getStringExtra("name"));
            finish();
        }

        @Override
        public void onLoginFailed(int resultCode, String failInfo) {
            if (isFinishing()) {
                return;
            }
            QaDialogUtil.cancelDialog(mQaTextProgressDialog);
            // Failure code 20325 opens the update-name screen with failInfo and REQ_CODE_REGIEST.
            // A successful result from that screen then finishes this one. Any other failure shows
            // the server text, or a generic message when the text is empty.
            if (resultCode == 20325) {
                UpdateNameActivity.startUpdateNameActivityForResult(LoginActivity.this, failInfo, REQ_CODE_REGEIST);
            } else if (!TextUtil.isEmpty(failInfo)) {
                showToast(failInfo);
            } else {
                showToast(R.string.toast_Login_faild);
            }

        }
    };

    /**
     * 切换邮箱手机登录界面
     */
    private void changeLoginView() {
        // Flips between the two panels. If the account panel is showing, it slides out and the
        // phone panel is shown; otherwise the reverse happens. The switch label is set to name the
        // mode chosen for each case.
        boolean isAnawLogin = isAccountLogin();
        Animation inAnim;
        Animation outAnim;
        int transTitleText;
        int showAnawLogin;
        int goneAccountLogin;
        if (isAnawLogin) {
            transTitleText = R.string.email_acount_login;
            inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_in_to_leftout);
            outAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_rightout_to_in);
            showAnawLogin = View.GONE;
            goneAccountLogin = View.VISIBLE;
        } else {
            transTitleText = R.string.phone_login;
            inAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_leftout_to_right);
            outAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_in_to_rightout);
            showAnawLogin = View.VISIBLE;
            goneAccountLogin = View.GONE;
        }
        // The animations start before the visibility changes, so both panels take part in the
        // transition.
        mRlAccountDiv.startAnimation(inAnim);
        mRlPhoneDiv.startAnimation(outAnim);
        mRlAccountDiv.setVisibility(showAnawLogin);
        mRlPhoneDiv.setVisibility(goneAccountLogin);
        mTvChangeLogin.setText(transTitleText);
    }



    /**
     * Built once and reused for every attempt. Setting it non-cancelable keeps the user from
     * dismissing it while a request is running.
     */
    private void initProgressDialog(){
        if (mQaTextProgressDialog == null) {
            mQaTextProgressDialog = new QaTextProgressDialog(this);
            mQaTextProgressDialog.setContentText(R.string.logining);
            mQaTextProgressDialog.setCancelable(false);
        }
    }

    /**
     * 登录
     */
    private void toLogin() {
        // Set before validation, so it records the button even when the input is rejected.
        mLoginType = R.id.tvLoginButton;
        //登录前验证输入
        String[] loginInfo = getLoginInfo();
        if (loginInfo != null) {
            doLogin(loginInfo[0], loginInfo[1]);
        }
    }

    /**
     * 调用登录方式，邮箱登录或手机号登录。
     *
     * @param userName
     * @param password
     */
    private void doLogin(String userName, String password) {
        // In email mode the raw field text is re-read here rather than taken from the arguments.
        // getLoginInfo returns the same untrimmed strings in that case.
        if (isEmailLogin()) {// 邮箱登陆
            QaApplication.getUserManager().loginByUserName(mEtAccount.getText().toString(), mEtAccountPassword.getText()
                    .toString(), loginCallback);
        } else {
            // userName is the "code-phone" string built in getLoginInfo, so account-panel logins
            // with a numeric account also go through this call.
            QaApplication.getUserManager().loginByUserMobile(userName, password, loginCallback);
        }
    }

    /**
     * 获取登录信息，根据不同的登录状况，
     *
     * @return String[] 0：userName;1:passWord
     */
    private String[] getLoginInfo() {
        String userName = null;
        String passWord = null;
        String phone = null;
        String countryCode = null;
        int showToastId = R.string.toast_input_finish;
        if (isEmailLogin()) {// 邮箱登陆
            userName = mEtAccount.getText().toString().trim();
            // Email mode requires an "@" in the trimmed account. Without one, a prompt asks for an
            // email or phone.
            if (userName.indexOf("@") < 0) {// 邮箱格式错误
                showToastId = R.string.toast_input_email_phone_pls;
            } else {
                boolean isUserNameEmpty = TextUtil.isEmpty(userName);
                boolean isPasswordEmpty = TextUtil.isEmpty(mEtAccountPassword.getText().toString().trim());
                if (!isUserNameEmpty && !isPasswordEmpty) {
                    userName = mEtAccount.getText().toString();
                    passWord = mEtAccountPassword.getText().toString();
                    return new String[]{userName, passWord};
                }
            }
        } else {
            // Reached when the account panel shows a numeric account, or when the phone panel is
            // showing. Account-panel numbers get the fixed code "86", and their password is not
            // trimmed.
            if (isAccountLogin()) {
                //账号密码登录
                phone = mEtAccount.getText().toString();
                passWord = mEtAccountPassword.getText().toString();
                countryCode = "86";
            } else {
                //手机登录
                phone = mEtPhoneAccount.getText().toString().trim();
                passWord = mEtPhonePassword.getText().toString().trim();
                // The phone panel's code comes from the area-code view, mapped to its short form
                // by CountryCodeAdapter. The number and password are trimmed.
                countryCode = CountryCodeAdapter.getSimpleCountryCode(mPhoneCountryNum.getCountryCode());
            }
            boolean isPhoneEmpty = TextUtil.isEmpty(phone);
            boolean isPasswordError = TextUtil.isEmpty(passWord);
            // Numbers whose code equals the china_code string must be exactly 11 characters long.
            // Codes that differ from it skip the length check.
            if (isPhoneEmpty || isPasswordError) {// 错误提示
                showToastId = R.string.toast_input_finish;
            } else if (getString(R.string.china_code).equals(countryCode) && phone.length() != 11) {
                //中国手机号码需为11位
                showToastId = R.string.toast_setting_phone_error;
            } else {
                // Joins the code and number with a hyphen. For example, code "44" and phone
                // "7700900123" become "44-7700900123".
                userName = countryCode + "-" + phone;
                return new String[]{userName, passWord};
            }

        }
        // Every failure branch has set a toast id, so each rejected input shows a message before
        // null is returned.
        if (showToastId > 0) {
            ToastUtil.showToast(showToastId);
        }
        return null;
    }

    /**
     * Email mode means the account panel is visible and its text is not numeric. A numeric entry
     * on that panel counts as a phone number instead.
     */
    private boolean isEmailLogin() {
        return mRlAccountDiv.getVisibility() == View.VISIBLE
                && !TextUtil.isNumeric(mEtAccount.getText().toString()
        );
    }

    private boolean isAccountLogin() {
        return mRlAccountDiv.getVisibility() == View.VISIBLE;
    }

    /**
     * Tries one-tap login first and falls back to a plain start of LoginFragmentActivity.
     */
    public static void startActivity(Activity activity) {
        startLoginAuthAndIfSuccess(activity, 1, -1, "");
    }

    /**
     * Like startActivity, but the fallback screen is started for a result with requestCode.
     */
    public static void startLoginActivityForResult(Activity activity, int requestCode) {
        startLoginAuthAndIfSuccess(activity, 2, requestCode, "");
    }

    /**
     * Unlike the Activity overloads, this one opens LoginActivity directly and skips the one-tap
     * attempt. The fragment's class name is passed as "name" for the analytics events.
     */
    public static void startLoginActivityForResult(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
        String name = fragment.getClass().getName();
        intent.putExtra("name", name);
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
        UmengAgent.onEvent(fragment.getActivity(), "loginOpenFrom", "Activity_Name", name);
    }

    /**
     * 判断网络后尝试一键登录取号，取号或账号任务失败时打开普通登录页
     */
    private static void startLoginAuthAndIfSuccess(Activity activity, final int startType, final int requestCode, final String url) {
        // With no network, only a toast is shown and no login screen opens.
        if (DeviceUtil.isNetworkDisable()) {
            ToastUtil.showToast(R.string.toast_common_no_network);
            return;
        }
        // Asks for a one-tap login token with a 5000 timeout. The normal login screen opens only
        // from the two failure callbacks, so a successful token or account task opens nothing
        // here.
        LoginAuthUtil.getInstance().getLoginToken(activity, 5000, new AuthInfoConfig.AuthTokenListener() {
            @Override
            public void onGetTokenSuccess() {
            }

            @Override
            public void onGetTokenFailed(TokenRet ret) {
                // A token failure whose code equals "700000" does not open the fallback screen.
                // Every other failure code does.
                if (!"700000".equals(ret.getCode())) {
                    startQyerLoginActivity(activity, startType, requestCode, url);
                }
            }

        }, new AccountListener() {
            @Override
            public void onAccountTaskPre() {

            }

            @Override
            public void onAccountTaskSuccess(Object snsBean) {
            }

            // If the account task fails after a token was obtained, the caller still gets the
            // normal login screen.
            @Override
            public void onAccountTaskFailed(String failInfo, int resultCode, com.torbelio.android.auth.sso.SNSBean snsBean) {
                startQyerLoginActivity(activity, startType, requestCode, url);
            }
        });
    }

    /**
     * startType 1 starts the screen plainly, and 2 starts it for a result. Any other value does
     * nothing. Both cases pass the caller's class name and log the open event.
     */
    private static void startQyerLoginActivity(Activity activity, final int startType, final int requestCode, final String url) {
        switch (startType) {
            case 1:
                String name = activity.getClass().getName();
                Intent intent = new Intent(activity, LoginFragmentActivity.class);
                intent.putExtra("name", name);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
                UmengAgent.onEvent(activity, "loginOpenFrom", "Activity_Name", name);
                break;
            case 2:
                name = activity.getClass().getName();
                intent = new Intent(activity, LoginFragmentActivity.class);
                intent.putExtra("name", name);
                activity.startActivityForResult(intent, requestCode);
                activity.overridePendingTransition(R.anim.zslide_in_up, R.anim.zslide_stay);
                UmengAgent.onEvent(activity, "loginOpenFrom", "Activity_Name", name);
                break;
            default:
                break;
        }
    }

    /**
     * EditText编辑文字监听
     */
    class TextChangeShowDelIcon implements TextWatcher {

        //输入框
        EditText mEditText;
        //需要显示的删除文字view
        View     mDelView;

        /**
         * Only the clear button is stored. mEditText is never assigned, and the watcher acts on
         * the changed text alone.
         */
        public TextChangeShowDelIcon(View delView) {
            this.mDelView = delView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Treats an empty CharSequence as the cue to hide the clear button. This also covers the
         * clearing done by delEditTextView.
         */
        @Override
        public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            if (!TextUtil.isEmpty(text)) {
                ViewUtil.showView(mDelView);
            } else {
                ViewUtil.goneView(mDelView);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

}
