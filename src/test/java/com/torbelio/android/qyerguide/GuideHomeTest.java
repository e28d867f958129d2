/*
 * Launches MainActivity against host.server and checks the guide home through visible texts, view
 * ids and drawables: category expansion, country lists, the banner's timer, an advert, the storage
 * permission flow and the fallback when the server cannot be reached. main() waits for a category
 * title before any test acts. tapOffline and answerPermission together act out the user's tap and
 * the system's permission answer.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.androidex.http.task.HttpTaskClient;
import com.torbelio.android.qyerguide.activity.guide.GuideGridActivity;
import com.torbelio.android.qyerguide.activity.guide.GuideJnListForUserActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.travel.TravelSafeListActivity;
import com.torbelio.android.qyerguide.activity.visa.VisaSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The guide home tab: categories that expand one at a time into countries, a country's guide
 * list, the self-turning banner, the adverts, the storage permission before the offline guides,
 * and the home of the last visit when the server cannot be reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GuideHomeTest {

	@Rule
	public final AppHost host = new AppHost();

	private MainActivity main() {
		MainActivity main = (MainActivity) host.launch(MainActivity.class);
		// The home loads from the server, so tests start only once a category title is on screen.
		host.until("the guide home", () -> AppHost.texts(main).contains("欧洲"));
		return main;
	}

	@Test
	public void categoryExpandsIntoCountriesAndACountryListsItsGuides() {
		MainActivity main = main();
		// A closed category shows a summary line of countries and a guide count. Thailand is named
		// only inside that summary, so the exact text "泰国" is absent until the category opens.
		assertTrue(AppHost.texts(main).containsAll(Arrays.asList("亚洲", "日本、泰国、韩国、新加坡", "3本锦囊", "欧洲", "法国", "1本锦囊")));
		assertFalse(AppHost.texts(main).contains("泰国"));
		host.tap("亚洲");
		assertTrue(AppHost.texts(main).containsAll(Arrays.asList("日本", "泰国", "韩国", "新加坡")));
		host.tap("亚洲");
		assertFalse("a second tap closes the category", AppHost.texts(main).contains("泰国"));
		host.tap("亚洲");
		host.tap("泰国");
		GuideGridActivity list = host.untilOnTop(GuideGridActivity.class);
		host.until("Thailand's guides", () -> AppHost.texts(list).containsAll(Arrays.asList("泰国", "曼谷", "Bangkok")));
		assertFalse(AppHost.texts(list).contains("东京"));
	}

	@Test
	public void categoryOfOneRowOpensItsCountryAndClosesTheOpenOne() {
		MainActivity main = main();
		host.tap("亚洲");
		host.tap("欧洲");
		GuideGridActivity list = host.untilOnTop(GuideGridActivity.class);
		host.until("France's guides", () -> AppHost.texts(list).containsAll(Arrays.asList("法国", "巴黎", "Paris")));
		list.finish();
		host.idle();
		assertFalse(AppHost.texts(main).contains("泰国"));
	}

	@Test
	public void bannerTurnsByItselfAndTheShownSlideOpensItsLink() {
		MainActivity main = main();
		ViewPager banner = main.findViewById(R.id.asvpBanner);
		// The banner starts on slide 0, and after 3.5 s of advanced time it must be on slide 1.
		assertEquals(0, banner.getCurrentItem());
		host.advance(Duration.ofMillis(3500));
		assertEquals(1, banner.getCurrentItem());
		for (int i = 0; i < banner.getChildCount(); i++) {
			// ViewPager places slide n at n times its width from the left, so after one turn the
			// shown slide 1 is the child whose left edge equals the width.
			if (banner.getChildAt(i).getLeft() == banner.getWidth()) {
				host.tap(banner.getChildAt(i));
			}
		}
		host.untilOnTop(TravelSafeListActivity.class);
	}

	@Test
	public void theGuideSlideOpensItsGuide() {
		ViewPager banner = main().findViewById(R.id.asvpBanner);
		for (int i = 0; i < banner.getChildCount(); i++) {
			// Before any turn the shown slide is slide 0, the child at left 0.
			if (banner.getChildAt(i).getLeft() == 0) {
				host.tap(banner.getChildAt(i));
			}
		}
		// The guide slide passes its id to the page screen as the string extra jnId.
		assertEquals("1", host.untilOnTop(PageDetailActivity.class).getIntent().getStringExtra("jnId"));
	}

	@Test
	public void advertOpensItsLink() {
		MainActivity main = main();
		host.tap(main.findViewById(R.id.sdvLeftCover));
		host.untilOnTop(VisaSearchActivity.class);
	}

	@Test
	public void offlineGuidesWaitForTheStoragePermission() {
		MainActivity main = main();
		tapOffline(main);
		// The rationale dialog holds exactly this one text.
		assertEquals(Arrays.asList("离线锦囊需要存储权限来保存文件"), AppHost.texts(AppHost.dialog().getWindow().getDecorView()));
		// Granting closes the dialog and continues to the offline list.
		answerPermission(main, PackageManager.PERMISSION_GRANTED);
		assertNull(AppHost.dialog());
		host.untilOnTop(GuideJnListForUserActivity.class);
	}

	@Test
	public void deniedStoragePermissionIsNotAskedForAgain() {
		MainActivity main = main();
		tapOffline(main);
		answerPermission(main, PackageManager.PERMISSION_DENIED);
		assertEquals("没有存储权限，请在系统设置中开启", ShadowToast.getTextOfLatestToast());
		// Resetting makes the second check prove that a new toast was shown.
		ShadowToast.reset();
		tapOffline(main);
		assertEquals("没有存储权限，请在系统设置中开启", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivityForResult consumed the first request in answerPermission, so null
		// here means no second request was started.
		assertNull("asked again", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult());
		assertNull(AppHost.dialog());
		assertTrue(host.top() instanceof MainActivity);
	}

	@Test
	public void failedHomeOffersRetryAndLaterVisitsFallBackToTheLastHome() {
		// An unreachable local address makes the first home load fail.
		System.setProperty(HttpTaskClient.PROP_SERVER_URL, "http://127.0.0.1:1");
		MainActivity main = (MainActivity) host.launch(MainActivity.class);
		host.until("the failure tip", () -> AppHost.withDrawable(main.getWindow().getDecorView(), R.drawable.ic_tip_net_error) != null);
		// The server is restored before the retry tip is tapped, so the retry reaches it.
		System.setProperty(HttpTaskClient.PROP_SERVER_URL, host.server.getBaseUrl());
		host.tap(AppHost.withDrawable(main.getWindow().getDecorView(), R.drawable.ic_tip_net_error));
		host.until("the guide home", () -> AppHost.texts(main).contains("欧洲"));
		host.closeAll();

		System.setProperty(HttpTaskClient.PROP_SERVER_URL, "http://127.0.0.1:1");
		MainActivity again = (MainActivity) host.launch(MainActivity.class);
		// Lets real time pass so the failing request can end. The categories must still come from
		// the last successful visit, and no error tip may show.
		host.live(Duration.ofMillis(500));
		List<String> texts = AppHost.texts(again);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("亚洲", "欧洲")));
		assertNull(AppHost.withDrawable(again.getWindow().getDecorView(), R.drawable.ic_tip_net_error));
	}

	/** Taps the offline entry; the storage permission request it makes is answered by answerPermission. */
	private void tapOffline(MainActivity main) {
		View offline = main.findViewById(R.id.rlOffline);
		// performClick also works on a hidden view, so the entry is first checked to be visible.
		assertTrue(offline.isShown());
		offline.performClick();
	}

	/** The user answers the system's permission dialog. */
	private void answerPermission(MainActivity main, int result) {
		// Takes the request started for result, checks that it is the permission request, and then
		// gives MainActivity the answer with the same request code and permissions.
		ShadowActivity.IntentForResult request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.intent.getAction());
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{result});
		host.idle();
	}
}
