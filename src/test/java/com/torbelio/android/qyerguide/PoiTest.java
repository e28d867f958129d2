package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.map.ListMapActivity;
import com.torbelio.android.qyerguide.activity.map.PoiListMapActivity;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailActivity;
import com.torbelio.android.qyerguide.activity.poi.WayCardActivity;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A POI's detail, its way card and maps, and adding it to a plan (login first). */
@RunWith(RobolectricTestRunner.class)
public class PoiTest {

	@Rule
	public final AppHost host = new AppHost();

	/** Opens a router URL from the main screen, as a banner or a page link does. */
	private void link(String url) {
		// The main screen on top is reused; otherwise UserCenterTest.main provides one.
		MainActivity main = host.top() instanceof MainActivity ? (MainActivity) host.top() : UserCenterTest.main(host);
		assertTrue(QaQyerIntent.startActivity(main, url, false));
		host.idle();
	}

	private PoiDetailActivity poi(String id, String name) {
		link("qyerguide://poi?id=" + id);
		PoiDetailActivity poi = host.untilOnTop(PoiDetailActivity.class);
		host.until("the POI", () -> AppHost.texts(poi).contains(name));
		return poi;
	}

	/** Taps the floating add button; logged out, it leads through the login first. */
	private void add(PoiDetailActivity poi) {
		// The login state is read before the tap, because logged out the tap leads away to the
		// login screen.
		boolean login = !QaApplication.getUserManager().isLogin();
		host.tap(AppHost.withDrawable(poi.getWindow().getDecorView(), R.drawable.ic_bt_add_poi));
		if (login) {
			UserCenterTest.login(host, "13800000000", "123456");
			host.untilOnTop(PoiDetailActivity.class);
			// The first tap only led to login, so the button is tapped again back on the detail.
			host.tap(AppHost.withDrawable(poi.getWindow().getDecorView(), R.drawable.ic_bt_add_poi));
		}
		host.until("the plan dialog", () -> AppHost.dialog() != null && AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("添加到行程"));
	}

	private void newPlan(String name) {
		host.tap("创建行程");
		((EditText) AppHost.dialog().findViewById(R.id.etPlanName)).setText(name);
		host.tap("确定");
	}

	private JSONArray plans() {
		// All plans of user 1001, in the order the server lists them.
		return UserCenterTest.api(host, "todo-list:plans", "uid", "1001").getJSONObject("plans").getJSONArray("todo_list");
	}

	@Test
	public void showsThePoiAndAfterLoginAddsItToANewPlan() {
		PoiDetailActivity poi = poi("1001", "浅草寺");
		assertTrue(AppHost.texts(poi).containsAll(Arrays.asList("浅草寺", "Sensoji Temple", "地址", "东京都台东区浅草2-3-1",
				"银座线浅草站步行5分钟", "东京5日自由行 含往返机票")));
		add(poi);
		newPlan("东京");
		host.until("the plan", () -> "已加入行程".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, plans().size());
		assertEquals("东京", plans().getJSONObject(0).getString("title"));
		assertEquals(1, plans().getJSONObject(0).getIntValue("item_total"));
		// A successful add closes the dialog.
		assertNull(AppHost.dialog());
	}

	@Test
	public void aPlanThatHasThePoiIsNotAddedTwice() {
		UserCenterTest.plan(host, "京都之旅");
		String tokyo = UserCenterTest.plan(host, "东京之旅", "1002");
		PoiDetailActivity poi = poi("1002", "东京塔");
		add(poi);
		host.tap("东京之旅");
		assertEquals("行程中已有该地点", ShadowToast.getTextOfLatestToast());
		host.tap("京都之旅");
		host.until("the plan", () -> "已加入行程".equals(ShadowToast.getTextOfLatestToast()));
		// Each plan then has one item: the Kyoto plan got 1002 and the Tokyo plan kept only its
		// seeded one.
		assertEquals(1, plans().getJSONObject(0).getIntValue("item_total"));
		assertEquals(1, plans().getJSONObject(1).getIntValue("item_total"));
		assertEquals(tokyo, plans().getJSONObject(0).getString("todo_id"));
	}

	@Test
	public void aPlanNameWithASpaceIsRefused() {
		add(poi("1001", "浅草寺"));
		newPlan("Tokyo Trip");
		assertEquals("名称只支持中英文及数字", ShadowToast.getTextOfLatestToast());
		// The refused name creates no plan on the server.
		assertTrue(plans().isEmpty());
	}

	@Test
	public void theWayCardShowsTheLocalNameAndTheAddressOpensTheMap() {
		PoiDetailActivity poi = poi("3001", "大皇宫");
		// The way card entry is found by its background drawable, as it has no unique text.
		host.tap(AppHost.withDrawable(poi.getWindow().getDecorView(), R.drawable.selector_bg_poi_card));
		WayCardActivity card = host.untilOnTop(WayCardActivity.class);
		// The card shows exactly the local-language name and the English name.
		assertEquals(Arrays.asList("พระบรมมหาราชวัง", "Grand Palace"), AppHost.texts(card));
		host.tap(card.findViewById(R.id.ivClose));
		host.untilOnTop(PoiDetailActivity.class);
		// Tapping the address text opens the map for this POI.
		host.tap("Na Phra Lan Rd, Bangkok");
		ListMapActivity map = host.untilOnTop(ListMapActivity.class);
		assertTrue(AppHost.texts(map).containsAll(Arrays.asList("大皇宫", "Grand Palace")));
	}

	@Test
	public void aPoiListLinkShowsTheMapAndItsBarOpensTheFirstPoi() {
		// poiids takes a comma-separated list of POI ids.
		link("qyerguide://map?poiids=1002,2001");
		PoiListMapActivity map = host.untilOnTop(PoiListMapActivity.class);
		host.until("the markers", () -> AppHost.texts(map).contains("东京塔"));
		assertTrue(AppHost.texts(map).containsAll(Arrays.asList("地图", "东京塔", "Tokyo Tower")));
		// Tapping the name in the map's bar opens that POI's detail.
		host.tap("东京塔");
		PoiDetailActivity poi = host.untilOnTop(PoiDetailActivity.class);
		host.until("the POI", () -> AppHost.texts(poi).contains("东京都港区芝公园4-2-8"));
	}

	@Test
	public void aRouteNeedsTwoPlaces() {
		// The m[] parameter gives one place as latitude, longitude and a URL-encoded name.
		link("qyerguide://map/coordinate?m[]=35.7148,139.7967,%E6%B5%85%E8%8D%89%E5%AF%BA");
		ListMapActivity map = host.untilOnTop(ListMapActivity.class);
		assertTrue(AppHost.texts(map).contains("浅草寺"));
		// With a single place, the route button only shows the toast.
		host.tap(map.findViewById(R.id.poi_map_path_btn));
		assertEquals("至少需要两个地点才能显示路线", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anUnknownPoiShowsTheFailureAndNoAddButton() {
		link("qyerguide://poi?id=9999");
		PoiDetailActivity poi = host.untilOnTop(PoiDetailActivity.class);
		host.until("the failure", () -> AppHost.withDrawable(poi.getWindow().getDecorView(), R.drawable.ic_tip_net_error) != null);
		// A failed load leaves the add button out, so nothing can be added for an unknown POI.
		assertNull(AppHost.withDrawable(poi.getWindow().getDecorView(), R.drawable.ic_bt_add_poi));
	}
}
