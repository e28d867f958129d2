/*
 * Drives the app's login screens under Robolectric through the AppHost rule, which launches
 * activities, taps views by text or view, waits with until and untilOnTop, and reaches the server.
 * Each test opens the login screen with loginScreen. It fills fields with type, which finds a
 * shown EditText by its hint through the recursive find. Then it checks the screen on top, the
 * latest toast and the user manager's login state. The QQ test also plays the browser's part in
 * authorizeInBrowser: it fetches the authorize page from host.server and hands the page text to
 * the WebView's JavaScript interface by reflection.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.lib.authorize.WebLoginAuthorizeActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.setting.AccountSecurityActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.activity.setting.UpdateNameActivity;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Logging in. The app's login starters try one-key login first, which fails as on a phone
 * without it, and open the login screen under the auth module's name (LoginFragmentActivity, the
 * full LoginActivity). Seeded account: traveller / 123456, mobile 86-13800000000;
 * rover@example.com / 654321 has no mobile. (Login from the personal center and logout:
 * UserCenterTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * JUnit creates a new test-class instance for each test method, so every test gets its own
	 * AppHost.
	 */
	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void loginLinkOpensTheFullLoginScreenAndLogsInByPhone() {
		LoginActivity login = loginScreen();
		assertTrue(AppHost.texts(login).toString(), AppHost.texts(login).containsAll(
				Arrays.asList("注册", "账号登录", "忘记密码", "微博", "QQ", "微信")));
		// the area code starts at +1: the user picks China
		host.tap(login.findViewById(R.id.tvPhoneCountryNum));
		// The country list is a popup window rather than an activity, so it is reached through the
		// application shadow's latest popup, and its content view is searched for the row 中国.
		host.tap(AppHost.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "中国"));
		type(login, "请输入手机号码", "13800000000");
		type(login, "密码", "123456");
		host.tap("登录");
		// The login goes to the server, so the test waits for MainActivity to be back on top
		// before it reads the toast and the user state.
		host.until("back on the main screen", () -> host.top() instanceof MainActivity);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertTrue(QaApplication.getUserManager().isLogin());
		assertEquals("traveller", QaApplication.getUserManager().getUserName());
	}

	@Test
	public void wrongPasswordIsRefusedThenEmailLogsIn() {
		LoginActivity login = loginScreen();
		// Switches to the account tab, whose field hint is 邮箱/用户名 instead of the phone field's
		// hint.
		host.tap("账号登录");
		// a mobile number in the account field logs in as a Chinese mobile
		type(login, "邮箱/用户名", "13800000000");
		type(login, "密码", "111111");
		host.tap("登录");
		// A refused login must leave this same login screen on top and the user logged out.
		host.until("the refusal", () -> ShadowToast.showedToast("用户名或密码错误"));
		assertEquals(login, host.top());
		assertFalse(QaApplication.getUserManager().isLogin());

		// The same screen is reused: setText overwrites both fields, so this attempt with the
		// email and the right password must log in as the same seeded user.
		type(login, "邮箱/用户名", "traveller@example.com");
		type(login, "密码", "123456");
		host.tap("登录");
		// Here the test only requires the login screen to have left the top, not that MainActivity
		// is there.
		host.until("login closes", () -> host.top() != login);
		assertEquals("traveller", QaApplication.getUserManager().getUserName());
	}

	@Test
	public void accountWithoutAPhoneIsAskedToBindOne() {
		LoginActivity login = loginScreen();
		host.tap("账号登录");
		type(login, "邮箱/用户名", "rover@example.com");
		type(login, "密码", "654321");
		host.tap("登录");
		// The account with no mobile lands on the bind screen instead of returning to where login
		// began.
		AccountSecurityActivity bind = host.untilOnTop(AccountSecurityActivity.class);
		type(bind, "请输入手机号码", "13900000002");
		host.tap("获取验证码");
		// The wait ends once the server holds a code for that number and no dialog is showing, so
		// the code field can be typed into.
		host.until("the code sent", () -> host.server.getVerificationCode("86-13900000002") != null && AppHost.dialog() == null);
		String code = host.server.getVerificationCode("86-13900000002");
		// The wrong code is chosen so it can never equal the real one: if the server sent 000000
		// the test types 111111, otherwise it types 000000.
		type(bind, "验证码", code.equals("000000") ? "111111" : "000000");
		host.tap("确定");
		host.until("the refusal", () -> ShadowToast.showedToast("验证码错误"));
		assertEquals(bind, host.top());
		type(bind, "验证码", code);
		host.tap("确定");
		host.until("bound", () -> host.top() != bind);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The server stores the bound mobile as area code, dash, number.
		assertEquals("86-13900000002", host.server.getMobile("rover"));
	}

	@Test
	public void qqWebLoginWithATakenNameGoesThroughRename() throws Exception {
		loginScreen();
		host.tap("QQ");
		// The QQ button leads to the web authorize screen, where nothing loads by itself, so the
		// test feeds the page in.
		authorizeInBrowser(host.untilOnTop(WebLoginAuthorizeActivity.class));
		// the QQ account's name is the seeded user's: the server asks for another
		UpdateNameActivity rename = host.untilOnTop(UpdateNameActivity.class);
		// The rename screen opens prefilled with the name the server refused.
		assertEquals("traveller", ((EditText) rename.findViewById(R.id.etAccount)).getText().toString());
		host.tap("保存");
		// Saving the unchanged name is refused again, and the toast quotes the name.
		host.until("the refusal", () -> ShadowToast.showedToast("用户名“traveller”已被使用，请修改"));
		type(rename, "请输入新用户名", "东京旅人");
		host.tap("保存");
		host.until("back on the main screen", () -> host.top() instanceof MainActivity);
		assertEquals("东京旅人", QaApplication.getUserManager().getUserName());
		assertTrue(QaApplication.getUserManager().isLogin());
	}

	@Test
	public void weiboAndWeChatWithoutTheirAppsKeepTheLoginOpen() {
		LoginActivity login = loginScreen();
		host.tap("微博");
		// The Weibo attempt ends later with a toast from outside the app's own text, so the test
		// waits for it. The WeChat check answers at once, so its toast is read directly.
		host.until("the Weibo attempt to end", () -> ShadowToast.showedToast("Weibo client is not installed"));
		assertEquals(login, host.top());
		host.tap("微信");
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
		assertEquals(login, host.top());
		assertFalse(QaApplication.getUserManager().isLogin());
	}

	/** The login screen, opened by the app's login link on the main screen. */
	private LoginActivity loginScreen() {
		// Opens the main screen and routes the app's login URL through ActivityUrlUtil, as a link
		// on the main screen would, then waits for the login activity on top.
		ActivityUrlUtil.startActivityByHttpUrl(host.launch(MainActivity.class), "qyer://user/dologin");
		return host.untilOnTop(LoginFragmentActivity.class);
	}

	/** What the browser does: loads the authorize page, whose script hands the page text to the app. */
	private void authorizeInBrowser(Activity web) throws Exception {
		// Takes the first shown WebView in the authorize screen; its shadow records the URL the
		// screen asked to load.
		WebView wv = find(web.getWindow().getDecorView(), WebView.class);
		URL page = new URL(shadowOf(wv).getLastLoadedUrl());
		String text = new String(new URL(host.server.getBaseUrl() + page.getFile()).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// The screen registered an object under local_obj; its showSource(String) is looked up by
		// reflection on the object's runtime class and called with the page text, as the page's
		// script would.
		Object js = shadowOf(wv).getJavascriptInterface("local_obj");
		Method m = js.getClass().getMethod("showSource", String.class);
		m.invoke(js, text);
		// Runs the queued main-looper work so the app handles the page text before the caller
		// waits on the next screen.
		host.idle();
	}

	/**
	 * Sets the text of the first shown EditText with exactly this hint. If none matches, find
	 * returns null and setText throws a NullPointerException, failing the test.
	 */
	private static void type(Activity a, String hint, String text) {
		EditText et = find(a.getWindow().getDecorView(), EditText.class, hint);
		et.setText(text);
	}

	private static <T extends View> T find(View v, Class<T> cls) {
		return find(v, cls, null);
	}

	private static <T extends View> T find(View v, Class<T> cls, String hint) {
		// The search is depth-first and pre-order. A view matches when it is of the class, is
		// shown, and either no hint is asked for or its hint equals the given one. The hint test
		// casts to EditText, so a hint may only be passed with EditText or a subclass;
		// String.valueOf turns a null hint into "null".
		if (cls.isInstance(v) && v.isShown() && (hint == null || hint.equals(String.valueOf(((EditText) v).getHint())))) {
			return cls.cast(v);
		}
		// Children are searched in order and the first match wins; for a view that is not a
		// ViewGroup the loop condition fails at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls, hint);
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
