/*
 * Opens hotel links from MainActivity through ActivityUrlUtil or QaQyerIntent, and checks which
 * screen comes to the top and which web URL it loaded. That URL is read with TravelTest.webUrl and
 * parsed as a Uri. open() keeps one MainActivity per test in main and finishes each opened screen,
 * so the next link starts from main again. The comments test instead starts HotelCommentActivity
 * through its own starter and reads the server's comments from the screen.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.torbelio.android.hotel.activity.channel.MainHotelActivity;
import com.torbelio.android.hotel.activity.detail.HotelBookingWebActivity;
import com.torbelio.android.hotel.activity.detail.HotelCommentActivity;
import com.torbelio.android.hotel.activity.detail.HotelDetailActivity;
import com.torbelio.android.hotel.activity.list.HotelListFilterActivity;
import com.torbelio.android.hotel.activity.selection.HotelSelectionActivity;
import com.torbelio.android.order.activity.HotelOrderToPayActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The hotel module's links open its screens with what the link names; hotel comments come
 * from the server. HotelCommentActivity has no caller in the tree, so it is opened by its own starter.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelTest {

	@Rule
	public final AppHost host = new AppHost();

	/**
	 * Null until the first open() call. topListsPayAndOtherHotelActions uses it directly only
	 * after open() has set it.
	 */
	private Activity main;

	/** Opens the link from the main screen as an in-app link would, and returns the query of the hotel page it loaded. */
	private Uri open(String url, Class<? extends Activity> screen) {
		// Launches the main screen once per test and reuses it for every later link.
		if (main == null) {
			main = host.launch(MainActivity.class);
		}
		ActivityUrlUtil.startActivityByHttpUrl(main, url);
		// The loaded URL is read before the screen is finished, because afterwards it is gone.
		Uri loaded = Uri.parse(TravelTest.webUrl(host.untilOnTop(screen)));
		host.top().finish();
		host.idle();
		return loaded;
	}

	@Test
	public void hotelListLinkOpensTheCityListWithDatesAndPeople() {
		Uri list = open("qyer://hotel/list?cityid=101&name=%E4%B8%9C%E4%BA%AC&checkInDate=2030-01-02&checkOutDate=2030-01-04&children_count=1&children_detail=6",
				HotelListFilterActivity.class);
		assertEquals("/z/zworld.php/hotel/list", list.getPath());
		assertEquals("101", list.getQueryParameter("cityid"));
		assertEquals("东京", list.getQueryParameter("name"));
		assertEquals("2030-01-02", list.getQueryParameter("checkInDate"));
		assertEquals("2030-01-04", list.getQueryParameter("checkOutDate"));
		// The link names no adult_count, so the default of 2 is used.
		assertEquals("2", list.getQueryParameter("adult_count"));
		assertEquals("1", list.getQueryParameter("children_count"));
		assertEquals("6", list.getQueryParameter("children_detail"));
	}

	@Test
	public void listMakesTheDatesAStayOrDropsThemAndPeopleFallBackToDefaults() {
		Uri list = open("qyer://hotel/list?cityid=101&checkInDate=2030-01-04&checkOutDate=2030-01-02&adult_count=x", HotelListFilterActivity.class);
		// Check-out 2030-01-02 falls before check-in 2030-01-04, so check-out becomes one night
		// after check-in: 2030-01-05. The non-numeric adult_count falls back to 2, and the missing
		// children_count falls back to 0.
		assertEquals("one night from the check-in", "2030-01-05", list.getQueryParameter("checkOutDate"));
		assertEquals("2", list.getQueryParameter("adult_count"));
		assertEquals("0", list.getQueryParameter("children_count"));
		// A check-in in the past is moved to today, formatted the same way in the default time
		// zone.
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
		assertEquals(today, open("qyer://hotel/list?cityid=101&checkInDate=2001-01-02&checkOutDate=2030-01-02", HotelListFilterActivity.class)
				.getQueryParameter("checkInDate"));
		// A check-in that cannot be parsed leaves no check-out in the loaded URL.
		assertNull(open("qyer://hotel/list?cityid=101&checkInDate=soon&checkOutDate=2030-01-02", HotelListFilterActivity.class)
				.getQueryParameter("checkOutDate"));
	}

	@Test
	public void hotelPageLinksOpenTheNativeDetailOrTheWebPageByTheirMode() {
		Uri detail = open("http://hotel.torbelio.com/goto.php?open_mode=3&hotel_id=301&check_in=2030-01-02&check_out=2030-01-04&track_key=ad",
				HotelDetailActivity.class);
		assertEquals("/z/zworld.php/hotel/detail", detail.getPath());
		// hotel_id becomes id, check_in becomes checkInDate and track_key becomes fromKey.
		assertEquals("301", detail.getQueryParameter("id"));
		assertEquals("2030-01-02", detail.getQueryParameter("checkInDate"));
		assertEquals("ad", detail.getQueryParameter("fromKey"));

		String web = "http://hotel.torbelio.com/goto.php?open_mode=0&hotel_id=301";
		// open_mode 0 opens the web browser. Its URL only has to start with the link, so added
		// query parameters are allowed.
		assertTrue(open(web, WebBrowserActivity.class).toString().startsWith(web));
		String booking = "https://m.torbelio.com/z/zworld.php/hotel/orderformconfirm?hotel_id=301";
		// A booking link is loaded unchanged.
		assertEquals(booking, open(booking, HotelBookingWebActivity.class).toString());
	}

	@Test
	public void topListsPayAndOtherHotelActions() {
		Uri byTag = open("qyer://hotel/toplist?tagid=7&id=3", HotelSelectionActivity.class);
		assertEquals("7", byTag.getQueryParameter("tagid"));
		assertEquals("3", byTag.getQueryParameter("id"));
		assertEquals("101", open("qyer://hotel/toplist?cityid=101&tagid=7", HotelSelectionActivity.class).getQueryParameter("cityid"));

		// Relies on main having been set by the open() calls above.
		assertTrue(QaQyerIntent.startQyerActivity(main, "qyer://hotel/pay?order_id=9001"));
		host.untilOnTop(HotelOrderToPayActivity.class).finish();
		host.idle();
		// Without order_id the pay action is refused and nothing opens.
		assertFalse("no order to pay", QaQyerIntent.startQyerActivity(main, "qyer://hotel/pay"));
		assertEquals(main, host.top());
		// An unknown action still returns false, yet the hotel home screen comes to the top.
		assertFalse("an unknown action is not handled", QaQyerIntent.startQyerActivity(main, "qyer://hotel/whatever"));
		assertEquals("/z/zworld.php/hotel/index", Uri.parse(TravelTest.webUrl(host.untilOnTop(MainHotelActivity.class))).getPath());
	}

	@Test
	public void commentsOfAHotelComeFromTheServer() {
		Activity a = host.launch(MainActivity.class);
		HotelCommentActivity.startActivity(a, "301", null);
		HotelCommentActivity comments = host.untilOnTop(HotelCommentActivity.class);
		host.until("the comments", () -> AppHost.texts(comments).contains("房间干净，早餐丰富。"));
		assertTrue(AppHost.texts(comments).containsAll(Arrays.asList("酒店点评", "traveller", "位置方便，离地铁很近。", "阿远", "隔音一般，服务很好。")));
		// Finished before the second start so the next untilOnTop finds the new instance.
		comments.finish();

		// The test expects no comments for hotel 999, so the screen shows its empty state.
		HotelCommentActivity.startActivity(a, "999", null);
		HotelCommentActivity none = host.untilOnTop(HotelCommentActivity.class);
		host.until("the empty state", () -> AppHost.texts(none).contains("暂无内容"));
	}
}
