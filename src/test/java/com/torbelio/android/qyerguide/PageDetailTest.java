package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.androidex.http.task.HttpTaskClient;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.page.PageReaderDetailActivity;
import com.torbelio.android.qyerguide.exlibrary.pulltorefresh.PullToRefreshWebView;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * A guide opened online (qyerguide://guide?id=, as banners, favorites and pushes open it):
 * cover, chapter tabs and page lists; free pages open in the reader, priced pages only once bought.
 */
@RunWith(RobolectricTestRunner.class)
public class PageDetailTest {

	/**
	 * Each test gets a fresh host; the static helpers take it as a parameter so other test classes
	 * can pass their own.
	 */
	@Rule
	public final AppHost host = new AppHost();

	/** Opens a router link from the screen on top (the main screen when none is open yet). */
	static void route(AppHost host, String url) {
		// MainActivity is launched only when nothing is open, so the router always has an activity
		// to start from and an existing back stack is kept.
		Activity from = host.top() != null ? host.top() : host.launch(MainActivity.class);
		// startActivity returns false for a link it can't route, so the failure names the URL here
		// instead of timing out later in untilOnTop.
		assertTrue(url, QaQyerIntent.startActivity(from, url, false));
		// Running the looper lets the started activity be created before callers look for it.
		host.idle();
	}

	/** Opens the guide and waits until its chapters show. */
	static PageDetailActivity guide(AppHost host, int id, String firstPage) {
		route(host, "qyerguide://guide?id=" + id);
		// The activity is on top before its data arrives, so only the first page's text proves the
		// chapter lists have loaded and taps will find their views.
		PageDetailActivity detail = host.untilOnTop(PageDetailActivity.class);
		host.until("the chapters", () -> AppHost.texts(detail).contains(firstPage));
		return detail;
	}

	/** The texts of the title bar. */
	static List<String> title(Activity a) {
		return AppHost.texts(a.findViewById(R.id.ex_decor_view_title));
	}

	/** The WebView of the page the reader shows now. */
	static WebView page(Activity reader) {
		ViewPager pager = reader.findViewById(R.id.verticalViewPager);
		// The reader tags each page view with "verticalViewPager" plus its position; item 0, for
		// example, is found by the tag "verticalViewPager0".
		return ((PullToRefreshWebView) pager.findViewWithTag("verticalViewPager" + pager.getCurrentItem())).getRefreshableView();
	}

	/**
	 * The reader's URL for a page, e.g. 201 gives .../guide/page/201/?source=app; tests compare it
	 * by equality, so the format must match exactly.
	 */
	static String pageUrl(int id) {
		return "http://m.travelguide.example/guide/page/" + id + "/?source=app";
	}

	@Test
	public void opensTheGuideWithCoverAndChaptersAndReadsAFreePage() {
		PageDetailActivity detail = guide(host, 2, "京都概览");
		List<String> texts = AppHost.texts(detail);
		assertTrue(texts.toString(), texts.containsAll(List.of("京都", "Kyoto", "查看目录", "付费阅读", "清水寺", "京都美食")));
		// Only the first two title texts are the chapter tabs; the bar holds more after them.
		assertEquals(List.of("城市概览", "景点与美食"), title(detail).subList(0, 2));

		host.tap("景点与美食");
		// Tapping the second tab moves the chapter pager to index 1.
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewpager)).getCurrentItem());
		// Going back to the first tab is needed because the free page is listed there.
		host.tap("城市概览");
		host.tap("京都概览");
		PageReaderDetailActivity reader = host.untilOnTop(PageReaderDetailActivity.class);
		assertTrue(title(reader).contains("京都概览"));
		assertEquals(pageUrl(201), shadowOf(page(reader)).getLastLoadedUrl());
	}

	@Test
	public void aPricedPageStaysLockedUntilTheGuideIsBought() {
		guide(host, 2, "京都概览");
		host.tap("清水寺");
		// Logged out, a priced page opens the pay dialog instead of the reader; its first two
		// texts are the notice and the whole-guide price.
		assertEquals(List.of("本锦囊需要购买", "¥12.00 阅读整本"), AppHost.texts(AppHost.dialog().getWindow().getDecorView()).subList(0, 2));
		host.tap("¥12.00 阅读整本");
		// Buying needs a login, so the buy button leads to the login screen first.
		UserCenterTest.login(host, "13800000000", "123456");
		PageDetailActivity detail = host.untilOnTop(PageDetailActivity.class);
		// Real time passes so the purchase check started by the login ends before the tap;
		// otherwise the page could look locked only because the check hadn't finished.
		host.live(Duration.ofMillis(300));
		host.tap("清水寺");
		// Logged in but not bought, the page still opens the pay dialog and not the reader.
		assertFalse(host.top() instanceof PageReaderDetailActivity);
		assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("¥12.00 阅读整本"));
		AppHost.dialog().dismiss();

		// A null page id marks the whole guide 2 as bought for user 1001.
		host.server.markPurchased("1001", "2", null);
		// Leaving and reopening makes the screen load the purchase state again.
		detail.onBackPressed();
		PageDetailActivity again = guide(host, 2, "京都概览");
		assertTrue(AppHost.texts(again).containsAll(List.of("已购买", "京都美食")));
		// Once bought, the cover drops its pay-to-read label.
		assertFalse(AppHost.texts(again).contains("付费阅读"));
		host.tap("清水寺");
		assertTrue(title(host.untilOnTop(PageReaderDetailActivity.class)).contains("清水寺"));
	}

	@Test
	public void aGuideTakenOffTheShelfSaysSoAndCloses() {
		route(host, "qyerguide://guide?id=99");
		host.until("the toast", () -> "该锦囊已不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.top() instanceof PageDetailActivity);
		// The screen stays while the toast shows and closes by itself within two seconds of host
		// time.
		host.advance(Duration.ofSeconds(2));
		assertTrue(host.top() instanceof MainActivity);
	}

	@Test
	public void aFailedLoadShowsTheRetryTipAndARetryLoads() {
		// The configured server URL is kept so it can be restored for the retry.
		String server = System.getProperty(HttpTaskClient.PROP_SERVER_URL);
		// Pointing the HTTP client at another address makes the first load fail.
		System.setProperty(HttpTaskClient.PROP_SERVER_URL, "http://127.0.0.1:1");
		route(host, "qyerguide://guide?id=1");
		PageDetailActivity detail = host.untilOnTop(PageDetailActivity.class);
		// The retry tip has no text, so it is found by its drawable.
		ImageView tip = (ImageView) AppHost.withDrawable(detail.getWindow().getDecorView(), R.drawable.ic_tip_net_error);
		host.until("the failure tip", () -> tip.isShown());
		assertFalse(AppHost.texts(detail).contains("东京概览"));

		// With the server restored, tapping the tip reloads in the same activity.
		System.setProperty(HttpTaskClient.PROP_SERVER_URL, server);
		host.tap(tip);
		host.until("the chapters", () -> AppHost.texts(detail).contains("东京概览"));
		assertFalse(tip.isShown());
	}

	@Test
	public void theMoreMenuSharesAndDownloadsTheGuide() {
		// Granting storage up front keeps the download from stopping at a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		PageDetailActivity detail = guide(host, 1, "东京概览");
		// The more button is an icon without text, found by its drawable.
		host.tap(AppHost.withDrawable(detail.getWindow().getDecorView(), R.drawable.ic_more_red));
		List<String> menu = AppHost.texts(AppHost.dialog().getWindow().getDecorView());
		assertTrue(menu.toString(), menu.containsAll(List.of("微信", "朋友圈", "微博", "复制链接")));
		// The dialog's gjavAction view starts the download path.
		host.tap(AppHost.dialog().findViewById(R.id.gjavAction));
		// on a mobile network the download is confirmed first
		assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("当前使用移动网络，确定下载吗？"));
		host.tap("确定");
		// The download record is null until the download starts, so it is checked before
		// isDownloaded.
		host.until("the download", () -> QaApplication.getGuideManager().getJnDownloadInfoById(1) != null
				&& QaApplication.getGuideManager().getJnDownloadInfoById(1).isDownloaded());
	}
}
