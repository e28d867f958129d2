/*
 * Reaches GuideGridActivity two ways: through a country_id link given to QaQyerIntent, and through
 * the home's category and country taps. It then checks the list's texts, its empty and error tips,
 * and the tap into PageDetailActivity.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.androidex.http.task.HttpTaskClient;
import com.torbelio.android.qyerguide.activity.guide.GuideGridActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The guides of a country (GuideGridActivity / GuideCoverFragment), reached from the router
 * (qyerguide://guide/list?country_id=) or the home's country grid; a guide opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GuideListTest {

	@Rule
	public final AppHost host = new AppHost();

	private MainActivity main() {
		MainActivity main = (MainActivity) host.launch(MainActivity.class);
		// Waits for a home category so the category and country taps below have something to hit.
		host.until("the guide home", () -> AppHost.texts(main).contains("欧洲"));
		return main;
	}

	@Test
	public void routedListIsTitledByItsCountryAndAGuideOpensItsDetail() {
		Activity main = host.launch(MainActivity.class);
		// startActivity returns true when it handled the link. The test expects this country_id to
		// give Japan's list.
		assertTrue(QaQyerIntent.startActivity(main, "qyerguide://guide/list?country_id=11", false));
		GuideGridActivity list = host.untilOnTop(GuideGridActivity.class);
		host.until("Japan's guides", () -> AppHost.texts(list).containsAll(Arrays.asList("日本", "东京", "Tokyo", "京都", "Kyoto")));
		// The list must hold only this country's guides, so Bangkok may not appear.
		assertFalse(AppHost.texts(list).contains("曼谷"));
		host.tap("京都");
		PageDetailActivity guide = host.untilOnTop(PageDetailActivity.class);
		host.until("the Kyoto guide", () -> AppHost.texts(guide).containsAll(Arrays.asList("京都", "Kyoto", "京都概览")));
	}

	@Test
	public void countryWithoutGuidesShowsTheEmptyTip() {
		main();
		host.tap("亚洲");
		host.tap("韩国");
		GuideGridActivity list = host.untilOnTop(GuideGridActivity.class);
		host.until("the empty tip", () -> AppHost.withDrawable(list.getWindow().getDecorView(), R.drawable.ic_tip_null) != null);
		// For a country with no guides, only the title text remains beside the empty-tip drawable.
		assertEquals(Arrays.asList("韩国"), AppHost.texts(list));
	}

	@Test
	public void failedListOffersRetry() {
		main();
		host.tap("亚洲");
		// The server is moved away after 亚洲 has opened and before 泰国 is tapped, so only the list's
		// own request fails.
		System.setProperty(HttpTaskClient.PROP_SERVER_URL, "http://127.0.0.1:1");
		host.tap("泰国");
		GuideGridActivity list = host.untilOnTop(GuideGridActivity.class);
		host.until("the failure tip", () -> AppHost.withDrawable(list.getWindow().getDecorView(), R.drawable.ic_tip_net_error) != null);
		assertFalse(AppHost.texts(list).contains("曼谷"));
		// Restoring the server before tapping the error tip lets the retry fill the list.
		System.setProperty(HttpTaskClient.PROP_SERVER_URL, host.server.getBaseUrl());
		host.tap(AppHost.withDrawable(list.getWindow().getDecorView(), R.drawable.ic_tip_net_error));
		host.until("Thailand's guides", () -> AppHost.texts(list).contains("曼谷"));
	}
}
