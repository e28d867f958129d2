/*
 * Covers the My orders screen, paying from its list, the order detail and refunds, all reached
 * from the personal screen after a login. Orders are created directly on the server by call, which
 * POSTs form parameters plus the logged-in user's oauth token to the lastminute API and returns
 * the data object. status reads the same API so each UI step can be checked against the server's
 * view. The static helpers are used by other test classes as well, so their behaviour is a
 * contract for those callers. The list helpers assume three tabs, each a ListView under vpContent.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidex.view.Listview.XListView;
import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.order.activity.OrderDetailActivity;
import com.torbelio.android.order.activity.OrderToPayActivity;
import com.torbelio.android.qyerguide.activity.deal.DealDetailActivity;
import com.torbelio.android.qyerguide.activity.deal.OrderRefundApplyActivity;
import com.torbelio.android.qyerguide.activity.deal.OrderRefundRemarkActivity;
import com.torbelio.android.qyerguide.activity.deal.OrderRefundSuccssActivity;
import com.torbelio.android.qyerguide.activity.deal.PaySuccessActivity;
import com.torbelio.android.qyerguide.activity.deal.PayTypeActivity;
import com.torbelio.android.qyerguide.activity.deal.UserOrderActivity;
import com.torbelio.android.qyerguide.activity.launcher.SplashActivity;
import com.torbelio.android.qyerguide.activity.launcher.SplashGuideActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * My orders (three tabs, paged), pay from the list, order detail, refund. Orders are placed at
 * the stand-in server as the deal screens submit them (DealOrderTest walks those screens); they stay unpaid
 * unless the server's own hook marks one paid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void personalScreenLogsInThenListsTheOrdersWithPayCountdown() throws IOException {
		// The login has to come first, because placeOrder sends the logged-in user's token.
		personalLoggedIn(host);
		String id = placeOrder(host);
		host.tap("我的订单");
		UserOrderActivity orders = host.untilOnTop(UserOrderActivity.class);
		host.until("the order row", () -> AppHost.texts(orders).contains(id));
		List<String> texts = AppHost.texts(orders);
		assertTrue(texts.toString(), texts.contains("东京5日自由行 含往返机票") && texts.contains("经济型酒店 双人间") && texts.contains("¥2999"));
		// The countdown's remaining time varies, so only its fixed start 请在 and end 内完成支付 are
		// checked.
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("请在") && t.endsWith("内完成支付")));
		host.until("the unpaid badge", () -> "1".equals(((TextView) orders.findViewById(R.id.tvNeedPayCount)).getText().toString()));
		host.tap("东京5日自由行 含往返机票");
		DealDetailActivity deal = host.untilOnTop(DealDetailActivity.class);
		host.until("the deal", () -> AppHost.texts(deal).contains("立即抢购"));
	}

	@Test
	public void listPagesByTenAndStopsAtTheEnd() throws IOException {
		personalLoggedIn(host);
		// Twelve orders make one full page of ten and a second page of two.
		for (int i = 0; i < 12; i++) {
			placeOrder(host);
		}
		host.tap("我的订单");
		ListView list = list(host.untilOnTop(UserOrderActivity.class), 0);
		host.until("the first page", () -> rows(list) == 10);
		assertTrue(((XListView) list).isPullLoadEnable());
		// Selecting the last row scrolls to the end of the list, after which the second page is
		// awaited.
		list.setSelection(list.getCount() - 1);
		host.until("the second page", () -> rows(list) == 12);
		// Once all 12 rows are in, pull-load must be switched off.
		assertFalse("the list asks for more after its last page", ((XListView) list).isPullLoadEnable());
	}

	@Test
	public void tabsShowUnpaidAndRefundOrdersApart() throws IOException {
		personalLoggedIn(host);
		String unpaid = placeOrder(host);
		String paid = placeOrder(host);
		// markOrderPaid is the server's own hook; the UI never pays an order.
		host.server.markOrderPaid(paid);
		host.tap("我的订单");
		UserOrderActivity orders = host.untilOnTop(UserOrderActivity.class);
		host.until("both orders", () -> rows(list(orders, 0)) == 2);
		assertTrue(AppHost.texts(orders).contains("已支付"));
		host.tap(orders.findViewById(R.id.llNeedPayOrders));
		host.advance(Duration.ofSeconds(1));
		host.until("the unpaid tab", () -> rows(list(orders, 1)) == 1);
		// The unpaid tab holds one row, so findViewById on the list finds that row's id, which
		// must be the unpaid order.
		assertEquals(unpaid, ((TextView) list(orders, 1).findViewById(R.id.tvOrderId)).getText().toString());
		host.tap(orders.findViewById(R.id.llRefundOrders));
		host.advance(Duration.ofSeconds(1));
		host.until("no refund badge", () -> !orders.findViewById(R.id.tvRefundCount).isShown());
		// No order is refunding, so the refund tab is empty and its badge hidden.
		assertEquals(0, rows(list(orders, 2)));
	}

	@Test
	public void payFromTheListEndsUnpaid() throws IOException {
		personalLoggedIn(host);
		String id = placeOrder(host);
		host.tap("我的订单");
		UserOrderActivity orders = host.untilOnTop(UserOrderActivity.class);
		host.until("the order row", () -> AppHost.texts(orders).contains(id));
		host.tap("去支付");
		OrderToPayActivity toPay = host.untilOnTop(OrderToPayActivity.class);
		host.until("the order", () -> AppHost.texts(toPay).toString().contains("状态: 待支付"));
		host.tap("立即支付");
		PayTypeActivity payType = host.untilOnTop(PayTypeActivity.class);
		host.tap("支付宝支付");
		// The Alipay attempt ends in a dialog whose first text is 支付未完成, and nothing is paid.
		host.until("the pay result", () -> AppHost.dialog() != null);
		assertEquals("支付未完成", AppHost.texts(AppHost.dialog().getWindow().getDecorView()).get(0));
		// Retrying returns to the pay-type choice, where WeChat is refused because its client is
		// not installed.
		host.tap("重新支付");
		host.tap("微信支付");
		host.until("the WeChat check", () -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
		// Closing reloads the order screen. The order is still unpaid at the server (status 0), no
		// success screen ever opened, and the pay-type screen has finished.
		host.tap("关闭");
		host.until("the reloaded order", () -> host.top() == toPay && AppHost.texts(toPay).toString().contains("状态: 待支付"));
		assertEquals(0, status(host, id));
		assertFalse(host.seen().stream().anyMatch(a -> a instanceof PaySuccessActivity));
		assertTrue(payType.isFinishing());
	}

	@Test
	public void rowOpensTheDetailWhichOffersPayButNoRefundWhileUnpaid() throws IOException {
		personalLoggedIn(host);
		String id = placeOrder(host);
		host.tap("我的订单");
		UserOrderActivity orders = host.untilOnTop(UserOrderActivity.class);
		host.until("the order row", () -> list(orders, 0).findViewById(R.id.llOrderItem) != null);
		host.tap(list(orders, 0).findViewById(R.id.llOrderItem));
		OrderDetailActivity detail = host.untilOnTop(OrderDetailActivity.class);
		host.until("the order's buttons", () -> detail.findViewById(R.id.tvPayNow) != null);
		// While unpaid, the detail offers pay and hides both refund and delete.
		assertTrue(detail.findViewById(R.id.tvPayNow).isShown());
		assertFalse(detail.findViewById(R.id.tvRefund).isShown());
		assertFalse(detail.findViewById(R.id.tvDeleteOrder).isShown());
		// the order page loads with the device cookie the server set
		WebView web = views(detail.getWindow().getDecorView(), WebView.class).get(0);
		// String.valueOf turns a missing header into "null" instead of throwing, so the poll
		// simply keeps waiting until a guide_device cookie is sent.
		host.until("the order page with the cookie", () -> shadowOf(web).getLastAdditionalHttpHeaders() != null
				&& String.valueOf(shadowOf(web).getLastAdditionalHttpHeaders().get("Set-Cookie")).startsWith("guide_device="));

		// the refund screen as the detail opens it: the stand-in refuses refunds of unpaid orders
		OrderRefundApplyActivity.startActivityForResualt(detail, 3, id);
		OrderRefundApplyActivity refund = host.untilOnTop(OrderRefundApplyActivity.class);
		host.until("the refund info", () -> AppHost.texts(refund).contains("锦囊旅行社"));
		assertFalse(refund.findViewById(R.id.llRefundRemark).isShown());
		// Title part 2 is the right side; an empty part means no submit button.
		assertNull("no submit for an unpaid order", titleButton(refund, 2));
		assertEquals(0, status(host, id));
	}

	@Test
	public void paidOrderRefundChecksReasonAndRemarkThenApplies() throws IOException {
		personalLoggedIn(host);
		String id = placeOrder(host);
		host.server.markOrderPaid(id);
		host.tap("我的订单");
		UserOrderActivity orders = host.untilOnTop(UserOrderActivity.class);
		host.until("the order row", () -> list(orders, 0).findViewById(R.id.llOrderItem) != null);
		host.tap(list(orders, 0).findViewById(R.id.llOrderItem));
		OrderDetailActivity detail = host.untilOnTop(OrderDetailActivity.class);
		host.until("the order's buttons", () -> detail.findViewById(R.id.tvPayNow) != null);
		// Once paid (status 5), pay is hidden and rebuy is shown instead.
		assertFalse(detail.findViewById(R.id.tvPayNow).isShown());
		assertTrue(detail.findViewById(R.id.tvRebuy).isShown());
		host.tap("申请退款");
		OrderRefundApplyActivity refund = host.untilOnTop(OrderRefundApplyActivity.class);
		host.until("the refund form", () -> refund.findViewById(R.id.llRefundRemark).isShown());
		View submit = titleButton(refund, 2);
		// Submit checks in order: a reason, then a non-empty remark, then the remark's length.
		// Each failure is only a toast and nothing reaches the server, so the status below is
		// still 5.
		host.tap(submit);
		assertEquals("请先选择退款原因", ShadowToast.getTextOfLatestToast());
		host.tap(refund.findViewById(R.id.rlSelectRefundReason));
		host.tap("重复下单");
		assertEquals("重复下单", ((TextView) refund.findViewById(R.id.tvUserSelectedReason)).getText().toString());
		host.tap(submit);
		assertEquals("请填写退款说明", ShadowToast.getTextOfLatestToast());
		EditText remark = refund.findViewById(R.id.etRefundExplanation);
		// new char[201] holds 201 NUL chars, each replaced, giving 201 copies of one character,
		// which is refused as too long.
		remark.setText(new String(new char[201]).replace('\0', '长'));
		host.tap(submit);
		assertEquals("退款说明字数超出限制", ShadowToast.getTextOfLatestToast());
		assertEquals(5, status(host, id));

		remark.setText("下错了日期");
		host.tap(submit);
		host.untilOnTop(OrderRefundSuccssActivity.class);
		// The accepted refund moves the order to status 2, refunding.
		assertEquals(2, status(host, id));
		host.tap("查看我的订单");
		UserOrderActivity again = host.untilOnTop(UserOrderActivity.class);
		// The refund badge counts the one refunding order, and the list row shows 退款中.
		host.until("the refund badge", () -> "1".equals(((TextView) again.findViewById(R.id.tvRefundCount)).getText().toString()));
		assertTrue(again.findViewById(R.id.tvRefundCount).isShown());
		assertTrue(AppHost.texts(again).contains("退款中"));
		host.tap(list(again, 0).findViewById(R.id.llOrderItem));
		OrderDetailActivity refunding = host.untilOnTop(OrderDetailActivity.class);
		host.until("the refund info button", () -> AppHost.texts(refunding).contains("退款信息"));
		host.tap("退款信息");
		host.untilOnTop(OrderRefundRemarkActivity.class);
	}

	@Test
	public void orderPageStillLoadsWhenTheDeviceCookieCannotBeHad() throws IOException {
		personalLoggedIn(host);
		placeOrder(host);
		host.tap("我的订单");
		UserOrderActivity orders = host.untilOnTop(UserOrderActivity.class);
		host.until("the order row", () -> list(orders, 0).findViewById(R.id.llOrderItem) != null);
		// Stopping the server before opening the detail makes the device-cookie request fail; the
		// order page must still be loaded, with no cookie.
		host.server.stop();
		host.tap(list(orders, 0).findViewById(R.id.llOrderItem));
		OrderDetailActivity detail = host.untilOnTop(OrderDetailActivity.class);
		WebView web = views(detail.getWindow().getDecorView(), WebView.class).get(0);
		host.until("the order page without a cookie", () -> shadowOf(web).getLastLoadedUrl() != null);
	}

	@Test
	public void failedListLoadClosesTheOrdersScreen() {
		UserDetailActivity personal = personalLoggedIn(host);
		// With the server stopped, all three tabs fail. The test waits for three visible
		// network-error tips, and after 1.6 s the orders screen must be destroyed with the
		// personal screen back on top.
		host.server.stop();
		host.tap("我的订单");
		UserOrderActivity orders = host.untilOnTop(UserOrderActivity.class);
		host.until("each tab's failure tip", () -> views(orders.findViewById(R.id.vpContent), ImageView.class).stream()
				.filter(v -> v.getVisibility() == View.VISIBLE && shadowOf(v.getDrawable()).getCreatedFromResId() == R.drawable.ic_tip_net_error).count() == 3);
		host.advance(Duration.ofMillis(1600));
		assertTrue(orders.isDestroyed());
		assertEquals(personal, host.top());
	}

	// ------------------------------------------------------------ shared with DealOrderTest

	/** Launches as a first-time user does, to the main screen. */
	static MainActivity main(AppHost host) {
		// Starts from the splash as a first-time user: agree to the terms, wait until an app token
		// is stored, let 3 s pass, then walk through the intro pages.
		host.launch(SplashActivity.class);
		host.tap("同意");
		host.until("the app token", () -> !QaApplication.getCommonPrefs().getAppToken().isEmpty());
		host.advance(Duration.ofSeconds(3));
		host.throughIntro(host.untilOnTop(SplashGuideActivity.class));
		return host.untilOnTop(MainActivity.class);
	}

	/** Launches to the main screen, opens the personal screen and logs in from its orders entry. */
	static UserDetailActivity personalLoggedIn(AppHost host) {
		host.tap(main(host).findViewById(R.id.ivPersonal));
		host.untilOnTop(UserDetailActivity.class);
		// Tapping 我的订单 while logged out opens the login; once it closes, the personal screen is
		// back on top.
		host.tap("我的订单");
		login(host);
		return host.untilOnTop(UserDetailActivity.class);
	}

	/** Logs in on the app's login screen with the stand-in account's mobile, and waits until it closes. */
	static void login(AppHost host) {
		// Uses the seeded mobile 13800000000 and password 123456, then waits until
		// LoginFragmentActivity is no longer on top and asserts the login state.
		UserCenterTest.login(host, "13800000000", "123456");
		host.until("the login", () -> !(host.top() instanceof LoginFragmentActivity));
		assertTrue(QaApplication.getUserManager().isLogin());
	}

	/** Types into the visible EditText with the hint. */
	static void type(Activity a, String hint, String text) {
		// Unlike LoginTest's find, the views are collected first and only shown ones are
		// considered; no match throws an AssertionError naming the hint.
		for (View v : views(a.getWindow().getDecorView(), EditText.class)) {
			if (v.isShown() && hint.equals(String.valueOf(((EditText) v).getHint()))) {
				((EditText) v).setText(text);
				return;
			}
		}
		throw new AssertionError("no field " + hint);
	}

	/** The first button in the title bar's left (0) or right (2) part, or null. */
	static View titleButton(Activity a, int part) {
		// The title view's children are indexed by part, and only 0 and 2 are used here. The cast
		// requires a QyerActivity.
		ViewGroup p = (ViewGroup) ((QyerActivity) a).getTitleView().getChildAt(part);
		return p.getChildCount() == 0 ? null : p.getChildAt(0);
	}

	/**
	 * Collects every view of the class in pre-order, root included, whether shown or not.
	 */
	static <T extends View> List<T> views(View root, Class<T> cls) {
		List<T> out = new ArrayList<>();
		if (cls.isInstance(root)) {
			out.add(cls.cast(root));
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(views(((ViewGroup) root).getChildAt(i), cls));
		}
		return out;
	}

	/** The order's status code at the stand-in server (0 unpaid, 2 refunding, 5 paid). */
	static int status(AppHost host, String id) throws IOException {
		return call(host, "order/detail", "order_id=" + id).getIntValue("status");
	}

	/** An unpaid order of the Tokyo deal's first product, placed for the logged-in user. */
	private static String placeOrder(AppHost host) throws IOException {
		// Submits one unit of product cid 6001 with the seeded buyer's name and phone; the
		// server's reply carries the new order id.
		return call(host, "order/submit", "cid=6001&num=1&buyerinfo_name=traveller&buyerinfo_phone=13800000000").getString("id");
	}

	static JSONObject call(AppHost host, String action, String params) throws IOException {
		// Posts to the server's base URL + /lastminute/ + action.
		HttpURLConnection c = (HttpURLConnection) new URL(host.server.getBaseUrl() + "/lastminute/" + action).openConnection();
		c.setDoOutput(true);
		// setDoOutput makes the request a POST with a form body, and the token appended last makes
		// the call act as the logged-in user.
		c.getOutputStream().write((params + "&oauth_token=" + QaApplication.getUserManager().getUserToken()).getBytes(StandardCharsets.UTF_8));
		JSONObject o = JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		// A reply without data fails the test and prints the whole reply.
		assertNotNull(o.toString(), o.getJSONObject("data"));
		return o.getJSONObject("data");
	}

	/** The list of the orders screen's tab. */
	private static ListView list(UserOrderActivity orders, int tab) {
		List<ListView> lists = views(orders.findViewById(R.id.vpContent), ListView.class);
		assertEquals(3, lists.size());
		return lists.get(tab);
	}

	/** The order rows the list holds (headers and footers aside). */
	private static int rows(ListView list) {
		// Subtracts the list's header and footer views, for example the load-more footer, from its
		// count.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
