/*
 * Launches SplashActivity and follows the agreement dialog, the token request, the intro pages and
 * the main screen, or basic mode after declining. token() reads the token from common prefs and
 * turns null into an empty string, so isEmpty works before anything is stored. serverAccepts sends
 * that token to host.server, so the first test fails if the stored token is one the server
 * refuses.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torbelio.android.qyerguide.activity.launcher.SplashActivity;
import com.torbelio.android.qyerguide.activity.launcher.SplashGuideActivity;
import com.torbelio.android.qyerguide.activity.launcher.TempBrowseActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/**
 * Privacy agreement, app token, intro pages, main screen; basic mode when declined. The splash
 * ad is not reached: with a stored token (any launch after the first of a version) the splash
 * enters the main screen as soon as it resumes, before its delay; only an update from a version
 * between 2000 and this one would wait for the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void firstRunAgreesFetchesTokenShowsIntroThenMain() throws IOException {
		host.launch(SplashActivity.class);
		host.tap("同意");
		// The token arrives asynchronously after agreeing, so the test waits for it.
		host.until("the app token", () -> !token().isEmpty());
		assertTrue("the stand-in server does not know the stored token " + token(), serverAccepts(token()));
		// Advancing 3 s passes the splash delay and moves on to the intro.
		host.advance(Duration.ofSeconds(3));
		host.throughIntro(host.untilOnTop(SplashGuideActivity.class));
		MainActivity main = host.untilOnTop(MainActivity.class);
		// The main screen's tab bar shows only the one tab, "推荐".
		assertEquals(Arrays.asList("推荐"), AppHost.texts(main.findViewById(R.id.rlTab)));
	}

	@Test
	public void decliningOpensBasicModeWithTheLocalList() {
		host.launch(SplashActivity.class);
		host.tap("不同意");
		TempBrowseActivity browse = host.untilOnTop(TempBrowseActivity.class);
		assertTrue(AppHost.texts(browse).containsAll(Arrays.asList("东京七日自由行", "曼谷吃喝指南")));
		// Declining stores no token.
		assertEquals("", token());
	}

	@Test
	public void agreeingFromBasicModeContinuesTheLaunch() {
		host.launch(SplashActivity.class);
		host.tap("不同意");
		host.untilOnTop(TempBrowseActivity.class);
		host.tap("东京七日自由行");
		// Tapping a local entry in basic mode brings the agreement back. Agreeing there fetches
		// the token and the launch continues into the intro.
		host.tap("同意");
		host.until("the app token", () -> !token().isEmpty());
		host.advance(Duration.ofSeconds(3));
		assertTrue(host.top() instanceof SplashGuideActivity);
	}

	@Test
	public void relaunchAfterDecliningGoesStraightToBasicMode() {
		host.launch(SplashActivity.class);
		host.tap("不同意");
		host.untilOnTop(TempBrowseActivity.class);
		host.closeAll();
		host.launch(SplashActivity.class);
		// The decline is remembered, so a relaunch skips the agreement and opens basic mode.
		assertNull("the agreement showed again", AppHost.dialog());
		host.untilOnTop(TempBrowseActivity.class);
	}

	@Test
	public void secondLaunchSkipsAgreementAndIntro() {
		host.launch(SplashActivity.class);
		host.tap("同意");
		host.until("the app token", () -> !token().isEmpty());
		host.advance(Duration.ofSeconds(3));
		host.throughIntro(host.untilOnTop(SplashGuideActivity.class));
		host.untilOnTop(MainActivity.class);
		String token = token();
		host.closeAll();

		Activity splash = host.launch(SplashActivity.class);
		assertNull("the agreement showed again", AppHost.dialog());
		// On the second launch the splash stays on top until its delay has passed.
		assertEquals("the splash waits out its delay", splash, host.top());
		host.advance(Duration.ofSeconds(3));
		host.untilOnTop(MainActivity.class);
		// The activity before MainActivity is the splash itself, so no intro ran on the second
		// launch.
		assertEquals(splash, host.seen().get(host.seen().size() - 2));
		assertEquals("a second launch of the same version keeps its token", token, token());
	}

	private static String token() {
		String t = QaApplication.getCommonPrefs().getAppToken();
		return t == null ? "" : t;
	}

	/** The server answers a request made with the token (an unknown app token is refused). */
	private boolean serverAccepts(String token) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(host.server.getBaseUrl() + "/global-hotkw:hotkw").openConnection();
		// The token goes in the QYER-Token header. Acceptance is read as error_code 0 in the reply
		// body.
		c.setRequestProperty("QYER-Token", token);
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"error_code\":0");
	}
}
