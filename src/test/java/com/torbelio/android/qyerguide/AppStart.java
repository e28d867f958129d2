/*
 * Runs the first launch as a loop. Each round prints any new screen or dialog once, then agrees to
 * a dialog, pages through the intro or lets real time pass, until MainActivity is on top. The test
 * fails when every activity has finished or 30 s of real time run out. It then checks that the
 * main screen received a non-empty app token.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;

import com.torbelio.android.qyerguide.activity.launcher.SplashActivity;
import com.torbelio.android.qyerguide.activity.launcher.SplashGuideActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start: launches the app from SplashActivity against the stand-in server and goes where a
 * first-time user goes (agree to the privacy dialog, page through the intro, tap its enter button)
 * until the main screen, printing each screen with its visible texts.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void start() {
		System.out.println("stand-in server: " + host.server.getBaseUrl());
		Activity shown = host.launch(SplashActivity.class);
		print(shown);
		Dialog printed = null;
		long end = System.currentTimeMillis() + 30000;
		while (!(host.top() instanceof MainActivity)) {
			if (host.top() == null || System.currentTimeMillis() > end) {
				fail("the app stopped at " + (host.top() == null ? "no screen" : host.top().getClass().getName()));
			}
			if (host.top() != shown) {
				shown = host.top();
				print(shown);
			}
			Dialog dialog = AppHost.dialog();
			// Compared by instance, so each dialog's texts are printed once.
			if (dialog != null && dialog != printed) {
				printed = dialog;
				System.out.println("  dialog: " + AppHost.texts(dialog.getWindow().getDecorView()));
			}
			// android.R.id.button1 is the positive button of a platform alert dialog, tapped here
			// as agreeing.
			if (dialog != null && dialog.findViewById(android.R.id.button1) != null) {
				System.out.println("  tap: 同意");
				host.tap(dialog.findViewById(android.R.id.button1));
			} else if (shown instanceof SplashGuideActivity) {
				System.out.println("  swipe through the intro pages, tap enter");
				host.throughIntro(shown);
			} else {
				// the splash waits out its delay while the token request runs
				host.live(Duration.ofMillis(50));
			}
		}
		MainActivity main = (MainActivity) host.top();
		// One real second lets the main screen's requests finish before its texts and tabs are
		// printed.
		host.live(Duration.ofSeconds(1));
		print(main);
		System.out.println("tabs: " + AppHost.texts(main.findViewById(R.id.rlTab)));
		String token = QaApplication.getCommonPrefs().getAppToken();
		System.out.println("app token (from the stand-in server): " + token);
		assertFalse("no app token", token.isEmpty());
	}

	private static void print(Activity a) {
		System.out.println("screen: " + a.getClass().getSimpleName() + " " + AppHost.texts(a));
	}
}
