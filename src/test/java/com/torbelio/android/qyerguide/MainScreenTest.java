/*
 * Exercises MainActivity's shell under Robolectric at a fixed screen size: its title buttons, the
 * double back press to exit, intents arriving from outside through deliver, token renewal after a
 * refused app token, and the function switches loaded at start. The main helper launches the
 * activity and waits until the guide home shows 欧洲, which the tests take as the sign that home
 * data has arrived. All timing goes through the per-test AppHost, which advances app time, runs
 * the looper and waits on conditions.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torbelio.android.auth.AuthInfoConfig;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.search.SearchActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The main screen shell: title buttons, back twice to exit, links (ACTION_VIEW) and push
 * intents routed to their screens, the app token renewed when the server refuses it, and the
 * function switches kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainScreenTest {

	@Rule
	public final AppHost host = new AppHost();

	/**
	 * The Robolectric application context, used both to start intents from outside any activity
	 * and to read shared preferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private MainActivity main() {
		MainActivity main = (MainActivity) host.launch(MainActivity.class);
		host.until("the guide home", () -> AppHost.texts(main).contains("欧洲"));
		return main;
	}

	/** An intent for the main screen from outside the app: a link or a tapped push notification. */
	private void deliver(Intent intent) {
		// FLAG_ACTIVITY_NEW_TASK is required because an application context is not an activity;
		// Android refuses such a start without it. idle then runs queued main-looper work so the
		// intent is handled before the test looks at the screens.
		app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.idle();
	}

	@Test
	public void titleButtonsOpenSearchAndThePersonalCenter() {
		MainActivity main = main();
		// only the tab with a page shows
		assertEquals(Arrays.asList("推荐"), AppHost.texts(main.findViewById(R.id.rlTab)));
		host.tap(main.findViewById(R.id.ivSearch));
		// Search is closed again so the personal button is tapped on the main screen.
		host.untilOnTop(SearchActivity.class).finish();
		host.idle();
		host.tap(main.findViewById(R.id.ivPersonal));
		host.untilOnTop(UserDetailActivity.class);
	}

	@Test
	public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
		MainActivity main = main();
		// The first back press only shows the tip and keeps the activity open.
		main.onBackPressed();
		host.idle();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// Three seconds is past the two-second window, so the next press counts as a first one
		// again. ShadowToast.reset clears the record, so the assertion below can only see a newly
		// shown tip.
		host.advance(Duration.ofSeconds(3));
		ShadowToast.reset();
		main.onBackPressed();
		host.idle();
		assertEquals("a back after the tip has run out asks again", "再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// One second after the second tip is inside the window, so this press exits; top()
		// returning null means no activity is left.
		host.advance(Duration.ofSeconds(1));
		main.onBackPressed();
		host.idle();
		assertNull("the app is still open", host.top());
	}

	@Test
	public void linkOpensTheGuideItNames() {
		// The link names guide 1. The guide screen must show its names, and finishing it must
		// reveal MainActivity again.
		deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("qyerguide://guide?id=1"), app, MainActivity.class));
		PageDetailActivity guide = host.untilOnTop(PageDetailActivity.class);
		host.until("the Tokyo guide", () -> AppHost.texts(guide).containsAll(Arrays.asList("东京", "Tokyo")));
		guide.finish();
		host.idle();
		assertTrue(host.top() instanceof MainActivity);
	}

	@Test
	public void linkNoScreenTakesLeavesTheUserOnTheMainScreen() {
		deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("qyerguide://guide/list"), app, MainActivity.class));
		// For a link that no screen takes, 300 ms of app time is allowed to run, and then every
		// activity ever seen must be a MainActivity.
		host.live(Duration.ofMillis(300));
		for (Activity a : host.seen()) {
			assertTrue("opened " + a, a instanceof MainActivity);
		}
	}

	@Test
	public void pushOpensPagesAndWebLinksAndLocalGuidesStayOnTheMainScreen() {
		// A page push becomes a WebBrowserActivity on the page's mobile web address with
		// source=app appended; KEY_URL is the extra that carries it.
		deliver(MainActivity.getIntentByPush(app, "qyerguide://page?id=102", "m1"));
		assertEquals("http://m.travelguide.example/guide/page/102/?source=app",
				host.untilOnTop(WebBrowserActivity.class).getIntent().getStringExtra("KEY_URL"));
		host.closeAll();

		deliver(MainActivity.getIntentByPush(app, "http://m.travelguide.example/p/about", "m2"));
		assertEquals("http://m.travelguide.example/p/about", host.untilOnTop(WebBrowserActivity.class).getIntent().getStringExtra("KEY_URL"));
		host.closeAll();

		// For the local-guide push exactly one more activity may appear, and MainActivity must be
		// the one on top.
		int opened = host.seen().size();
		deliver(MainActivity.getIntentByPush(app, "qyerguide://local_guide", "m3"));
		host.live(Duration.ofMillis(300));
		assertEquals(opened + 1, host.seen().size());
		assertTrue(host.top() instanceof MainActivity);
	}

	@Test
	public void refusedAppTokenIsRenewedAndTheHomeLoadsOnRetry() {
		// A token saved by an earlier install is refused: the app must store a new one, yet the
		// first home load still fails and shows the network-error tip. Tapping that tip must then
		// load the home with the new token.
		QaApplication.getCommonPrefs().saveAppToken("app-token-of-an-old-install");
		MainActivity main = (MainActivity) host.launch(MainActivity.class);
		host.until("a new app token", () -> !"app-token-of-an-old-install".equals(QaApplication.getCommonPrefs().getAppToken()));
		host.until("the failure tip", () -> AppHost.withDrawable(main.getWindow().getDecorView(), R.drawable.ic_tip_net_error) != null);
		assertFalse(AppHost.texts(main).contains("欧洲"));
		host.tap(AppHost.withDrawable(main.getWindow().getDecorView(), R.drawable.ic_tip_net_error));
		host.until("the guide home with the new token", () -> AppHost.texts(main).contains("欧洲"));
	}

	@Test
	public void functionSwitchesDenyQqLoginAndSetTheOneKeyLoginKey() {
		// The secret is cleared first, so the wait can only end once the function switches have
		// set it. Each poll also advances app time by 50 ms so scheduled work can run.
		AuthInfoConfig.getInstance().ALI_ONE_KEY_AUTH_SECRET = "";
		main();
		host.until("the one-key login key", () -> {
			host.advance(Duration.ofMillis(50));
			return "stub-login-key".equals(AuthInfoConfig.getInstance().ALI_ONE_KEY_AUTH_SECRET);
		});
		// Denied third-party logins are kept as a comma-led list in the qyer_app_android
		// preferences; here only qq is denied.
		assertEquals(",qq", app.getSharedPreferences("qyer_app_android", Context.MODE_PRIVATE)
				.getString("sp_key_denied_third_party_login", null));
	}
}
