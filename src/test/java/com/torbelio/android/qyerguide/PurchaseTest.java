/*
 * Buying runs from the pay dialog through login to CreateJnOrderWebActivity, which carries the
 * order URL and params. Leaving that screen and coming back makes the app re-check the purchase
 * with the server. Each test decides the check's outcome by calling the server's markPurchased
 * hook or not. GuidePurchaseManager is reset before each test, and the login helper waits on
 * EventBus's sticky PurchaseCheckBean so taps happen after the check the login starts. network()
 * swaps the active network so the offline purchase list can be tested.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.page.PageReaderDetailActivity;
import com.torbelio.android.qyerguide.activity.webview.CreateJnOrderWebActivity;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.manager.GuidePurchaseManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Buying a guide or a page (pay dialog, purchase order, the pay page, the re-check on return)
 * and the purchase list kept for offline reading. Payment never completes here: a purchase exists
 * only once the stand-in server's hook marks it, as the pay provider would.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@Rule
	public final AppHost host = new AppHost();

	/**
	 * Each test is a new app process. The purchase manager is a process singleton whose refresh, when
	 * an earlier test ended before its answer, would stay "running" for good.
	 */
	@Before
	public void newProcess() throws ReflectiveOperationException {
		// Clearing the static field makes getInstance build a new manager; the field name must
		// match the class's.
		Field instance = GuidePurchaseManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** Opens Bangkok (sold whole or by page) and logs in from the pay dialog of a page, as a buyer does. */
	private PageDetailActivity bangkokLoggedIn() {
		PageDetailTest.guide(host, 3, "曼谷概览");
		host.tap("大皇宫");
		host.tap("¥3.00 阅读本页");
		// The buy button tapped while logged out leads to the login screen.
		return login();
	}

	/** Logs in on the login screen and waits for the purchase check the login starts on the guide. */
	private PageDetailActivity login() {
		// The sticky event is compared by reference, since a finished check posts a new object
		// even if its contents are equal.
		Object before = EventBus.getDefault().getStickyEvent(PurchaseCheckBean.class);
		UserCenterTest.login(host, "13800000000", "123456");
		host.until("the purchase check", () -> EventBus.getDefault().getStickyEvent(PurchaseCheckBean.class) != before);
		return host.untilOnTop(PageDetailActivity.class);
	}

	/** Taps the item and then the buy button of the pay dialog; the pay page opens. */
	private CreateJnOrderWebActivity order(String item, String buy) {
		host.tap(item);
		host.tap(buy);
		return host.untilOnTop(CreateJnOrderWebActivity.class);
	}

	private static List<String> dialogTexts() {
		return AppHost.texts(AppHost.dialog().getWindow().getDecorView());
	}

	/**
	 * The device's first network info, kept so it can be restored after the network was set to
	 * none.
	 */
	private NetworkInfo mobile;

	private void network(boolean on) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Only the first call reads the active network; later ones reuse it, as by then the active
		// network may already be null.
		mobile = mobile != null ? mobile : cm.getActiveNetworkInfo();
		// A null active network is what the app sees as offline.
		shadowOf(cm).setActiveNetworkInfo(on ? mobile : null);
	}

	@Test
	public void buysAPageAndReadsItOnceThePaymentIsConfirmed() {
		bangkokLoggedIn();
		CreateJnOrderWebActivity pay = order("大皇宫", "¥3.00 阅读本页");
		assertEquals("https://pay.torbelio.com/guide/purchase", pay.getIntent().getStringExtra("url"));
		String params = pay.getIntent().getStringExtra("params");
		// Wrapping the params in '&' makes each key=value match whole; "uid=1001&a=1" becomes
		// "&uid=1001&a=1&", so "&uid=1001&" matches, while uid=10010 would not.
		assertTrue(params, ("&" + params + "&").contains("&uid=1001&") && ("&" + params + "&").contains("&amount=3.00&"));
		// The pay page is fetched as a browser would, showing the item and the unpaid state.
		String payPage = PageReaderTest.get(host, "/guide/purchase?" + params);
		assertTrue(payPage, payPage.contains("大皇宫：¥3.00") && payPage.contains("订单未支付"));

		host.server.markPurchased("1001", "3", "302");
		// Marking first and then leaving and returning makes the re-check find the purchase.
		host.awayAndBack();
		host.until("the confirmation", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		PageDetailActivity detail = host.untilOnTop(PageDetailActivity.class);
		host.until("the bought badge", () -> AppHost.texts(detail).contains("已购买"));
		host.tap("大皇宫");
		assertTrue(PageDetailTest.title(host.untilOnTop(PageReaderDetailActivity.class)).contains("大皇宫"));
	}

	@Test
	public void anUnpaidOrderLeavesThePageLocked() {
		bangkokLoggedIn();
		CreateJnOrderWebActivity pay = order("大皇宫", "¥3.00 阅读本页");
		// Without markPurchased the re-check fails and the pay screen stays on top.
		host.awayAndBack();
		host.until("the check", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(pay, host.top());

		pay.onBackPressed();
		host.idle();
		PageDetailActivity detail = host.untilOnTop(PageDetailActivity.class);
		// Real time lets any late purchase update land before asserting that nothing changed.
		host.live(Duration.ofMillis(300));
		assertFalse(AppHost.texts(detail).contains("已购买"));
		host.tap("大皇宫");
		assertEquals(detail, host.top());
		assertTrue(dialogTexts().contains("¥3.00 阅读本页"));
	}

	@Test
	public void buysTheWholeGuideFromItsCover() {
		PageDetailTest.guide(host, 2, "京都概览");
		host.tap("付费阅读");
		host.tap("¥12.00 阅读整本");
		PageDetailActivity detail = login();
		CreateJnOrderWebActivity pay = order("付费阅读", "¥12.00 阅读整本");
		String params = pay.getIntent().getStringExtra("params");
		assertTrue(params, ("&" + params + "&").contains("&amount=12.00&"));

		host.server.markPurchased("1001", "2", null);
		host.awayAndBack();
		// The cover's pay-to-read view, which shows only the bought badge once the guide is
		// bought.
		android.view.View cover = detail.findViewById(R.id.flPayToRead);
		host.until("the bought cover", () -> host.top() == detail && AppHost.texts(cover).equals(List.of("已购买")));
		host.tap(cover);
		// Passes only when no dialog opens; otherwise the failure shows the dialog's texts.
		assertNull("a bought guide offers no purchase", AppHost.dialog() == null ? null : dialogTexts());
		host.tap("京都美食");
		host.untilOnTop(PageReaderDetailActivity.class);
	}

	@Test
	public void thePurchaseListUnlocksBoughtPagesOffline() {
		// Only page 302 is bought; the reader opens page 303, which is not.
		host.server.markPurchased("1001", "3", "302");
		PageReaderDetailActivity reader = PageReaderTest.read(host, 3, 303);
		// Logged out, the pay link leads to login; after it, the pay dialog shows for the unbought
		// page.
		PageReaderTest.tapLink(host, reader, 303, "qyerguide://pay?guideid=3&pageid=303");
		UserCenterTest.login(host, "13800000000", "123456");
		host.untilOnTop(PageReaderDetailActivity.class);
		PageReaderTest.tapLink(host, reader, 303, "qyerguide://pay?guideid=3&pageid=303");
		host.until("the pay dialog", () -> AppHost.dialog() != null && dialogTexts().contains("¥3.00 阅读本页"));
		AppHost.dialog().dismiss();
		// Offline, the unbought page can't be checked, so only the network toast appears.
		network(false);
		PageReaderTest.tapLink(host, reader, 303, "qyerguide://pay?guideid=3&pageid=303");
		host.until("the answer", () -> "网络不可用，请检查网络设置".equals(ShadowToast.getTextOfLatestToast()));

		// the next start of the app refreshes the purchase list of the logged-in user
		network(true);
		// Closing all activities and launching main again is a new start, which refreshes the
		// purchase list.
		host.closeAll();
		host.launch(MainActivity.class);
		host.until("the purchase list", () -> GuidePurchaseManager.getInstance(RuntimeEnvironment.getApplication()).isPayedPage("1001", "3", "302"));
		reader = PageReaderTest.read(host, 3, 302);
		network(false);
		PageReaderTest.tapLink(host, reader, 302, "qyerguide://pay?guideid=3&pageid=302");
		// A final copy is needed for the lambda, since reader was reassigned.
		PageReaderDetailActivity shown = reader;
		// Offline, the bought page is unlocked from the local list by loading this JavaScript into
		// the page.
		host.until("the unlock", () -> "javascript:{window.unLockPage()}".equals(shadowOf(PageDetailTest.page(shown)).getLastLoadedUrl()));
	}
}
