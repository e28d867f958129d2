/*
 * Covers the travel safety section: the entry list, embassies grouped by letter with a side letter
 * bar, safety grades per continent, and safety news. Most tests open a screen through route, which
 * sends an app URL through QaQyerIntent from the main screen and waits for a known text. Web
 * screens are checked through webUrl, which reads the last URL the Robolectric WebView shadow
 * loaded. The failure test stops host.server and then starts a new one on the same port, so the
 * retry reaches the address the app already uses.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torbelio.android.hotel.activity.base.QaWebX5Activity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.travel.TravelEmbassyActivity;
import com.torbelio.android.qyerguide.activity.travel.TravelNewsActivity;
import com.torbelio.android.qyerguide.activity.travel.TravelSafeLevelActivity;
import com.torbelio.android.qyerguide.activity.travel.TravelSafeLevelWebActivity;
import com.torbelio.android.qyerguide.activity.travel.TravelSafeListActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;
import com.torbelio.android.qyerguide.view.SideBar;
import com.torbelio.stub.server.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Travel safety entry of the guide tab, safety grades by continent, embassies with the letter bar, safety news. */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {

	@Rule
	public final AppHost host = new AppHost();

	/** The URL the web screen on top loaded. */
	static String webUrl(Activity web) {
		// Only works for screens that extend QaWebX5Activity and whose presenter's WebView view is
		// a platform WebView.
		return shadowOf((WebView) ((QaWebX5Activity) web).getPresenter().getWebView().getView()).getLastLoadedUrl();
	}

	/** Opens the router URL from the main screen and waits for the text on the screen it opens. */
	private <T extends Activity> T route(String url, Class<T> screen, String text) {
		Activity main = host.launch(MainActivity.class);
		// startActivity returns false for a URL it does not route, which would fail the test here
		// instead of timing out.
		assertTrue(QaQyerIntent.startActivity(main, url, false));
		T a = host.untilOnTop(screen);
		host.until(text, () -> AppHost.texts(a).contains(text));
		return a;
	}

	@Test
	public void guideTabTravelEntryOpensEmbassiesOfOneCountry() {
		Activity main = host.launch(MainActivity.class);
		// rlTravel may not exist until the guide tab has loaded, so both presence and visibility
		// are polled.
		host.until("the guide tab", () -> main.findViewById(R.id.rlTravel) != null && main.findViewById(R.id.rlTravel).isShown());
		host.tap(main.findViewById(R.id.rlTravel));
		TravelSafeListActivity list = host.untilOnTop(TravelSafeListActivity.class);
		host.until("the three entries", () -> AppHost.texts(list).containsAll(Arrays.asList("安全新闻", "各国安全等级", "中国驻外使馆")));

		host.tap("中国驻外使馆");
		TravelEmbassyActivity embassies = host.untilOnTop(TravelEmbassyActivity.class);
		host.until("the embassies", () -> AppHost.texts(embassies).contains("德国"));
		List<String> shown = AppHost.texts(embassies);
		// Headers are the first letters of the pinyin: de for 德国, e for 俄罗斯, fa for 法国.
		assertEquals("grouped by the first letter of the pinyin", Arrays.asList("D", "德国", "E", "俄罗斯", "F", "法国"), shown.subList(0, 6));
		host.tap("法国");
		WebBrowserActivity web = host.untilOnTop(WebBrowserActivity.class);
		assertEquals("http://m.travelguide.example/p/embassy/21?source=app", webUrl(web));
	}

	@Test
	public void embassyLetterBarJumpsToItsGroupAndTheLastGroupKeepsItsLetter() {
		TravelEmbassyActivity a = route("qyerguide://safety/embassy", TravelEmbassyActivity.class, "德国");
		List<String> shown = AppHost.texts(a);
		// No country starts with A, so no A header is shown.
		assertFalse("an empty group before the first letter", shown.contains("A"));
		SideBar bar = find(a.getWindow().getDecorView(), SideBar.class);
		assertTrue(bar.isShown());
		// D E F H J M R T X Y: touch the last letter
		long t = SystemClock.uptimeMillis();
		// The touch lands 2 px above the bar's bottom edge, in the middle of its width, which is
		// the last letter, Y.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() - 2, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() - 2, 0));
		host.idle();
		shown = AppHost.texts(a);
		// After the jump the list no longer starts at the D group.
		assertFalse("still at the top: " + shown, shown.contains("德国"));
		int y = shown.indexOf("Y");
		assertTrue("no group Y in " + shown, y >= 0);
		// The Y header is followed by 意大利 (yi), and X sits two texts before Y, so the X group
		// holds one country.
		assertEquals("意大利", shown.get(y + 1));
		assertEquals("X", shown.get(y - 2));
	}

	@Test
	public void gradesFollowTheChosenContinentAndOpenTheCountryPage() {
		TravelSafeLevelActivity a = route("qyerguide://safety/grade", TravelSafeLevelActivity.class, "日本 Japan");
		List<String> shown = AppHost.texts(a);
		assertTrue("Asia is chosen first: " + shown, shown.containsAll(Arrays.asList("日本 Japan", "泰国 Thailand")));
		assertFalse(shown.contains("法国 France"));
		// The chosen continent's tab is disabled until another continent is chosen.
		assertFalse("the chosen continent cannot be unchosen", a.findViewById(R.id.tvAsia).isEnabled());

		host.tap("欧洲");
		shown = AppHost.texts(a);
		assertTrue(shown.contains("法国 France"));
		assertFalse(shown.contains("日本 Japan"));
		assertTrue(a.findViewById(R.id.tvAsia).isEnabled());
		host.tap("北美洲");
		// North America has no grades, so no country row is listed.
		assertFalse("a continent without grades lists no country", AppHost.texts(a).contains("法国 France"));

		host.tap("欧洲");
		host.tap("法国 France");
		TravelSafeLevelWebActivity web = host.untilOnTop(TravelSafeLevelWebActivity.class);
		// The country page for France is id 21, loaded without the source parameter.
		assertEquals("http://m.travelguide.example/p/safety/21", webUrl(web));
		// The title's ⋯ button opens the page sheet with the copy entry.
		host.tap("⋯");
		host.tap("复制链接");
		ClipboardManager cb = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = cb.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(copied, copied.contains("法国") && copied.contains("http://m.travelguide.example/p/safety/21"));
	}

	@Test
	public void newsListsOnlySafetyNewsNewestFirstAndOpensOne() {
		TravelNewsActivity a = route("qyerguide://safety/news", TravelNewsActivity.class, "泰国雨季出行安全提醒");
		List<String> shown = AppHost.texts(a);
		assertEquals(Arrays.asList("夏季出境游安全须知", "巴黎奥运期间交通管制", "日本台风季航班调整", "泰国雨季出行安全提醒"),
				Arrays.asList(shown.get(0), shown.get(2), shown.get(4), shown.get(6)));
		assertFalse("not a safety news item", shown.contains("东京新开美术馆推荐"));
		host.tap("巴黎奥运期间交通管制");
		assertEquals("http://m.travelguide.example/p/news/3?source=app", webUrl(host.untilOnTop(WebBrowserActivity.class)));
	}

	@Test
	public void failedLoadShowsTheNetworkTipAndATapRetries() {
		Activity main = host.launch(MainActivity.class);
		// The port is kept so the restarted server listens at the address the app already uses.
		int port = Uri.parse(host.server.getBaseUrl()).getPort();
		host.server.stop();
		// Opened with the server down, so the first load fails.
		QaQyerIntent.startActivity(main, "qyerguide://safety", false);
		TravelSafeListActivity a = host.untilOnTop(TravelSafeListActivity.class);
		host.until("the failure tip", () -> AppHost.withDrawable(a.getWindow().getDecorView(), R.drawable.ic_tip_net_error) != null);
		assertFalse(AppHost.texts(a).contains("安全新闻"));

		// host.server is replaced so later AppHost calls use the running server.
		host.server = StubServer.start(port);
		// Tapping the error tip retries the load.
		host.tap(AppHost.withDrawable(a.getWindow().getDecorView(), R.drawable.ic_tip_net_error));
		host.until("the entries", () -> AppHost.texts(a).contains("安全新闻"));
		assertNull(AppHost.withDrawable(a.getWindow().getDecorView(), R.drawable.ic_tip_net_error));
	}

	/**
	 * Depth-first search in child order; returns the first view of the class, or null if there is
	 * none.
	 */
	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), cls);
			if (t != null) {
				return t;
			}
		}
		return null;
	}
}
