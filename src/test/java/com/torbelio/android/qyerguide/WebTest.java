/*
 * Robolectric tests of in-app web pages and link routing. page starts a URL through
 * ActivityUrlUtil from MainActivity and waits for the browser screen. webView reaches the WebView
 * inside the presenter so its shadow can replay page loads, JavaScript interface calls and URL
 * overrides. menu opens the title bar menu and reads the dialog, and server fetches raw text from
 * the local server so checks can be made against saved state.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.torbelio.android.hotel.activity.base.QaWebX5Activity;
import com.torbelio.android.qyerguide.activity.guide.GuideGridActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.page.PageCommentActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.photo.QaListPhotoViewActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** In-app web pages (menu, favorite, pay link), the qyerguide:// and qyer:// routers, the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

	@Rule
	public final AppHost host = new AppHost();

	private static WebView webView(Activity web) {
		// The activity must be a QaWebX5Activity; getView() yields the android WebView whose
		// Robolectric shadow the tests drive.
		return (WebView) ((QaWebX5Activity) web).getPresenter().getWebView().getView();
	}

	private WebBrowserActivity page(String url) {
		Activity main = host.launch(MainActivity.class);
		// The URL util must report the link as handled before the browser is awaited.
		assertTrue(ActivityUrlUtil.startActivityByHttpUrl(main, url));
		return host.untilOnTop(WebBrowserActivity.class);
	}

	/** The menu of the title bar: its visible entries. */
	private List<String> menu() {
		host.tap("⋯");
		return AppHost.texts(AppHost.dialog().getWindow().getDecorView());
	}

	private String server(String path) throws IOException {
		// The path is appended to the local server's base URL, and the whole body is read as
		// UTF-8.
		try (InputStream in = new URL(host.server.getBaseUrl() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void guidePageLinkOpensThePageWhoseMenuFavoritesItAfterLogin() throws IOException {
		// The qyerguide page link is routed to the browser at the http page under
		// /guide/page/103/.
		WebBrowserActivity web = page("qyerguide://page?id=103");
		assertTrue(TravelTest.webUrl(web).startsWith("http://m.travelguide.example/guide/page/103/"));
		// the page loads and its script reports its page and guide
		shadowOf(webView(web)).performSuccessfulPageLoadClientCallbacks();
		((WebBrowserActivity.InJavaScriptPageObj) shadowOf(webView(web)).getJavascriptInterface("local_obj")).getSource("103", "1");

		// A guide page's menu offers favorite and correction along with refresh and copy link.
		assertTrue(menu().containsAll(List.of("收藏", "纠错", "刷新", "复制链接")));
		host.tap("收藏");
		// Favoriting while logged out leads to login, and afterwards the browser is back on top.
		OrderTest.login(host);
		assertEquals(web, host.top());
		// The menu is reopened so the favorite entry can be tapped again, now logged in.
		menu();
		host.tap("收藏");
		host.until("the favorite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The bracketed query key is percent-encoded, and the favorites list for user 1001 must
		// include page 103.
		String favorites = server("/favorite-list:favorites?favorites%5Buid%5D=1001");
		assertTrue(favorites, favorites.contains("103"));
	}

	@Test
	public void otherPagesHaveNoFavoriteAndCopyTheirLink() {
		WebBrowserActivity web = page("http://m.travelguide.example/p/visa/japan");
		assertEquals("http://m.travelguide.example/p/visa/japan", TravelTest.webUrl(web));
		List<String> entries = menu();
		// A plain web page has no favorite or correction entry.
		assertFalse(entries.contains("收藏"));
		assertFalse(entries.contains("纠错"));
		host.tap("复制链接");
		ClipboardManager cb = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip only has to end with the page URL, so text before it is allowed.
		assertTrue(cb.getPrimaryClip().getItemAt(0).getText().toString().endsWith("http://m.travelguide.example/p/visa/japan"));
	}

	@Test
	public void payLinkOfALockedPageAsksToBuyUntilTheServerHasThePurchase() {
		WebBrowserActivity web = page("qyerguide://page?id=202");
		WebView view = webView(web);
		String pay = "qyerguide://pay?guideid=2&pageid=202";
		// The pay link is taken over by the app, not loaded by the web view, even when logged out.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pay));
		OrderTest.login(host);

		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pay);
		host.until("the pay dialog", () -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("¥12.00 阅读整本"));
		// Before any purchase, the pay dialog shows the price and no unlockPage URL has been
		// loaded.
		assertFalse(shadowOf(view).getLastLoadedUrl().contains("unLockPage"));
		AppHost.dialog().dismiss();

		// Once the server records the purchase of guide 2 for user 1001, the same pay link loads
		// an unlockPage URL instead of asking to buy.
		host.server.markPurchased("1001", "2", null);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, pay);
		host.until("the unlock", () -> shadowOf(view).getLastLoadedUrl().contains("unLockPage"));
	}

	@Test
	public void routersOpenTheScreenOfEachLink() {
		Activity main = host.launch(MainActivity.class);
		// Each link is paired with the screen it must open; both the qyerguide image link and a
		// plain image URL reach the photo viewer.
		Object[][] links = {
				{"qyerguide://guide?id=1", PageDetailActivity.class},
				{"qyerguide://guide/list?country_id=11", GuideGridActivity.class},
				{"qyerguide://page/comment?id=101", PageCommentActivity.class},
				{"qyerguide://image?url=http%3A%2F%2Fpic.torbelio.com%2Falbum%2Fa.jpg", QaListPhotoViewActivity.class},
				{"http://pic.torbelio.com/album/b.jpg", QaListPhotoViewActivity.class},
				{"http://m.travelguide.example/guide/page/101/", WebBrowserActivity.class},
		};
		for (Object[] link : links) {
			assertTrue((String) link[0], ActivityUrlUtil.startActivityByHttpUrl(main, (String) link[0]));
			assertEquals((String) link[0], link[1], host.untilOnTop(Activity.class).getClass());
			// Finishing the opened screen and idling returns to main, so the next untilOnTop sees
			// only the next link's screen.
			host.top().finish();
			host.idle();
		}
		assertFalse("an unknown host", QaQyerIntent.startActivity(main, "qyerguide://nowhere?id=1", false));
		// The orders link refuses when logged out, shows a toast and starts nothing.
		assertFalse("orders need a login", QaQyerIntent.startQyerActivity(main, "qyer://user/orders"));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(main, host.top());

		assertTrue(ActivityUrlUtil.startActivityByHttpUrl(main, "tel:4000000000"));
		// A tel link becomes an ACTION_VIEW intent carrying the same URI; Robolectric records it
		// instead of dialing.
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals(Uri.parse("tel:4000000000"), dial.getData());
		// The back link finishes the activity that handled it.
		assertTrue(ActivityUrlUtil.startActivityByHttpUrl(main, "qyer://app/back"));
		assertTrue(main.isFinishing());
	}

	@Test
	public void photoViewerSavesTheImageToThePicturesDirOnlyWhenItLoads() throws IOException {
		Activity main = host.launch(MainActivity.class);
		// The server has no image at this URL, so the save must fail.
		QaQyerIntent.startActivity(main, "qyerguide://image?url=" + Uri.encode("http://pic.torbelio.com/nothing"), false);
		save(host.untilOnTop(QaListPhotoViewActivity.class));
		host.until("the failure", () -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
		File dir = QaStorageUtil.getQyerPicturesDir();
		// list() returns null when the directory does not exist, which counts as nothing saved.
		assertTrue(dir.list() == null || dir.list().length == 0);
		host.top().finish();
		host.idle();

		QaQyerIntent.startActivity(main, "qyerguide://image?url=" + Uri.encode("http://pic.torbelio.com/album/a.jpg"), false);
		save(host.untilOnTop(QaListPhotoViewActivity.class));
		host.until("the save", () -> "图片已保存".equals(ShadowToast.getTextOfLatestToast()));
		File[] saved = dir.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		try (InputStream in = new URL(host.server.getBaseUrl() + "/album/a.jpg").openStream()) {
			// The saved file must match the server's image byte for byte.
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved[0].toPath()));
		}
	}

	/** A long press on the photo, then the confirmation. */
	private void save(Activity viewer) {
		// A long press on the photo opens the save confirmation, and idling lets it show before
		// the tap.
		viewer.findViewById(R.id.photoView1).performLongClick();
		host.idle();
		host.tap("确定");
	}
}
