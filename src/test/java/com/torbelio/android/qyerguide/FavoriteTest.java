/*
 * Robolectric tests for the two-tab favorites screen that is reached from the personal center.
 * Each test first seeds state on the test server, either through favorite-add calls for uid 1001
 * or through markPurchased. It then logs in, opens the tab activity, and finds a tab's list
 * through its fragment. Deletions go through a long press and a confirm dialog. The result is
 * checked twice: on screen through AppHost.texts, and on the server by reading back the favorite
 * list.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONArray;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.page.PageReaderDetailActivity;
import com.torbelio.android.qyerguide.activity.user.UserFavoriteFrament;
import com.torbelio.android.qyerguide.activity.user.UserFavoriteTabActivity;
import com.torbelio.android.qyerguide.activity.user.UserPurchaseListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The favorite pages and the bought guides, in two tabs opened from the personal center. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

	@Rule
	public final AppHost host = new AppHost();

	/**
	 * Tests seed favorites before calling this, so the list's first load already contains them;
	 * the tap on "收藏" only works once loggedIn has shown the personal center.
	 */
	private FragmentActivity open() {
		UserCenterTest.loggedIn(host, "还没有行程");
		host.tap("收藏");
		return host.untilOnTop(UserFavoriteTabActivity.class);
	}

	/**
	 * Takes the first attached fragment of the requested class and returns its root view, so a tab
	 * must already be created, for example by tapping it, before it is looked up; otherwise this
	 * fails with an AssertionError naming the class.
	 */
	private static View tab(FragmentActivity tabs, Class<? extends Fragment> cls) {
		for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no tab " + cls.getSimpleName());
	}

	/**
	 * Each page id becomes one favorite-add call for uid 1001, issued in argument order.
	 */
	private void favorite(String... pages) {
		for (String p : pages) {
			UserCenterTest.api(host, "favorite-add:favorite", "uid", "1001", "page_id", p);
		}
	}

	/**
	 * The server answer nests the groups as favorites.list; each element is a guide group that
	 * carries its own "page" array.
	 */
	private JSONArray favorites() {
		return UserCenterTest.api(host, "favorite-list:favorites", "uid", "1001").getJSONObject("favorites").getJSONArray("list");
	}

	/**
	 * AppHost.find returns the view holding the text, which is usually not the long-clickable row,
	 * so the loop climbs parents until it reaches the row; idle lets the confirm dialog appear.
	 */
	private void longPress(View root, String text) {
		View v = AppHost.find(root, text);
		while (!v.isLongClickable()) {
			v = (View) v.getParent();
		}
		v.performLongClick();
		host.idle();
	}

	@Test
	public void listsFavoritesByGuideDeletesOneAfterConfirmingAndOpensAPage() {
		// Three pages in two guides: the expected texts put each guide header before its pages,
		// with 曼谷 holding one page and 东京 holding two.
		favorite("101", "102", "301");
		FragmentActivity tabs = open();
		host.until("the favorites", () -> AppHost.texts(tab(tabs, UserFavoriteFrament.class)).contains("曼谷概览"));
		assertEquals(Arrays.asList("曼谷", "曼谷概览", "东京", "东京交通", "东京概览"), AppHost.texts(tab(tabs, UserFavoriteFrament.class)));

		longPress(tab(tabs, UserFavoriteFrament.class), "东京交通");
		assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("确定取消收藏吗？"));
		host.tap("确定");
		host.until("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("曼谷", "曼谷概览", "东京", "东京概览"), AppHost.texts(tab(tabs, UserFavoriteFrament.class)));
		// Group index 1 is 东京; deleting one of its two pages leaves a page array of size 1.
		assertEquals(1, favorites().getJSONObject(1).getJSONArray("page").size());

		host.tap(AppHost.find(tab(tabs, UserFavoriteFrament.class), "东京概览"));
		PageReaderDetailActivity reader = host.untilOnTop(PageReaderDetailActivity.class);
		host.until("the page", () -> AppHost.texts(reader).contains("东京概览"));
	}

	@Test
	public void deletingTheLastPageOfTheLastGuideEmptiesTheList() {
		// With a single page, deleting it also removes the guide header, shows the ic_tip_null
		// empty view, and leaves the server list empty.
		favorite("301");
		FragmentActivity tabs = open();
		View list = tab(tabs, UserFavoriteFrament.class);
		host.until("the favorites", () -> AppHost.texts(list).contains("曼谷概览"));
		longPress(list, "曼谷概览");
		host.tap("确定");
		host.until("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(AppHost.texts(list).contains("曼谷"));
		assertNotNull(AppHost.withDrawable(list, R.drawable.ic_tip_null));
		assertTrue(favorites().isEmpty());
	}

	@Test
	public void aFavoriteRemovedElsewhereFailsToDelete() {
		favorite("301");
		FragmentActivity tabs = open();
		View list = tab(tabs, UserFavoriteFrament.class);
		host.until("the favorites", () -> AppHost.texts(list).contains("曼谷概览"));
		// Removes the favorite on the server while the screen still shows it, so the confirmed
		// delete gets a failure toast and the row stays.
		UserCenterTest.api(host, "favorite-delete:favorite", "uid", "1001", "page_id", "301");
		longPress(list, "曼谷概览");
		host.tap("确定");
		host.until("the failure", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.texts(list).contains("曼谷概览"));
	}

	@Test
	public void boughtGuidesShowOnlyWhatThePurchaseHookMarkedAndOpenTheGuide() {
		// Only guide "2" is marked as bought for uid 1001, so 京都 and its pages show while 曼谷 does
		// not.
		host.server.markPurchased("1001", "2", null);
		FragmentActivity tabs = open();
		host.tap("我的已购");
		View bought = tab(tabs, UserPurchaseListFragment.class);
		host.until("the purchases", () -> AppHost.texts(bought).contains("京都"));
		List<String> texts = AppHost.texts(bought);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("京都", "京都概览", "清水寺", "京都美食")));
		assertFalse(texts.contains("曼谷"));
		host.tap(AppHost.find(bought, "京都"));
		PageDetailActivity guide = host.untilOnTop(PageDetailActivity.class);
		// Tapping the guide header passes the guide id to PageDetailActivity as the "jnId" extra.
		assertEquals("2", guide.getIntent().getStringExtra("jnId"));
	}
}
