package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.visa.VisaCountryListActivity;
import com.torbelio.android.qyerguide.activity.visa.VisaSearchActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Visa lookup: hot visas, departure and destination lists, the visa page. */
@RunWith(RobolectricTestRunner.class)
public class VisaTest {

	@Rule
	public final AppHost host = new AppHost();

	private VisaSearchActivity open() {
		Activity main = host.launch(MainActivity.class);
		// The router must report the link as handled, or the test fails here instead of timing out
		// later.
		assertTrue(QaQyerIntent.startActivity(main, "qyerguide://visa", false));
		VisaSearchActivity a = host.untilOnTop(VisaSearchActivity.class);
		// A hot visa name on screen means the server's data has arrived.
		host.until("the hot visas", () -> AppHost.texts(a).contains("日本单次旅游签证"));
		return a;
	}

	/** Taps the place field and waits for the country list it opens. */
	private VisaCountryListActivity list(String field, String waitFor) {
		host.tap(field);
		VisaCountryListActivity list = host.untilOnTop(VisaCountryListActivity.class);
		// waitFor is both the wait's label and a text the list must show, so callers pass a
		// country that only appears once the list has loaded.
		host.until(waitFor, () -> AppHost.texts(list).contains(waitFor));
		return list;
	}

	@Test
	public void pickDestinationAndSearchOpensTheVisaPage() {
		VisaSearchActivity a = open();
		assertTrue(AppHost.texts(a).containsAll(Arrays.asList("中国大陆", "请选择目的地", "泰国落地签须知")));
		list("请选择目的地", "泰国");
		host.tap("泰国");
		assertEquals(a, host.top());
		// Confirm turns selected once a destination is picked, unlike the unpicked state checked
		// in the last test.
		assertTrue(a.findViewById(R.id.tvConfirm).isSelected());
		host.tap(a.findViewById(R.id.tvConfirm));
		WebBrowserActivity web = host.untilOnTop(WebBrowserActivity.class);
		assertEquals("http://m.travelguide.example/p/visa/thailand", TravelTest.webUrl(web));
	}

	@Test
	public void departureDecidesTheDestinationsAndAnUnknownPairIsRefused() {
		VisaSearchActivity a = open();
		list("请选择目的地", "法国");
		host.tap("法国");
		// The departure field shows its current value "中国大陆" and is tapped by that text.
		VisaCountryListActivity from = list("中国大陆", "中国澳门");
		// each section's first row carries its label
		assertEquals(Arrays.asList("中国大陆", "热门国家", "中国香港", "中国大陆", "全部国家", "中国香港", "中国澳门"), AppHost.texts(from).subList(0, 7));
		host.tap("中国澳门");
		assertTrue(AppHost.texts(a).containsAll(Arrays.asList("中国澳门", "法国")));

		host.tap(a.findViewById(R.id.tvConfirm));
		// The pair Macao and France has no visa info, so a toast shows and the search screen stays
		// on top.
		host.until("the refusal", () -> "暂无该签证信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(a, host.top());

		// The destination list reopened after the departure change must offer other countries,
		// with France and Japan gone.
		VisaCountryListActivity to = list("法国", "泰国");
		List<String> shown = AppHost.texts(to);
		assertFalse("Macao residents have no France page: " + shown, shown.contains("法国") || shown.contains("日本"));
	}

	@Test
	public void countrySearchFiltersTheFullListAndShowsTheEmptyTip() {
		open();
		VisaCountryListActivity list = list("请选择目的地", "法国");
		EditText search = list.findViewById(R.id.et_search);
		search.setText("fa");
		// After each edit, 600 ms passes before the list is read, giving the filter time to run.
		host.advance(Duration.ofMillis(600));
		List<String> shown = AppHost.texts(list);
		assertTrue(shown.containsAll(Arrays.asList("搜索结果", "法国")));
		assertFalse(shown.contains("日本"));

		search.setText("zz");
		host.advance(Duration.ofMillis(600));
		// A query with no match shows the empty tip drawable and no countries.
		assertNotNull("no empty tip", AppHost.withDrawable(list.getWindow().getDecorView(), R.drawable.bg_no_visa));
		assertFalse(AppHost.texts(list).contains("法国"));

		// a match after the empty one shows the list again
		search.setText("ri");
		host.advance(Duration.ofMillis(600));
		assertTrue(AppHost.texts(list).contains("日本"));
		// The empty tip must go once a query matches again.
		assertNull(AppHost.withDrawable(list.getWindow().getDecorView(), R.drawable.bg_no_visa));

		// Clearing the query brings back both sections, hot and all countries.
		search.setText("");
		host.advance(Duration.ofMillis(600));
		assertTrue(AppHost.texts(list).containsAll(Arrays.asList("热门国家", "日本", "全部国家", "法国")));
	}

	@Test
	public void typingInACountryListThatFailedToLoadKeepsTheScreen() {
		open();
		// With the server stopped, the country list load fails and shows the network error tip.
		host.server.stop();
		host.tap("请选择目的地");
		VisaCountryListActivity list = host.untilOnTop(VisaCountryListActivity.class);
		host.until("the failure tip", () -> AppHost.withDrawable(list.getWindow().getDecorView(), R.drawable.ic_tip_net_error) != null);
		((EditText) list.findViewById(R.id.et_search)).setText("fa");
		host.advance(Duration.ofMillis(600));
		// Typing into the list that never loaded must leave the screen up.
		assertEquals(list, host.top());
	}

	@Test
	public void searchNeedsADestinationAndCancellingKeepsTheChoice() {
		VisaSearchActivity a = open();
		host.tap(a.findViewById(R.id.tvConfirm));
		// Confirming with no destination shows a toast and does nothing else.
		assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
		assertFalse(a.findViewById(R.id.tvConfirm).isSelected());

		list("请选择目的地", "日本");
		host.tap("日本");
		list("日本", "泰国");
		// Cancelling the second list keeps the earlier choice of "日本".
		host.tap("取消");
		assertEquals(a, host.top());
		assertTrue(AppHost.texts(a).contains("日本"));
		host.tap(a.findViewById(R.id.tvConfirm));
		assertEquals("http://m.travelguide.example/p/visa/japan", TravelTest.webUrl(host.untilOnTop(WebBrowserActivity.class)));
	}
}
