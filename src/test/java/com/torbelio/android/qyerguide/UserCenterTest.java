/*
 * Tests the personal center and its more screen through the app's first launch flow. The static
 * helpers are also meant for use elsewhere. main runs the consent, splash and intro screens,
 * personal opens the center, and login fills the account form on the login page that is on top.
 * api, http and plan write straight to host.server over HTTP, so plans exist before the app reads
 * them. Tests that need a logged-in user chain main → personal → login through loggedIn, using the
 * account 13800000000 that shows as traveller.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidex.view.Listview.XListView;
import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.qyerguide.activity.launcher.SplashActivity;
import com.torbelio.android.qyerguide.activity.launcher.SplashGuideActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.search.SearchActivity;
import com.torbelio.android.qyerguide.activity.setting.AboutQyerActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailMoreActivity;
import com.torbelio.android.qyerguide.activity.user.UserPlanActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.share.util.ShareConst;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The personal center (login state, plan list, entries, logout) and its "more" screen. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	@Rule
	public final AppHost host = new AppHost();

	/** Launches the app as a first-time user and goes through to the main screen. */
	static MainActivity main(AppHost host) {
		// Starts from the splash screen, so the consent dialog and intro screens run as on a first
		// launch.
		host.launch(SplashActivity.class);
		host.tap("同意");
		// The main screen can only load once the app has fetched and stored its token.
		host.until("the app token", () -> !QaApplication.getCommonPrefs().getAppToken().isEmpty());
		// Advances the clock three seconds so the splash screen's delayed work runs before the
		// intro is expected.
		host.advance(Duration.ofSeconds(3));
		host.throughIntro(host.untilOnTop(SplashGuideActivity.class));
		return host.untilOnTop(MainActivity.class);
	}

	/** From the main screen: opens the personal center. */
	static UserDetailActivity personal(AppHost host, MainActivity main) {
		host.tap(main.findViewById(R.id.ivPersonal));
		return host.untilOnTop(UserDetailActivity.class);
	}

	/** Opens the personal center from the main screen, logs in there as the seeded traveller and waits for the text (a plan, or the no-plan label). */
	static UserDetailActivity loggedIn(AppHost host, String shown) {
		UserDetailActivity detail = personal(host, main(host));
		host.tap("登录");
		login(host, "13800000000", "123456");
		host.untilOnTop(UserDetailActivity.class);
		// Both the user name and the expected text must show before the center counts as loaded.
		host.until(shown, () -> AppHost.texts(detail).containsAll(Arrays.asList("traveller", shown)));
		return detail;
	}

	/** On the login screen that is on top: switches to the account login, fills it and taps login. */
	static void login(AppHost host, String account, String password) {
		Activity login = host.untilOnTop(LoginFragmentActivity.class);
		// Switches from the default login form to the account form before its fields are filled.
		host.tap("账号登录");
		((EditText) login.findViewById(R.id.etAccount)).setText(account);
		((EditText) login.findViewById(R.id.etAccountPassword)).setText(password);
		// Searches only the activity's content view for the login button, not the whole window.
		host.tap(AppHost.find(login.findViewById(android.R.id.content), "登录"));
	}

	/** Calls one guideapi of the stand-in server directly (as the user's other device would) and returns its data. */
	static JSONObject api(AppHost host, String api, String... kv) {
		String name = api.substring(api.indexOf(':') + 1);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(URLEncoder.encode(name + "[" + kv[i] + "]", StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		// Returns the reply's "data" object, or null if the reply has none.
		return JSON.parseObject(http(host, "/" + api, body.toString())).getJSONObject("data");
	}

	static String http(AppHost host, String path, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(host.server.getBaseUrl() + path).openConnection();
			// setDoOutput makes HttpURLConnection send a POST, even with an empty body.
			c.setDoOutput(true);
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.getBytes(StandardCharsets.UTF_8));
			}
			// An error status makes getInputStream throw, and the IOException is rethrown
			// unchecked.
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A plan of the seeded user holding the POIs, made on the server; returns its id. */
	static String plan(AppHost host, String title, String... pois) {
		String id = api(host, "todo-add:addtodo", "uid", "1001", "title", title).getJSONObject("addtodo").getString("todo_id");
		for (String poi : pois) {
			api(host, "todo-item-add:addtodo", "uid", "1001", "todo_id", id, "poi_id", poi);
		}
		return id;
	}

	@Test
	public void logsInFromThePersonalCenterAndListsThePlans() {
		// The plan holds two POIs, so the center shows 2 as its item count.
		plan(host, "东京之旅", "1001", "1002");
		UserDetailActivity detail = personal(host, main(host));
		assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("账号与安全", "登录", "还没有行程", "去创建行程")));

		host.tap("登录");
		login(host, "13800000000", "123456");
		host.untilOnTop(UserDetailActivity.class);
		host.until("the plan list", () -> AppHost.texts(detail).contains("东京之旅"));
		List<String> texts = AppHost.texts(detail);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("traveller", "退出", "我的行程", "东京之旅", "2")));
		assertFalse(texts.contains("还没有行程"));

		host.tap("东京之旅");
		UserPlanActivity plan = host.untilOnTop(UserPlanActivity.class);
		host.until("the items", () -> AppHost.texts(plan).containsAll(Arrays.asList("东京之旅", "浅草寺", "东京塔")));
	}

	@Test
	public void entriesThatNeedAnAccountOpenTheLogin() {
		personal(host, main(host));
		host.tap("收藏");
		// The login page is closed to get back to the center for the next entry.
		host.untilOnTop(LoginFragmentActivity.class).finish();
		host.untilOnTop(UserDetailActivity.class);
		host.tap("我的订单");
		host.untilOnTop(LoginFragmentActivity.class);
		// Opening the login pages did not log anyone in.
		assertFalse(QaApplication.getUserManager().isLogin());
	}

	@Test
	public void logoutAsksFirstThenEndsTheSessionOnTheServer() {
		plan(host, "东京之旅", "1001");
		UserDetailActivity detail = loggedIn(host, "东京之旅");
		// Saved before logout so the server can be asked about it afterwards.
		String token = QaApplication.getUserManager().getUser().getAccessToken();

		host.tap("退出");
		assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("确定退出登录吗？"));
		// Cancelling the confirmation keeps the session.
		host.tap("取消");
		assertTrue(QaApplication.getUserManager().isLogin());

		host.tap("退出");
		// The first tap opens the confirmation and the second taps its button of the same label.
		host.tap("退出");
		host.until("the logout", () -> AppHost.texts(detail).contains("登录"));
		assertFalse(QaApplication.getUserManager().isLogin());
		assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("账号与安全", "还没有行程")));
		assertFalse(AppHost.texts(detail).contains("东京之旅"));
		// Asks the server about the saved token and expects status 20003 in its reply.
		assertTrue("the server still takes the old token", http(host, "/user/setuserlogincookie?oauth_token=" + token, "").contains("\"status\":20003"));
	}

	@Test
	public void withoutPlansTheButtonLeavesForSearch() {
		UserDetailActivity detail = loggedIn(host, "还没有行程");
		host.tap("去创建行程");
		host.untilOnTop(SearchActivity.class);
		// Leaving for search also closes the personal center.
		assertTrue(detail.isDestroyed());
	}

	@Test
	public void planListLoadsTheNextPageAtTheEndAndStopsThere() {
		// Twelve plans with a page size of ten give a full first page and a second page of two.
		for (int i = 1; i <= 12; i++) {
			plan(host, "行程" + i);
		}
		UserDetailActivity detail = loggedIn(host, "行程12");
		ListView list = detail.findViewById(R.id.xlistview);
		host.until("the first page", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10);
		assertTrue(((XListView) list).isPullLoadEnable());
		// Selecting a row near the end of the list starts loading the next page.
		list.setSelection(list.getAdapter().getCount() - 2);
		host.advance(Duration.ofMillis(100));
		host.until("the second page", () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 12);
		// The second page has fewer than ten plans, so no further page is offered.
		assertFalse("a short page still offers more", ((XListView) list).isPullLoadEnable());
	}

	@Test
	public void moreScreenClearsTheCacheButKeepsTheHistory() throws IOException {
		UserDetailActivity detail = personal(host, main(host));
		// Both folders sit in the cache directory; only "web" must be removed.
		File cache = new File(detail.getCacheDir(), "web"), history = new File(detail.getCacheDir(), "history");
		cache.mkdirs();
		history.mkdirs();
		Files.write(new File(cache, "page.html").toPath(), new byte[2048]);
		Files.write(new File(history, "history.txt").toPath(), new byte[10]);

		host.tap(AppHost.withDrawable(detail.getWindow().getDecorView(), R.drawable.ic_browser_more));
		host.untilOnTop(UserDetailMoreActivity.class);
		host.live(Duration.ofMillis(200));
		host.tap("清除缓存");
		List<String> dialog = AppHost.texts(AppHost.dialog().getWindow().getDecorView());
		assertTrue(dialog.toString(), dialog.contains("确定清除缓存吗？"));
		host.tap("确定");
		host.until("the clearing", () -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cache.exists());
		// The history folder and its file survive the clearing.
		assertTrue(new File(history, "history.txt").exists());
	}

	@Test
	public void moreScreenOpensAboutTheAgreementAndSharesTheApp() {
		UserDetailActivity detail = personal(host, main(host));
		host.tap(AppHost.withDrawable(detail.getWindow().getDecorView(), R.drawable.ic_browser_more));
		host.untilOnTop(UserDetailMoreActivity.class);
		host.tap("关于我们");
		host.untilOnTop(AboutQyerActivity.class).finish();
		host.untilOnTop(UserDetailMoreActivity.class);
		host.tap("用户协议");
		WebBrowserActivity web = host.untilOnTop(WebBrowserActivity.class);
		// The agreement page is passed in the intent that started the web screen.
		assertTrue(web.getIntent().toUri(0).contains("user_agreement.html"));
		web.finish();
		host.untilOnTop(UserDetailMoreActivity.class);
		host.tap("推荐给朋友");
		host.tap("复制链接");
		// The clipboard belongs to the whole app, so the finished web screen still gives access to
		// it.
		ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(ShareConst.getShareAPPUrl()));
	}
}
