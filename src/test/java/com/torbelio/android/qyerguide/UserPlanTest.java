/*
 * Robolectric tests that drive a plan screen through AppHost. Each test seeds a plan on the local
 * server with UserCenterTest.plan, logs in to reach the user detail screen, opens the plan and
 * waits for its rows. It then swipes, drags, taps or uses the menu, and checks both the screen and
 * the server's item list read back through the api. The detail activity kept by open is checked
 * again after the plan screen finishes, so its counts and titles must refresh there. The h800dp
 * qualifier gives a tall window with room for the rows the helpers address by child index.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailActivity;
import com.torbelio.android.qyerguide.activity.user.UserPlanActivity;
import com.torbelio.android.qyerguide.activity.user.UserPlanMapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A plan's items, reordered by drag, deleted by swipe, the plan renamed or deleted from its menu, and its map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class UserPlanTest {

	/**
	 * A fresh AppHost per test supplies the server, the clock, the taps and the waits that every
	 * helper here uses.
	 */
	@Rule
	public final AppHost host = new AppHost();

	/**
	 * Server id of the plan seeded by open; items() and the direct api calls need it, so open must
	 * run first.
	 */
	private String id;
	/**
	 * The detail screen the plan was opened from, kept so tests can check it refreshed after the
	 * plan screen finishes.
	 */
	private UserDetailActivity detail;

	/** A plan "东京之旅" with the POIs, opened from the personal center after logging in. */
	private UserPlanActivity open(String... pois) {
		// Seeding comes before login, so the plan already exists on the server when the logged-in
		// detail screen loads its list.
		id = UserCenterTest.plan(host, "东京之旅", pois);
		detail = UserCenterTest.loggedIn(host, "东京之旅");
		host.tap("东京之旅");
		UserPlanActivity plan = host.untilOnTop(UserPlanActivity.class);
		// Every test passes "1001" first, and its name "浅草寺" appearing means the items have
		// arrived from the server.
		host.until("the items", () -> AppHost.texts(plan).contains("浅草寺"));
		return plan;
	}

	/** The POI names of the plan as the server holds it, in order. */
	private List<String> items() {
		List<String> names = new ArrayList<>();
		// The order comes from the server's item list for user 1001 and this plan, not from the
		// adapter, so it proves what was saved.
		JSONArray list = UserCenterTest.api(host, "todo-item-list:itemlist", "uid", "1001", "todo_id", id).getJSONObject("itemlist").getJSONArray("item_list");
		for (int i = 0; i < list.size(); i++) {
			names.add(list.getJSONObject(i).getString("poi_cnname"));
		}
		return names;
	}

	/**
	 * Child 0 of this list is the map row and POI rows start at child 1, as the tests' indexes
	 * show.
	 */
	private static RecyclerView list(UserPlanActivity plan) {
		return plan.findViewById(R.id.recyclerView);
	}

	/** Long-presses the row at from and drags it by touch just past the row at to, then lets go (both on screen: near an edge the list would scroll on). */
	private void drag(RecyclerView rv, int from, int to) {
		View row = rv.getChildAt(from);
		// x is the list's horizontal center and y the vertical middle of the dragged row.
		float x = rv.getWidth() / 2f, y = (row.getTop() + row.getBottom()) / 2f;
		// The target is shifted by the gap between the two rows' tops, plus 20 px past it in the
		// drag direction; e.g. rows at tops 200 and 100, 100 px tall, dragging 2 to 1: y=250,
		// toY=250+100-200-20=130.
		float toY = y + rv.getChildAt(to).getTop() - row.getTop() + (to < from ? -20 : 20);
		long t = SystemClock.uptimeMillis();
		// The down event comes before the long click, so the list already tracks a pointer at y
		// when the drag starts; every later event shares downTime t as one gesture.
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		row.findViewById(R.id.rlPoi).performLongClick();
		// Ten moves, 20 ms apart, each a tenth of the way; from 250 to 130 that is 12 px per step.
		for (int i = 1; i <= 10; i++) {
			host.advance(Duration.ofMillis(20));
			rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10, 0));
		}
		rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
		// One second lets the drop animation and any posted work finish before the caller reads
		// the screen or the server.
		host.advance(Duration.ofMillis(1000));
	}

	/** A finger tap at the middle of the target, given to the frame that holds it. */
	private void touch(View frame, View target) {
		int[] at = new int[2], origin = new int[2];
		target.getLocationInWindow(at);
		frame.getLocationInWindow(origin);
		// Subtracting the frame's window position from the target's gives the target's offset
		// inside the frame; adding half its size gives its center in frame coordinates.
		float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Dispatching to the frame rather than the target lets whatever lies on top in the frame,
		// such as the guide, take the touch first.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.idle();
	}

	@Test
	public void swipingARowOpensItsDeleteButtonWhichRemovesThePoi() {
		// The plan holds "浅草寺", "东京塔" and "清水寺", as the later assertions show.
		UserPlanActivity plan = open("1001", "1002", "2001");
		List<String> texts = AppHost.texts(plan);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("东京之旅", "01", "浅草寺", "Sensoji Temple", "02", "东京塔", "东京5日自由行 含往返机票")));

		// Child 2 is the second POI row, "东京塔".
		View swipe = list(plan).getChildAt(2).findViewById(R.id.swipe);
		host.swipeLeft(swipe);
		// An opened row has slid its rLIntercept layer left of the row's start.
		assertTrue("the row did not open", swipe.findViewById(R.id.rLIntercept).getLeft() < 0);
		host.tap(swipe.findViewById(R.id.qtvDelete));
		host.until("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList("浅草寺", "清水寺"), items());
		// The wait lets the removal animation finish before the remaining rows and their numbers
		// are read.
		host.advance(Duration.ofMillis(500));
		texts = AppHost.texts(plan);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("01", "浅草寺", "02", "清水寺")));
		assertFalse(texts.contains("东京塔"));

		plan.finish();
		host.untilOnTop(UserDetailActivity.class);
		// The detail screen must show the new count of 2 items once the plan screen closes.
		host.until("the new count", () -> AppHost.texts(detail).contains("2"));
	}

	@Test
	public void deletingTheLastPoiLeavesTheEmptyState() {
		UserPlanActivity plan = open("1001");
		// Child 1 is the only POI row.
		View swipe = list(plan).getChildAt(1).findViewById(R.id.swipe);
		host.swipeLeft(swipe);
		host.tap(swipe.findViewById(R.id.qtvDelete));
		host.until("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(items().isEmpty());
		host.advance(Duration.ofMillis(500));
		// A count of zero means the map row goes as well, not only the POI row.
		assertEquals(0, list(plan).getAdapter().getItemCount());
		assertNotNull(AppHost.withDrawable(plan.getWindow().getDecorView(), R.drawable.ic_tip_null));
	}

	@Test
	public void aPoiAlreadyGoneFromThePlanStaysWithAFailure() {
		UserPlanActivity plan = open("1001", "1002");
		// Removes item 1 ("东京塔") straight on the server, so the screen still shows a row the
		// server no longer has.
		UserCenterTest.api(host, "todo-item-delete:deleteitem", "uid", "1001", "todo_id", id, "item_id",
				UserCenterTest.api(host, "todo-item-list:itemlist", "uid", "1001", "todo_id", id).getJSONObject("itemlist").getJSONArray("item_list").getJSONObject(1).getString("item_id"));
		View swipe = list(plan).getChildAt(2).findViewById(R.id.swipe);
		host.swipeLeft(swipe);
		host.tap(swipe.findViewById(R.id.qtvDelete));
		host.until("the failure", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed delete, the row stays on the screen.
		assertTrue(AppHost.texts(plan).contains("东京塔"));
	}

	@Test
	public void draggingARowToTheTopMovesItFirst() {
		UserPlanActivity plan = open("1001", "1002", "2001");
		// Drags the second POI up just past the first.
		drag(list(plan), 2, 1);
		// A row's number label precedes its name in the texts, so "01" right before "东京塔" means it
		// was renumbered first.
		host.until("the renumbering", () -> "01".equals(AppHost.texts(plan).get(AppHost.texts(plan).indexOf("东京塔") - 1)));
		List<String> texts = AppHost.texts(plan);
		assertTrue(texts.toString(), texts.indexOf("东京塔") < texts.indexOf("浅草寺"));
		assertEquals(Arrays.asList("东京塔", "浅草寺", "清水寺"), items());
	}

	@Test
	public void draggingARowDownPutsItAfterTheOneAbove() {
		UserPlanActivity plan = open("1001", "1002", "2001");
		// Drags the first POI down just past the second, which puts it after that row.
		drag(list(plan), 1, 2);
		host.until("the move", () -> items().get(0).equals("东京塔"));
		assertEquals(Arrays.asList("东京塔", "浅草寺", "清水寺"), items());
	}

	@Test
	public void aLongPlanShowsItsGuideOnceAndTheGuideHoldsTouchesUntilClosed() {
		// Five POIs make the plan long enough for the guide overlay to show.
		UserPlanActivity plan = open("1001", "1002", "2001", "3001", "4001");
		View guide = (View) plan.findViewById(R.id.ivPlanGuide).getParent();
		assertTrue(guide.isShown());
		// The guide's parent holds both the guide and the list, so taps given to it reach the
		// guide first.
		View frame = (View) guide.getParent();
		touch(frame, AppHost.find(plan.getWindow().getDecorView(), "浅草寺"));
		// The tap on a row under the guide must not open anything.
		assertTrue("the guide let a tap through", host.top() == plan);
		touch(frame, guide.findViewById(R.id.ivClose));
		// Closing removes the guide from its parent rather than just hiding it.
		assertNull(guide.getParent());
		touch(frame, AppHost.find(plan.getWindow().getDecorView(), "浅草寺"));
		host.untilOnTop(PoiDetailActivity.class).finish();

		host.untilOnTop(UserPlanActivity.class).finish();
		host.untilOnTop(UserDetailActivity.class);
		host.tap("东京之旅");
		UserPlanActivity again = host.untilOnTop(UserPlanActivity.class);
		host.until("the items", () -> AppHost.texts(again).contains("浅草寺"));
		// On a second opening the guide view is not there at all, so it shows once.
		assertNull(again.findViewById(R.id.ivPlanGuide));
	}

	@Test
	public void renamingFromTheMenuRetitlesThePlanEverywhere() {
		UserPlanActivity plan = open("1001");
		// The menu button has no text, so it is found by its drawable.
		host.tap(AppHost.withDrawable(plan.getWindow().getDecorView(), R.drawable.ic_browser_more));
		host.tap("重命名");
		EditText name = AppHost.dialog().findViewById(R.id.etPlanName);
		// The rename dialog starts with the current title.
		assertEquals("东京之旅", name.getText().toString());
		name.setText("京都之旅");
		host.tap("确定");
		host.until("the rename", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.texts(plan).contains("京都之旅"));
		// The server's first plan for user 1001 carries the new title.
		assertEquals("京都之旅", UserCenterTest.api(host, "todo-list:plans", "uid", "1001").getJSONObject("plans").getJSONArray("todo_list").getJSONObject(0).getString("title"));
		plan.finish();
		host.untilOnTop(UserDetailActivity.class);
		host.until("the list", () -> AppHost.texts(detail).contains("京都之旅"));
	}

	@Test
	public void deletingFromTheMenuClosesThePlanAndEmptiesTheList() {
		UserPlanActivity plan = open("1001");
		host.tap(AppHost.withDrawable(plan.getWindow().getDecorView(), R.drawable.ic_browser_more));
		host.tap("删除");
		assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("确定删除该行程吗？"));
		host.tap("确定");
		host.untilOnTop(UserDetailActivity.class);
		// Confirming the delete finishes the plan screen and returns to the detail screen.
		assertTrue(plan.isFinishing());
		assertTrue(UserCenterTest.api(host, "todo-list:plans", "uid", "1001").getJSONObject("plans").getJSONArray("todo_list").isEmpty());
		host.until("the empty list", () -> AppHost.texts(detail).contains("还没有行程"));
	}

	@Test
	public void theMapRowOpensThePlanMapAndAPoiRowItsDetail() {
		UserPlanActivity plan = open("1001", "1002");
		// The map row is child 0, and its maplayout takes the tap.
		host.tap(list(plan).getChildAt(0).findViewById(R.id.maplayout));
		UserPlanMapActivity map = host.untilOnTop(UserPlanMapActivity.class);
		assertTrue(AppHost.texts(map).containsAll(Arrays.asList("地图", "浅草寺", "Sensoji Temple")));
		map.finish();
		host.untilOnTop(UserPlanActivity.class);
		host.tap("东京塔");
		PoiDetailActivity poi = host.untilOnTop(PoiDetailActivity.class);
		// The English name comes from the POI detail load, so the wait proves the right POI
		// opened.
		host.until("the POI", () -> AppHost.texts(poi).contains("Tokyo Tower"));
	}
}
