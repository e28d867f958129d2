/*
 * Walks the deal booking flow as a user would, using AppHost taps and waits and checking both
 * screen texts and what the server recorded. The helpers build the path: products opens a deal
 * through its router link and logs in, form picks a date and waits for the order form,
 * saveTraveller stores a traveller directly at the server, and payScreen waits for the countdown.
 * Each test starts its own server through the rule.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.order.activity.OrderDetailActivity;
import com.torbelio.android.qyerguide.activity.deal.DealDetailActivity;
import com.torbelio.android.qyerguide.activity.deal.OrderToPayActivity;
import com.torbelio.android.qyerguide.activity.deal.PaySuccessActivity;
import com.torbelio.android.qyerguide.activity.deal.submit.SubmitOrderActivity;
import com.torbelio.android.qyerguide.activity.deal.submit.SubmitOrderStep2Activity;
import com.torbelio.android.qyerguide.activity.deal.submit.travel.TravelListByUserActivity;
import com.torbelio.android.qyerguide.activity.deal.submit.travel.TravelListSelectOneActivity;
import com.torbelio.android.qyerguide.activity.deal.submit.travel.TravellerAddAndModefy;
import com.torbelio.android.qyerguide.activity.deal.submit.widget.FillOrderInfoActivity;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;
import com.torbelio.android.qyerguide.view.deal.DayCellForCustomCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Deal detail → product and departure date → travellers and contact → submit → pay screen
 * with the server-time countdown. The pay stand-ins never pay: the order stays unpaid and the
 * success screen is never reached.
 */
@RunWith(RobolectricTestRunner.class)
public class DealOrderTest {

	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void dealToSubmittedOrderThatStaysUnpaid() throws IOException {
		SubmitOrderActivity products = products("5001");
		// Without a chosen date, the next step is refused with a toast.
		host.tap("下一步");
		assertEquals("请先选择出发日期", ShadowToast.getTextOfLatestToast());
		DayCellForCustomCalendar day = dates(products).get(0);
		// Calendar cells react to touch events, not clicks, so touch is used instead of host.tap.
		touch(day);
		host.tap("下一步");
		SubmitOrderStep2Activity form = form("出行人1");
		List<String> texts = AppHost.texts(form);
		// The expected text is built from the chosen cell's own fields as year年month月day日, so it
		// holds for whatever date the server offers first.
		String date = day.getCategory().getYearShow() + "年" + day.getCategory().getMonthShow() + "月" + day.getCategory().getDate() + "日";
		// The form shows the date, one adult, the price 2999 and an already filled contact email;
		// the list of texts serves as the failure message.
		assertTrue(texts.toString(), texts.contains(date) && texts.contains("成人 x 1") && texts.contains("￥2999") && texts.contains("traveller@example.com"));

		host.tap("提交订单");
		assertEquals("请填写出行人信息", ShadowToast.getTextOfLatestToast());
		host.tap(row(form, "出行人1"));
		// no saved traveller yet: the list opens the add screen
		Activity add = host.untilOnTop(TravellerAddAndModefy.class);
		// Lowercase pinyin is typed here; the server later holds it upper-cased, as ZHANG.
		OrderTest.type(add, "如 ZHANG", "zhang");
		OrderTest.type(add, "如 SAN", "san");
		OrderTest.type(add, "与证件一致", "张");
		host.tap("保存");
		assertEquals("请填写证件类型", ShadowToast.getTextOfLatestToast());
		// Taps each field still showing the 请选择 hint to open its chooser, then picks 护照.
		for (TextView t : OrderTest.views(add.getWindow().getDecorView(), TextView.class)) {
			if ("请选择".equals(String.valueOf(t.getHint()))) {
				host.tap(t);
			}
		}
		host.tap("护照");
		// Two fields share the hint 与证件一致. The Chinese name one is already filled, so the last
		// empty one is the document number.
		OrderTest.views(add.getWindow().getDecorView(), TextView.class).stream()
				.filter(t -> "与证件一致".equals(String.valueOf(t.getHint())) && t.getText().length() == 0).reduce((a, b) -> b).get().setText("E12345678");
		host.tap("保存");
		host.untilOnTop(SubmitOrderStep2Activity.class);
		// Reads the saved traveller back from the server, not from the screen.
		assertEquals("ZHANG", OrderTest.call(host, "app_get_traveler_info", "").getJSONArray("travelers").getJSONObject(0).getString("lastname_en"));

		// the traveller just added fills the row
		assertTrue(AppHost.texts(form).contains("张 SAN/ZHANG"));

		host.tap("提交订单");
		OrderToPayActivity pay = payScreen();
		String id = ((TextView) pay.findViewById(R.id.tvOrderId)).getText().toString();
		JSONObject order = OrderTest.call(host, "order/detail", "order_id=" + id);
		// Status 0 is the same value the order must still have after the failed payment.
		assertEquals(0, order.getIntValue("status"));
		// The server stores the first name upper-cased, SAN, although san was typed.
		assertEquals("SAN", order.getJSONObject("user_message").getJSONArray("tourist").getJSONObject(0).getString("tourist_firstname_en"));

		// Alipay: the server's pay info goes to the SDK, where the user backs out
		host.tap("去支付");
		// QYPay cancels at once, so the only thing to wait for is the result dialog.
		host.until("the pay result", () -> AppHost.dialog() != null);
		assertEquals("支付未完成", AppHost.texts(AppHost.dialog().getWindow().getDecorView()).get(0));
		host.tap("刷新订单状态");
		// Waits for the dialog to go away and the pay button to show again.
		host.until("the refreshed order", () -> AppHost.texts(pay).contains("去支付") && AppHost.dialog() == null);
		assertEquals(0, OrderTest.status(host, id));
		// seen keeps every activity ever opened, so this also rules out a success screen that
		// opened and then closed.
		assertFalse(host.seen().stream().anyMatch(a -> a instanceof PaySuccessActivity));
	}

	@Test
	public void countNeedsADateAndStaysWithinOneToTheLimit() {
		SubmitOrderActivity products = products("5001");
		// The count buttons also need a date first.
		host.tap(products.findViewById(R.id.ib_plues));
		assertEquals("请先选择出发日期", ShadowToast.getTextOfLatestToast());
		touch(dates(products).get(0));
		// The count starts at 1, so minus is refused.
		host.tap(products.findViewById(R.id.ib_minus));
		assertEquals("购买数量不能为0", ShadowToast.getTextOfLatestToast());
		// Eight taps take the count from 1 to 9; the ninth tap is refused with the limit toast.
		for (int i = 0; i < 9; i++) {
			host.tap(products.findViewById(R.id.ib_plues));
		}
		assertEquals("每单最多购买9份", ShadowToast.getTextOfLatestToast());
		assertEquals("9", ((TextView) products.findViewById(R.id.tv_num)).getText().toString());
		// The total is 9 × 2999 = 26991.
		assertEquals("26991", ((TextView) products.findViewById(R.id.tv_money)).getText().toString());
		host.tap("下一步");
		SubmitOrderStep2Activity form = form("出行人9");
		// Nine adults give nine traveller rows, the last one titled 出行人9.
		assertTrue(AppHost.texts(form).containsAll(List.of("成人 x 9", "出行人9", "￥26991")));

		// another product drops the chosen date
		host.tap(OrderTest.titleButton(form, 0));
		host.untilOnTop(SubmitOrderActivity.class);
		host.tap("四星酒店 双人间");
		host.until("its dates", () -> !dates(products).isEmpty());
		// Choosing another product resets the count to 1 and clears the date.
		assertEquals("1", ((TextView) products.findViewById(R.id.tv_num)).getText().toString());
		host.tap("下一步");
		assertEquals("请先选择出发日期", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactAndAgreementAreCheckedBeforeSubmitting() throws IOException {
		SubmitOrderActivity products = products("5001");
		saveTraveller();
		SubmitOrderStep2Activity form = form(products, "出行人1");
		pickTourist(form);
		// The agreement row starts checked: this tap unchecks it, which the toast below shows, and
		// the next tap checks it again.
		host.tap(form.findViewById(R.id.rl_pay_instructions));
		host.tap("提交订单");
		assertEquals("请阅读并同意预订条款", ShadowToast.getTextOfLatestToast());
		host.tap(form.findViewById(R.id.rl_pay_instructions));
		TextView email = form.findViewById(R.id.etContactEmail);
		// Email and name are checked only after the agreement: first an empty email, then a
		// malformed one.
		email.setText("");
		host.tap("提交订单");
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		email.setText("traveller-at-example");
		host.tap("提交订单");
		assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());
		((TextView) form.findViewById(R.id.etContactName)).setText("");
		host.tap("提交订单");
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		// No submit attempt reached the server, so the order list is still empty.
		assertEquals(0, OrderTest.call(host, "order/list", "page=1&pageSize=10&type=").getIntValue("count"));
	}

	@Test
	public void payCountdownRunsOutAndLeavingAsksFirst() throws IOException {
		OrderToPayActivity pay = submitWithSavedTraveller();

		// Leaving the pay screen asks first; 继续支付 keeps the screen on top.
		host.tap(OrderTest.titleButton(pay, 0));
		assertEquals("确定放弃支付吗？", AppHost.texts(AppHost.dialog().getWindow().getDecorView()).get(0));
		host.tap("继续支付");
		assertEquals(pay, host.top());

		// Thirty simulated minutes run the countdown out.
		host.advance(Duration.ofMinutes(30));
		assertTrue(AppHost.texts(pay).contains("您的订单已超时,请重新下单"));
		assertEquals("订单已超时", AppHost.texts(AppHost.dialog().getWindow().getDecorView()).get(0));
		host.tap("重新下单");
		// 重新下单 finishes the screen, and idle has already destroyed it.
		assertTrue(pay.isDestroyed());
	}

	@Test
	public void leavingThePayScreenOpensTheOrderDetail() throws IOException {
		submitWithSavedTraveller();
		host.tap(OrderTest.titleButton(host.top(), 0));
		// Confirming the leave dialog opens the order's detail with its pay-now button.
		host.tap("确定");
		OrderDetailActivity detail = host.untilOnTop(OrderDetailActivity.class);
		host.until("the order's buttons", () -> detail.findViewById(R.id.tvPayNow) != null);
		assertTrue(detail.findViewById(R.id.tvPayNow).isShown());
	}

	@Test
	public void bookerComesFromTheSavedTravellers() throws IOException {
		SubmitOrderActivity products = products("5002");
		saveTraveller();
		// Deal 5002 offers a room product, and its order form has a 使用人信息 row instead of traveller
		// rows.
		assertTrue(AppHost.texts(products).contains("高级房 含早"));
		SubmitOrderStep2Activity form = form(products, "使用人信息");
		host.tap(row(form, "使用人信息"));
		Activity fill = host.untilOnTop(FillOrderInfoActivity.class);
		host.tap("保存");
		// Saving the empty form is refused.
		assertEquals("请填写姓名拼音", ShadowToast.getTextOfLatestToast());
		host.tap("选择常用联系人");
		TravelListByUserActivity list = host.untilOnTop(TravelListByUserActivity.class);
		host.until("the saved traveller", () -> AppHost.texts(list).contains("张 SAN/ZHANG"));
		host.tap("张 SAN/ZHANG");
		assertEquals(fill, host.top());
		// Picking the saved contact fills the form with its names, document type and number.
		assertTrue(AppHost.texts(fill).containsAll(List.of("SAN", "ZHANG", "护照", "E12345678")));
		host.tap("保存");
		// the form waits for the keyboard to go down before it closes
		host.advance(Duration.ofMillis(300));
		host.untilOnTop(SubmitOrderStep2Activity.class);
		assertTrue(AppHost.texts(form).toString(), AppHost.texts(form).contains("SAN/ZHANG"));
	}

	@Test
	public void editingASavedTravellerUpdatesTheListAndTheServer() throws IOException {
		SubmitOrderActivity products = products("5001");
		saveTraveller();
		SubmitOrderStep2Activity form = form(products, "出行人1");
		host.tap(row(form, "出行人1"));
		TravelListSelectOneActivity list = host.untilOnTop(TravelListSelectOneActivity.class);
		host.until("the saved traveller", () -> AppHost.texts(list).contains("张 SAN/ZHANG"));
		host.tap("编辑");
		Activity edit = host.untilOnTop(TravellerAddAndModefy.class);
		assertTrue(AppHost.texts(edit).containsAll(List.of("编辑出行人", "护照", "E12345678")));
		// Changes the first-name field from SAN to si.
		OrderTest.views(edit.getWindow().getDecorView(), TextView.class).stream().filter(t -> "SAN".equals(t.getText().toString())).findFirst().get().setText("si");
		host.tap("保存");
		// The list shows the edit upper-cased, and the server holds SI.
		host.until("the edited traveller", () -> host.top() == list && AppHost.texts(list).contains("张 SI/ZHANG"));
		JSONObject saved = OrderTest.call(host, "app_get_traveler_info", "").getJSONArray("travelers").getJSONObject(0);
		assertEquals("SI", saved.getString("firstname_en"));
		host.tap("张 SI/ZHANG");
		host.untilOnTop(SubmitOrderStep2Activity.class);
		assertTrue(AppHost.texts(form).contains("张 SI/ZHANG"));
	}

	// ------------------------------------------------------------------------------------------

	/** From the main screen through the deal router link to the deal, logging in on its buy button, to its products. */
	private SubmitOrderActivity products(String dealId) {
		// The router link opens the deal from the main screen. The first buy tap asks the user to
		// log in; after login the deal is on top again and needs a second tap.
		QaQyerIntent.startActivity(OrderTest.main(host), "qyerguide://zhekou?id=" + dealId, false);
		DealDetailActivity deal = host.untilOnTop(DealDetailActivity.class);
		host.until("the deal", () -> AppHost.texts(deal).contains("立即抢购"));
		host.tap("立即抢购");
		OrderTest.login(host);
		assertEquals(deal, host.top());
		host.tap("立即抢购");
		SubmitOrderActivity products = host.untilOnTop(SubmitOrderActivity.class);
		// Waits until the product list has loaded, judged by 下一步 being shown together with more
		// than five visible texts.
		host.until("the products", () -> AppHost.texts(products).contains("下一步") && AppHost.texts(products).size() > 5);
		// Only products with a departure-date calendar wait for bookable cells.
		if (AppHost.texts(products).contains("出发日期")) {
			host.until("the dates", () -> !dates(products).isEmpty());
		}
		return products;
	}

	/** Picks the first bookable date and goes on to the order form, until it shows the module row. */
	private SubmitOrderStep2Activity form(SubmitOrderActivity products, String row) {
		touch(dates(products).get(0));
		host.tap("下一步");
		return form(row);
	}

	private SubmitOrderStep2Activity form(String row) {
		SubmitOrderStep2Activity form = host.untilOnTop(SubmitOrderStep2Activity.class);
		host.until("the order form", () -> AppHost.texts(form).contains(row));
		return form;
	}

	/** Submits with the saved traveller as the first tourist and returns the pay screen. */
	private OrderToPayActivity submitWithSavedTraveller() throws IOException {
		SubmitOrderActivity products = products("5001");
		// The traveller is saved at the server before the form opens, so the selection list
		// already holds it.
		saveTraveller();
		SubmitOrderStep2Activity form = form(products, "出行人1");
		pickTourist(form);
		host.tap("提交订单");
		return payScreen();
	}

	private void pickTourist(SubmitOrderStep2Activity form) {
		host.tap(row(form, "出行人1"));
		host.untilOnTop(TravelListSelectOneActivity.class);
		host.until("the saved traveller", () -> AppHost.texts(host.top()).contains("张 SAN/ZHANG"));
		host.tap("张 SAN/ZHANG");
		host.untilOnTop(SubmitOrderStep2Activity.class);
	}

	private OrderToPayActivity payScreen() {
		OrderToPayActivity pay = host.untilOnTop(OrderToPayActivity.class);
		// Matches a countdown of the form 请在N分M秒内完成支付 with any numbers.
		host.until("the countdown", () -> AppHost.texts(pay).stream().anyMatch(t -> t.matches("请在\\d+分\\d+秒内完成支付")));
		return pay;
	}

	/** A traveller saved at the server in the logged-in user's list. */
	private void saveTraveller() throws IOException {
		// identity_type=1 with E12345678 is what the screens later show as 护照 and the number; the
		// traveller appears in lists as 张 SAN/ZHANG.
		OrderTest.call(host, "app_save_traveler", "firstname=%E5%BC%A0&firstname_en=SAN&lastname_en=ZHANG&identity_type=1&identity_num=E12345678&isadult=1&sex=1");
	}

	/** The tappable value part of a module row of the order form. */
	private static View row(Activity form, String title) {
		// The row's title TextView and rlRightContent share a parent, and the tap target is that
		// sibling, not the title.
		return ((View) AppHost.find(form.getWindow().getDecorView(), title).getParent()).findViewById(R.id.rlRightContent);
	}

	/** The bookable dates the calendar shows. */
	private static List<DayCellForCustomCalendar> dates(Activity a) {
		List<DayCellForCustomCalendar> out = new ArrayList<>();
		for (DayCellForCustomCalendar c : OrderTest.views(a.getWindow().getDecorView(), DayCellForCustomCalendar.class)) {
			// A cell counts as bookable when it is shown and its category id contains an
			// underscore.
			if (c.isShown() && c.getCategory().getCid().contains("_")) {
				out.add(c);
			}
		}
		return out;
	}

	/** A finger's tap on a calendar day (the cells take touches, not clicks). */
	private void touch(View v) {
		long t = SystemClock.uptimeMillis();
		// Sends a down and an up 80 ms apart at (5, 5) inside the cell, then idles so the
		// selection's effects run.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
		host.idle();
	}
}
