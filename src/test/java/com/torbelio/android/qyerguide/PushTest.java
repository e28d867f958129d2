package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.androidex.http.task.HttpTaskClient;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.receiver.QaPushMessageReceiver;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.List;

/**
 * MiPush register/alias results upload the push settings (a failed upload is remembered);
 * pushed messages (MiPush pass-through, Umeng custom) become notifications whose tap opens the
 * main screen, which routes the message's link. QaPushMessageReceiver.startMiPushServer has no
 * caller in the app; the tests start MiPush through it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Rule
	public final AppHost host = new AppHost();

	/**
	 * The application context every test uses to send broadcasts and read system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void device() {
		// a device has an ANDROID_ID, the push alias when no IMEI can be read
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	@Test
	public void registeringUploadsThePushSettings() {
		// Turning off the new-guide push makes the uploaded settings differ from the default.
		QaApplication.getCommonPrefs().saveNewGuidePushEnable(false);
		QaPushMessageReceiver.startMiPushServer(app);
		host.until("the push settings on the server", () -> !host.server.getPushSettings().isEmpty());
		assertEquals(JSON.parse("{\"new_guide_push_state\":false,\"update_guide_push_state\":true}"), host.server.getPushSettings().get(0));
		// The flag stays false when the upload succeeded, so nothing waits to be sent again.
		assertFalse(QaApplication.getCommonPrefs().isCommintPushState());
	}

	@Test
	public void aFailedUploadIsRememberedForLater() throws IOException {
		int closed;
		// Port 0 lets the system pick a free port; once the socket is closed, connections to that
		// port fail.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		// the server is out of reach
		System.setProperty(HttpTaskClient.PROP_SERVER_URL, "http://127.0.0.1:" + closed);
		QaPushMessageReceiver.startMiPushServer(app);
		// The flag set after the failed upload marks the settings as still to send.
		host.until("the failed upload noted", () -> QaApplication.getCommonPrefs().isCommintPushState());
	}

	@Test
	public void passThroughMessageNotifiesAndItsTapOpensTheLink() throws Exception {
		// Not tapped, the message becomes a notification.
		miPush(new MiPushMessage("m1", "{\"title\":\"安全提示\",\"message\":\"泰国进入雨季\",\"type\":\"1\",\"uri\":\"http://m.travelguide.example/p/news/1\"}"), false);
		Notification n = onlyNotification();
		assertEquals("安全提示", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("泰国进入雨季", n.extras.getString(Notification.EXTRA_TEXT));
		// Sending the PendingIntent is what a tap on the notification does.
		n.contentIntent.send();
		WebBrowserActivity web = host.untilOnTop(WebBrowserActivity.class);
		// The first activity seen is the main screen, which then opened the browser for the link.
		assertTrue("the page opens over the main screen", host.seen().get(0) instanceof MainActivity);
		assertEquals("http://m.travelguide.example/p/news/1", shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
	}

	@Test
	public void malformedMessageShowsNothing() {
		// A message without a link is dropped without a notification.
		miPush(new MiPushMessage("m2", "{\"title\":\"缺少链接\"}"), false);
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void tappedMiPushNotificationOpensTheMainScreenWithItsLink() {
		miPush(new MiPushMessage("m3", "{\"title\":\"离线锦囊\",\"uri\":\"qyerguide://local_guide\"}"), true);
		MainActivity main = host.untilOnTop(MainActivity.class);
		// The main screen receives the link and the message id as intent extras.
		assertEquals("qyerguide://local_guide", main.getIntent().getStringExtra("intent_url"));
		assertEquals("m3", main.getIntent().getStringExtra("intent_id"));
	}

	@Test
	public void tappedMessageWithASecureLinkOpensThePage() {
		miPush(new MiPushMessage("m4", "{\"title\":\"签证\",\"uri\":\"https://m.travelguide.example/p/news/2\"}"), true);
		WebBrowserActivity web = host.untilOnTop(WebBrowserActivity.class);
		assertEquals("https://m.travelguide.example/p/news/2", shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
	}

	@Test
	public void umengMessageNotifiesAndItsTapOpensTheGuide() throws Exception {
		host.launch(MainActivity.class);
		// A custom display type carries the app's own JSON message in body.custom.
		JSONObject json = new JSONObject().put("msg_id", "u1").put("display_type", "custom")
				.put("body", new JSONObject().put("custom", "{\"title\":\"新锦囊\",\"message\":\"京都锦囊上线\",\"uri\":\"qyerguide://guide?id=2\"}"));
		PushAgent.getInstance(app).getMessageHandler().handleMessage(app, new UMessage(json));
		host.idle();
		Notification n = onlyNotification();
		assertEquals("新锦囊", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("京都锦囊上线", n.extras.getString(Notification.EXTRA_TEXT));
		n.contentIntent.send();
		PageDetailActivity guide = host.untilOnTop(PageDetailActivity.class);
		host.until("the guide", () -> AppHost.texts(guide).contains("京都"));
	}

	/** What the MiPush service does: hands the app's receiver a message, or the tap on one it showed. */
	private void miPush(MiPushMessage message, boolean tapped) {
		// The action and extras are what the MiPush service sends; setPackage limits delivery to
		// the app's receiver.
		app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
				.putExtra("key_message", message).putExtra("key_clicked", tapped));
		host.idle();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	private Notification onlyNotification() {
		List<Notification> all = notifications();
		// Exactly one notification, so no earlier or duplicate one is hiding the checked one.
		assertEquals(1, all.size());
		return all.get(0);
	}

	/**
	 * Searches the view tree depth-first and returns the first WebView, or null when there is
	 * none.
	 */
	private static WebView webView(View v) {
		if (v instanceof WebView) {
			return (WebView) v;
		}
		WebView w = null;
		// The loop stops at the first WebView found in any child.
		for (int i = 0; w == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			w = webView(((ViewGroup) v).getChildAt(i));
		}
		return w;
	}
}
