/*
 * Hosts the app's main screen. onCreate sets the layout, routes the launch intent to a tab or a
 * push target, then starts background jobs for updates, purchases, cookies and feature switches.
 * MainActivityWidget owns the tab strip and pager, and it reports search and profile clicks back
 * through onWidgetViewClick. MainActivityIntentHelper decides whether an intent came from a push
 * and posts the resulting navigation on the DelayBackHandler's Handler. A receiver registered in
 * initData reacts to login failures, and EventBus delivers permission requests between the
 * register in onCreate and the unregister in onDestroy.
 */
package com.torbelio.android.qyerguide.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.androidex.plugin.DelayBackHandler;
import com.androidex.plugin.ExBaseWidget;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.joy.http.JoyError;
import com.joy.http.JoyErrorAction;
import com.joy.http.JoyHttp;
import com.joy.http.qyer.QyerReqFactory;
import com.joy.http.qyer.QyerRequest;
import com.joy.ui.activity.BaseUiActivity;
import com.joy.utils.StatusBarUtil;
import com.joy.utils.ThreadUtils;
import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.auth.util.LoginAuthUtil;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.search.SearchActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailActivity;
import com.torbelio.android.qyerguide.bean.eventbus.RequestPermissionEvent;
import com.torbelio.android.qyerguide.bean.main.FunctionSwitches;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.MainHtpUtil;
import com.torbelio.android.qyerguide.manager.GuidePurchaseManager;
import com.torbelio.android.qyerguide.manager.sdk.SDKManager;
import com.torbelio.android.qyerguide.utils.CookieUtil;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.utils.TokenUtil;
import com.torbelio.android.qyerguide.utils.UserForbinUtil;
import com.umeng.update.UmengUpdateAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseUiActivity implements DelayBackHandler.OnDelayBackListener, ExBaseWidget.OnWidgetViewClickListener, UmengEvent {
    private DelayBackHandler    mBackKeyHandler;
    private MainActivityWidget  mMainWidget;
    private MainActivityIntentHelper mPushHelper;

    private int scrollWidth = 0;
    /**
     * Static and pre-incremented on every RequestPermissionEvent, so the first request uses code
     * 112, the next 113, and so on for the life of the process.
     */
    private static int  REQ_PERMISSION_WRITE_EXTERNAL_STORAGE = 111;
    /**
     * switchTabByIntent uses mMainWidget and mPushHelper, so initContentView must already have set
     * them by the time setContentView returns. The calls after it are independent start-up jobs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_main);
        SDKManager.init();
        switchTabByIntent(true, getIntent());
        checkVersionFromUmeng();
        GuidePurchaseManager.getInstance(this).refreshPurchaseListFromNetwork(QaApplication.getUserManager().getUserId());
        print(getIntent());
        syncCookie();
        checkPermissions();
        transparentStatusBar();
        checkFunctionSwitch();
    }

    /**
     * Lets content draw behind the status bar by setting LAYOUT_FULLSCREEN together with
     * LAYOUT_STABLE on the content parent, then switches the bar to light mode.
     */
    private void transparentStatusBar(){
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);//更新沉浸区域
        getContentParent().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Logs every extra of the intent by reading the Intent's private mExtras field through
     * reflection and forcing the bundle to unparcel before reading its mMap. When the intent has
     * no extras or a reflective step fails, the exception is caught, the stack trace is printed
     * and nothing is logged.
     */
    private void print(Intent intent) {
        try {
            Field field = intent.getClass().getDeclaredField("mExtras");
            field.setAccessible(true);
            Bundle bundle = (Bundle) field.get(intent);
            Method method = bundle.getClass().getDeclaredMethod("unparcel");
            method.setAccessible(true);
            method.invoke(bundle);
            Map<String,Object> map = null;
            if (bundle != null) {
                Field field1 = bundle.getClass().getDeclaredField("mMap");
                field1.setAccessible(true);
                map = (Map<String, Object>) field1.get(bundle);
            }
            if (map != null) {
                Set<String> set = map.keySet();
                for (String value : set) {
                    LogMgr.d("MainActivity","key="+value+" value="+map.get(value));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new intent reaching the running activity is routed with bInit false, so the current page
     * is not reset to 0 first.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        switchTabByIntent(false, intent);
        print(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters from EventBus to match the register in onCreate, then releases application-wide
     * state on exit.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        QaApplication.releaseForExitApp();
    }

    @Override
    protected void initData() {
       registLoginReciver();
    }

    private void registLoginReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);//系统引发的对话框（关闭）
        filter.addAction("com.torbelio.android.guide.lib.httptask.loginaction");
        registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Only the login-failure action does any work; the close-system-dialogs branch is empty, and
     * the three reason strings are not read.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            } else if (action.equals("com.torbelio.android.guide.lib.httptask.loginaction")) {
                // A missing failedCode reads as 0 and falls to the else branch, which shows the
                // token error toast. Codes 403103 and 403105 fetch a fresh token instead of
                // warning the user.
                int code = intent.getIntExtra("failedCode", 0);
                if (code == 403103 || code == 403105) {
                    TokenUtil.getToken();
                } else {
                    ToastUtil.showToast(R.string.toast_token_error);
                    String msg = intent.getStringExtra("msg");
                    // The forbidden-user handler needs a live activity, so it is skipped while the
                    // activity is finishing.
                    if(!isFinishing()) {
                        UserForbinUtil.handleUserForFailLogin(code, MainActivity.this);
                    }
                }
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void initTitleView() {
        QaViewUtil.setRippleBackground(this, findViewById(R.id.ivSearch));
        setStatusBarColor(getResources().getColor(R.color.qa_bg_status_bar_main));
    }

    /**
     * mPushHelper shares the back handler's Handler, so push navigation runs later as posted
     * messages rather than inside switchTabByIntent.
     */
    @Override
    protected void initContentView() {
        mBackKeyHandler = new DelayBackHandler();
        mBackKeyHandler.setOnDelayBackListener(this);
        mPushHelper = new MainActivityIntentHelper(this, mBackKeyHandler.getHandler());

        mMainWidget = new MainActivityWidget(this, findViewById(R.id.llRoot));
        mMainWidget.setOnWidgetViewClickListener(this);
    }

    /**
     * Results are forwarded to the widget, guarded for the case where it has not been created.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mMainWidget != null) {
            mMainWidget.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 根据intent跳转对应的tab
     * @param intent
     */
    private void switchTabByIntent(boolean bInit, Intent intent) {
        LogMgr.d("MainActivity","switchTabByIntent intent = "+intent.toString());
        if (bInit) {
            mMainWidget.switchPageOnCreate(0);
        }
        if (mPushHelper.checkIsPushIntent(intent)) {
            if (intent == null) {
                return;
            }
            String url = intent.getStringExtra(MainActivityIntentHelper.EXTRA_STRING_INTENT_MSG_URL);
            if (!TextUtil.isEmptyTrim(url)) {
                if (url.startsWith("qyerguide://local_guide")) {
                    mMainWidget.switchPageOnCreate(0);
                } else {
                    mPushHelper.delayStartActivityByPushIntent(intent);
                }
            }
        } else {
            QaQyerIntent.startActionViewActivity(this, intent, mMainWidget);
        }
    }

    /**
     * Receives clicks forwarded by MainActivityWidget. Each of the two ids opens its screen and
     * logs one event; any other view is ignored.
     */
    @Override
    public void onWidgetViewClick(View v) {
        if (v.getId() == R.id.ivSearch) {
            SearchActivity.startSearchActivity(this);
            UmengAgent.onEvent(this,"homeClickSearch");
        } else if (v.getId() == R.id.ivPersonal) {
            UserDetailActivity.startActivity(this);
            UmengAgent.onEvent(this,"homeClickMine");
        }
    }
    /**
     * 用于验证开关
     */
    private void checkFunctionSwitch() {
        // With no network, the switches are not fetched and one-key login is not set up during
        // this launch.
        if (DeviceUtil.isNetworkDisable()) {
            return;
        }
        QyerRequest request = QyerReqFactory.newGet("https://open.example/app/function_switchs", FunctionSwitches.class, MainHtpUtil.getFunctionSwitches(), MainHtpUtil.getBaseHeader());
        // Both subscribeOn and observeOn use the io scheduler, so the success callback runs on a
        // background thread. For that reason, initAliLoginAuth posts its work to the UI thread.
        JoyHttp.getLauncher().launchRefreshOnly(request).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Action1<FunctionSwitches>() {
            @Override
            public void call(FunctionSwitches functionSwitches) {
                // qq is always appended to the server's denied list, so for example "weibo" is
                // saved as "weibo,qq".
                QaApplication.getUserManager().saveDeniedThirdPartyLogin(functionSwitches.getDeniedThirdPartyLogin() + ",qq");
                initAliLoginAuth(functionSwitches.getLogin_key());
            }
        }, new JoyErrorAction() {
            @Override
            public void call(Throwable throwable) {
                super.call(throwable);
            }
            @Override
            public void call(JoyError joyError) {
                super.call(joyError);
            }
        });
    }


    /**
     *   放在主线程调用
     *   初始化阿里的 一键登录
     */
    private void initAliLoginAuth(final String loginKey) {
        // Runs 50 ms later on the UI thread, storing the login key in AuthInfoConfig before
        // initOneKeyAuth is called.
        ThreadUtils.postDelayed2UI(this, new Runnable() {
            @Override
            public void run() {
                AuthInfoConfig.getInstance().ALI_ONE_KEY_AUTH_SECRET = loginKey;
                LoginAuthUtil.getInstance().initOneKeyAuth(MainActivity.this);
            }

        }, 50);
    }

    /**
     * Back presses go to DelayBackHandler, which answers through onDelayBack.
     */
    @Override
    public void onBackPressed() {
        mBackKeyHandler.triggerPreBack();
    }

    @Override
    public void onDelayBack(boolean showExitTip) {
        // A true showExitTip only shows the exit toast; false finishes the activity.
        if (showExitTip) {
            showToast(R.string.toast_exit_tip);
        } else {
            super.finish();
        }
    }

    /**
     *   cookie 同步校验
     */
    private void syncCookie(){
         //如果未登录，不同步cookie
         if (QaApplication.getUserManager().isLogin()) {
             // Runs only for a logged-in user. When the prefs report cookie-load time, the cookie
             // is refreshed; otherwise the stored cookies are synced.
             if (QaApplication.getCommonPrefs().isLoadCookieTime()) {
                 CookieUtil.refreshCookie(QaApplication.getContext());
             } else {
                 CookieUtil.synCookies(QaApplication.getContext());
             }
         }
     }


    /**
     * 检测新版本
     */
   private void checkVersionFromUmeng() {
        //关闭增量更新
        UmengUpdateAgent.setDeltaUpdate(false);
        //非wifi情况下也检测更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // Delta updates are off and checks run on any network, so a full-package update check runs
        // on every onCreate.
        UmengUpdateAgent.update(getApplicationContext());
    }

    /**
     * The intent carries type NONE, so switchTabByIntent treats it as a normal intent and not a
     * push.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(MainActivityIntentHelper.getIntentByNormal(activity));
    }

    public static Intent getIntentByPush(Context context, String url, String msgId) {
        return MainActivityIntentHelper.getIntentByPush(context, url, msgId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPostTaskStart(RequestPermissionEvent event) {
        // The write-storage permission is requested only on API 23 and above; older versions do
        // nothing. The result reaches onRequestPermissionsResult, which only calls super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ++REQ_PERMISSION_WRITE_EXTERNAL_STORAGE);
        }
    }

    private void checkPermissions() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
