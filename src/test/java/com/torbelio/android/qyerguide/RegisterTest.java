/*
 * Drives the phone registration flow through the app's real screens under Robolectric. AppHost
 * launches screens, taps views or labelled text, and polls until a condition holds. Every test
 * starts from registerScreen, which walks main screen → personal center → login → register, or
 * from codeSent, which also requests a code. The expected verification code is read from
 * host.server rather than from the UI, so a test can type the right code or a wrong one.
 * Assertions check the screen left on top and the state recorded on the server.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.setting.RegistPhoneActivity;
import com.torbelio.android.qyerguide.activity.setting.RegistPhoneFinish;
import com.torbelio.android.qyerguide.activity.user.UserDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Register by phone from the login screen: a code is sent to the phone, checked, then a name
 * and password register the account, which is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * The phone every code-sending test uses; code() builds the server key "86-" + PHONE from it.
	 */
	private static final String PHONE = "13900000001";

	/**
	 * JUnit creates a new test instance per test method, so each test gets its own AppHost.
	 */
	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void registerByPhoneLogsTheNewAccountIn() {
		RegistPhoneActivity reg = codeSent();
		type(reg, R.id.etCode, code());
		host.tap(reg.findViewById(R.id.tvLoginButton));
		RegistPhoneFinish finish = host.untilOnTop(RegistPhoneFinish.class);
		type(finish, R.id.etAccount, "hiker");
		type(finish, R.id.etPassword, "secret1");
		host.tap("完成");
		UserDetailActivity user = host.untilOnTop(UserDetailActivity.class);
		host.until("the new account shown", () -> AppHost.texts(user).contains("hiker"));
		// The server stores the mobile with the "86-" prefix, so the expected value here is
		// "86-13900000001".
		assertEquals("86-" + PHONE, host.server.getMobile("hiker"));
		assertTrue(QaApplication.getUserManager().isLogin());
	}

	@Test
	public void wrongCodeIsRefused() {
		RegistPhoneActivity reg = codeSent();
		// Chooses a code that cannot match the real one: 111111 if the server's code happens to be
		// 000000, otherwise 000000.
		type(reg, R.id.etCode, code().equals("000000") ? "111111" : "000000");
		host.tap(reg.findViewById(R.id.tvLoginButton));
		host.until("the refusal", () -> ShadowToast.showedToast("验证码错误"));
		// A refused code keeps the user on the same code screen instead of opening
		// RegistPhoneFinish.
		assertEquals(reg, host.top());
	}

	@Test
	public void registeredPhoneGetsNoCode() {
		RegistPhoneActivity reg = registerScreen();
		// 13800000000 is the phone of the account that UserCenterTest logs in with, so the server
		// already has it registered.
		type(reg, R.id.etPhone, "13800000000");
		host.tap("获取验证码");
		host.until("the refusal", () -> ShadowToast.showedToast("该手机号已注册"));
		// The button still shows its original label, so no countdown replaced it after the
		// refusal.
		assertTrue("the code button started counting", AppHost.texts(reg).contains("获取验证码"));
	}

	@Test
	public void takenNameIsRefused() {
		RegistPhoneActivity reg = codeSent();
		type(reg, R.id.etCode, code());
		host.tap(reg.findViewById(R.id.tvLoginButton));
		RegistPhoneFinish finish = host.untilOnTop(RegistPhoneFinish.class);
		// "traveller" is the name that account shows after login, so it is already taken.
		type(finish, R.id.etAccount, "traveller");
		type(finish, R.id.etPassword, "secret1");
		host.tap("完成");
		host.until("the refusal", () -> ShadowToast.showedToast("用户名已被使用"));
		assertEquals(finish, host.top());
	}

	private RegistPhoneActivity codeSent() {
		RegistPhoneActivity reg = registerScreen();
		type(reg, R.id.etPhone, PHONE);
		host.tap("获取验证码");
		// Polls until the server holds a code for PHONE.
		host.until("the code sent", () -> code() != null);
		return reg;
	}

	/** Personal center → login → register. */
	private RegistPhoneActivity registerScreen() {
		host.tap(host.launch(MainActivity.class).findViewById(R.id.ivPersonal));
		host.untilOnTop(UserDetailActivity.class);
		host.tap("登录");
		host.untilOnTop(LoginFragmentActivity.class);
		host.tap("注册");
		return host.untilOnTop(RegistPhoneActivity.class);
	}

	private String code() {
		// Asks the server directly, so the code never has to be read from the phone's messages or
		// the UI.
		return host.server.getVerificationCode("86-" + PHONE);
	}

	/**
	 * Sets the text directly, with no key events; only listeners that react to text changes see
	 * it.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
