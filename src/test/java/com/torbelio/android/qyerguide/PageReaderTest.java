package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.page.PageReaderDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The page reader (qyerguide://page?id=&guideid=, as history and favorites open it): paging,
 * the menu, favorites, sharing a link and adding a POI of the page to a plan.
 */
@RunWith(RobolectricTestRunner.class)
public class PageReaderTest {

	@Rule
	public final AppHost host = new AppHost();

	/**
	 * Returns as soon as the reader is on top, which may be before its page has loaded.
	 */
	static PageReaderDetailActivity read(AppHost host, int guide, int page) {
		PageDetailTest.route(host, "qyerguide://page?id=" + page + "&guideid=" + guide);
		return host.untilOnTop(PageReaderDetailActivity.class);
	}

	/** A GET from the stand-in server, as a browser would make it. */
	static String get(AppHost host, String path) {
		try {
			// The page is read with a plain URL connection, outside the app's HTTP client, and
			// decoded as UTF-8 as a browser would.
			return new String(new URL(host.server.getBaseUrl() + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// The checked exception is wrapped so callers and lambdas need no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	/** The user taps a link in the page shown (the page's HTML has it); the WebView hands it to the app. */
	static void tapLink(AppHost host, Activity reader, int page, String href) {
		// This keeps a test from tapping a link the served page doesn't have.
		assertTrue(href, get(host, "/guide/page/" + page + "/").contains("href=\"" + href + "\""));
		WebView web = PageDetailTest.page(reader);
		// True means the app handled the link itself instead of letting the WebView load it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href));
		// Runs whatever the app posted in answer to the link.
		host.idle();
	}

	/** Taps an entry of the reader's more menu. */
	private void menu(Activity reader, String entry) {
		// The more icon has no text and is looked up by drawable inside the title bar only.
		host.tap(AppHost.withDrawable(reader.findViewById(R.id.ex_decor_view_title), R.drawable.ic_browser_more));
		host.tap(entry);
	}

	@Test
	public void opensAPageFromALinkAndPagesThroughTheGuide() {
		PageReaderDetailActivity reader = read(host, 1, 102);
		assertTrue(PageDetailTest.title(reader).contains("东京交通"));
		assertEquals(PageDetailTest.pageUrl(102), shadowOf(PageDetailTest.page(reader)).getLastLoadedUrl());

		// In guide 1, page 102 is followed by 浅草寺, the last page; the one-second advance lets
		// paging finish before the title is read.
		host.tap(reader.findViewById(R.id.ivNext));
		host.advance(Duration.ofSeconds(1));
		assertTrue(PageDetailTest.title(reader).contains("浅草寺"));
		assertFalse("the last page has no next", reader.findViewById(R.id.ivNext).isEnabled());

		host.tap(reader.findViewById(R.id.ivPrevious));
		host.advance(Duration.ofSeconds(1));
		// Two steps back from the last page reach the first, 东京概览.
		host.tap(reader.findViewById(R.id.ivPrevious));
		host.advance(Duration.ofSeconds(1));
		assertTrue(PageDetailTest.title(reader).contains("东京概览"));
		assertFalse("the first page has no previous", reader.findViewById(R.id.ivPrevious).isEnabled());
	}

	@Test
	public void theMenuOpensTheGuideOrGoesBackToIt() {
		PageReaderDetailActivity reader = read(host, 1, 103);
		// Opened from a link, the reader's menu button starts the guide screen.
		host.tap(reader.findViewById(R.id.ivMenu));
		PageDetailActivity detail = host.untilOnTop(PageDetailActivity.class);
		host.until("the guide", () -> AppHost.texts(detail).contains("东京交通"));

		host.tap("东京交通");
		PageReaderDetailActivity fromGuide = host.untilOnTop(PageReaderDetailActivity.class);
		// Opened from the guide, the menu button finishes the reader instead of starting another
		// guide screen, so the earlier detail is on top again.
		host.tap(fromGuide.findViewById(R.id.ivMenu));
		assertTrue(fromGuide.isDestroyed());
		assertEquals(detail, host.top());
	}

	@Test
	public void favoritingNeedsALoginAndIsKeptOnTheServer() {
		PageReaderDetailActivity reader = read(host, 1, 103);
		// The first tap while logged out leads to the login screen; the second, after it, saves
		// the favorite.
		menu(reader, "收藏");
		UserCenterTest.login(host, "13800000000", "123456");
		host.untilOnTop(PageReaderDetailActivity.class);
		menu(reader, "收藏");
		host.until("the toast", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// Favorites come back grouped by city, each group listing its pages.
		JSONObject group = UserCenterTest.api(host, "favorite-list:favorites", "uid", "1001").getJSONObject("favorites")
				.getJSONArray("list").getJSONObject(0);
		assertEquals("东京", group.getString("cn_name"));
		assertEquals(103, group.getJSONArray("page").getJSONObject(0).getIntValue("page_id"));
	}

	@Test
	public void copyingTheLinkPutsThePageOnTheClipboard() {
		PageReaderDetailActivity reader = read(host, 1, 103);
		menu(reader, "复制链接");
		assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
		String clip = reader.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
		// The clip starts with the guide and page names and holds a link with the page path.
		assertTrue(clip, clip.startsWith("东京 -  浅草寺") && clip.contains("/guide/page/103/"));
	}

	@Test
	public void addsAPoiOfThePageToANewPlanOnce() {
		PageReaderDetailActivity reader = read(host, 1, 103);
		// Logged out, the add link leads to login; only the second tap opens the plan dialog.
		tapLink(host, reader, 103, "qyerguide://poi/addtolist?id=1001");
		UserCenterTest.login(host, "13800000000", "123456");
		host.untilOnTop(PageReaderDetailActivity.class);
		tapLink(host, reader, 103, "qyerguide://poi/addtolist?id=1001");
		host.until("the plan dialog", () -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("添加到行程"));
		host.tap("创建行程");
		EditText name = AppHost.dialog().findViewById(R.id.etPlanName);
		// This name is refused with the toast, and the dialog stays so the name can be changed.
		name.setText("my trip");
		host.tap("确定");
		assertEquals("名称只支持中英文及数字", ShadowToast.getTextOfLatestToast());
		name.setText("东京行程");
		host.tap("确定");
		host.until("the toast", () -> "已加入行程".equals(ShadowToast.getTextOfLatestToast()));
		// Passing poi_id makes the server report in has_poi whether each plan already holds that
		// POI.
		JSONObject plan = UserCenterTest.api(host, "todo-list:plans", "uid", "1001", "poi_id", "1001").getJSONObject("plans")
				.getJSONArray("todo_list").getJSONObject(0);
		assertEquals("东京行程", plan.getString("title"));
		assertTrue(plan.getBooleanValue("has_poi"));
		assertEquals(1, plan.getIntValue("item_total"));

		// The third tap lists the existing plan; picking it only toasts, as the plan already has
		// the POI.
		tapLink(host, reader, 103, "qyerguide://poi/addtolist?id=1001");
		host.until("the plan list", () -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("东京行程"));
		host.tap("东京行程");
		assertEquals("行程中已有该地点", ShadowToast.getTextOfLatestToast());
	}
}
