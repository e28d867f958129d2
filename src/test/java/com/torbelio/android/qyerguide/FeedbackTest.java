/*
 * Robolectric tests that drive FeedBackActivity in its comment, settings-feedback and correction
 * modes, plus the feedback SDK screen opened from the personal center. Every test starts from the
 * guide detail for jnId "1", which openDetail opens through an ACTION_VIEW intent. From there the
 * tests write through send, which sets the text field, taps the send icon and moves the clock.
 * Results are read from toasts, from the activity stack through host.top, and from the server's
 * captured feedback list or a direct api query. login goes through the user manager rather than
 * the login screen, so the tests that call it are already logged in when the detail opens.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.androidex.http.task.HttpTaskClient;
import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.qyerguide.activity.guide.GuideCommentActivity;
import com.torbelio.android.qyerguide.activity.guide.GuideJnDetailActivity;
import com.torbelio.android.qyerguide.activity.setting.FeedBackActivity;
import com.torbelio.android.qyerguide.view.QaFloatView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * FeedBackActivity in its three modes, and the feedback SDK's screen from the personal
 * center. A guide comment (from the comment list's write button) is listed after; the comment
 * draft is kept until sent; blank text and a bad email are refused; a correction needs a login; a
 * failed send keeps the text. The settings feedback and correction modes have no caller in the
 * tree: they are opened by their own static starters.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void aCommentWrittenFromTheCommentListIsListedAfter() {
		// Seeds one comment on guide 1 by uid 1001 directly on the server; the content is
		// URL-encoded here, and api encodes the brackets.
		api("gcomment-guide-add:comment?comment[guide_id]=1&comment[uid]=1001&comment[content]=" + URLEncoder.encode("第一条", StandardCharsets.UTF_8));
		login();
		GuideJnDetailActivity detail = openDetail();
		host.until("the comment on the guide", () -> AppHost.texts(detail).contains("第一条"));
		// tvCountNum on the detail is the entry to the comment list.
		host.tap(detail.findViewById(R.id.tvCountNum));
		GuideCommentActivity comments = host.untilOnTop(GuideCommentActivity.class);
		host.until("the comments", () -> AppHost.texts(comments).contains("第一条"));
		// The write button on the comment list is a QaFloatView with no text, so it is found by
		// walking the decor view.
		host.tap(floatButton(comments.getWindow().getDecorView()));
		FeedBackActivity write = host.untilOnTop(FeedBackActivity.class);
		send(write, "浅草寺清晨人少");
		// The new comment must come before the seeded one, which shows newest-first ordering, and
		// the comment list must be back on top after the send.
		host.until("the new comment listed first", () -> host.top() == comments
				&& AppHost.texts(comments).indexOf("浅草寺清晨人少") >= 0
				&& AppHost.texts(comments).indexOf("浅草寺清晨人少") < AppHost.texts(comments).indexOf("第一条"));
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCommentDraftIsKeptUntilSent() {
		login();
		GuideJnDetailActivity detail = openDetail();
		host.tap("发表评论");
		FeedBackActivity write = host.untilOnTop(FeedBackActivity.class);
		// The surrounding spaces check that the saved draft is trimmed: the reopened field holds
		// the text without them.
		write.<EditText>findViewById(R.id.etUserAdvice).setText("  草稿：地铁换乘  ");
		// Pressing back with text in the field saves it as a draft, shows the saved toast and
		// returns to the detail.
		write.onBackPressed();
		host.idle();
		assertEquals("反馈内容已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(detail, host.top());

		host.tap("发表评论");
		write = host.untilOnTop(FeedBackActivity.class);
		assertEquals("草稿：地铁换乘", write.<EditText>findViewById(R.id.etUserAdvice).getText().toString());
		send(write, "草稿：地铁换乘");
		host.until("sent", () -> host.top() == detail);
		// A successful send clears the draft stored in the common prefs to an empty string.
		assertEquals("", QaApplication.getCommonPrefs().getGuideComment());
	}

	@Test
	public void blankTextIsNotSent() {
		login();
		openDetail();
		host.tap("发表评论");
		FeedBackActivity write = host.untilOnTop(FeedBackActivity.class);
		// Text of only spaces counts as blank: a toast, the screen stays on top, and a server
		// query for guide 1 still returns an empty comments array.
		send(write, "   ");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertEquals(write, host.top());
		assertTrue(api("gcomment-guide:comments?comments[guide_id]=1&comments[limit]=3").contains("\"comments\":[]"));
	}

	@Test
	public void settingsFeedbackChecksTheEmailThenSendsWithTheDeviceLine() {
		// The settings mode needs no login; the detail only serves as the activity to start from.
		FeedBackActivity.startActivityForSetting(openDetail());
		FeedBackActivity write = host.untilOnTop(FeedBackActivity.class);
		assertTrue(AppHost.texts(write).contains("意见反馈"));
		write.<EditText>findViewById(R.id.etUserEmailOrPhone).setText("not-an-email");
		send(write, "希望增加更多城市");
		assertEquals("请检查邮箱格式", ShadowToast.getTextOfLatestToast());
		// A malformed contact stops the send before any request, so the server's feedback list
		// stays empty.
		assertTrue(host.server.getFeedback().isEmpty());

		write.<EditText>findViewById(R.id.etUserEmailOrPhone).setText("me@example.com");
		send(write, "希望增加更多城市");
		host.until("sent", () -> write.isFinishing() && !host.server.getFeedback().isEmpty());
		JSONObject sent = host.server.getFeedback().get(0);
		assertEquals("app-feedback", sent.getString("type"));
		assertEquals("me@example.com", sent.getString("contact"));
		// The content is assembled with a device line first, then a user line that reads 未登录 when
		// logged out, and finally the typed text.
		assertTrue(sent.getString("content"), sent.getString("content").startsWith("机型：")
				&& sent.getString("content").contains("用户：未登录") && sent.getString("content").endsWith("希望增加更多城市"));
	}

	@Test
	public void aCorrectionNeedsALogin() {
		// The correction mode carries the guide id "1" and its name; it is started while logged
		// out.
		FeedBackActivity.startActivityForJn(openDetail(), "1", "东京");
		FeedBackActivity write = host.untilOnTop(FeedBackActivity.class);
		assertTrue(AppHost.texts(write).contains("锦囊纠错"));
		send(write, "浅草寺开放时间有误");
		// Sending while logged out opens the login screen instead of posting, so nothing reaches
		// the server.
		host.untilOnTop(LoginFragmentActivity.class);
		assertTrue(host.server.getFeedback().isEmpty());
		UserCenterTest.login(host, "13800000000", "123456");
		// After login the correction screen returns to the top, but the send is not replayed, so
		// it is sent again.
		host.until("back to the correction", () -> host.top() == write);

		send(write, "浅草寺开放时间有误");
		host.until("sent", () -> !host.server.getFeedback().isEmpty());
		JSONObject sent = host.server.getFeedback().get(0);
		assertEquals("guide-correct", sent.getString("type"));
		assertEquals("1", sent.getString("guide_id"));
		// The uid is the one the server gives to the login done just before.
		assertEquals("1001", sent.getString("uid"));
	}

	@Test
	public void aFailedSendKeepsTheText() {
		login();
		openDetail();
		host.tap("发表评论");
		FeedBackActivity write = host.untilOnTop(FeedBackActivity.class);
		// Points later requests at a local port where the send fails; the activity is already
		// open, so only the send is affected.
		System.setProperty(HttpTaskClient.PROP_SERVER_URL, "http://127.0.0.1:9");
		send(write, "没有网络时写的评论");
		host.until("the failure", () -> "发送失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(write, host.top());
		assertFalse(write.isFinishing());
		// On failure the screen stays open and not finishing, and the typed text is kept in the
		// field.
		assertEquals("没有网络时写的评论", write.<EditText>findViewById(R.id.etUserAdvice).getText().toString());
	}

	@Test
	public void personalCenterFeedbackGoesToTheFeedbackServiceWithTheAppInfo() {
		// This path uses the SDK's FeedbackActivity, not FeedBackActivity; an empty send is
		// refused with the same toast text.
		UserCenterTest.personal(host, UserCenterTest.main(host));
		host.tap("意见反馈");
		FeedbackActivity sdk = host.untilOnTop(FeedbackActivity.class);
		host.tap("发送");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		assertEquals(sdk, host.top());

		// The SDK fields have no ids this test uses, so type finds them by their hint text.
		type(sdk, "请写下您的意见或建议", "离线地图希望能缩放");
		type(sdk, "联系方式（选填）", "me@example.com");
		host.tap("发送");
		host.until("sent", () -> sdk.isFinishing() && !host.server.getFeedback().isEmpty());
		JSONObject sent = host.server.getFeedback().get(0);
		assertEquals("离线地图希望能缩放", sent.getString("content"));
		assertEquals("me@example.com", sent.getString("contact"));
		// The SDK adds app information under app_ext, whose platform is Build.MODEL.
		assertEquals(Build.MODEL, sent.getJSONObject("app_ext").getString("platform"));
	}

	// ------------------------------------------------------------------ steps

	/** The guide detail, opened by its ACTION_VIEW intent. */
	private GuideJnDetailActivity openDetail() {
		// resolveActivity picks the component from the manifest's intent filters, and that
		// component is set explicitly; NEW_TASK is needed because the start comes from the
		// application context.
		Intent view = new Intent(Intent.ACTION_VIEW).putExtra("jnId", "1").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.setComponent(view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
		RuntimeEnvironment.getApplication().startActivity(view);
		GuideJnDetailActivity detail = host.untilOnTop(GuideJnDetailActivity.class);
		// The English name "Tokyo" appears only once the guide has loaded.
		host.until("the guide", () -> AppHost.texts(detail).contains("Tokyo"));
		return detail;
	}

	/** The user is logged in (as the login screen does it, through the user manager). */
	private void login() {
		// The mobile number carries a "86-" prefix here; the login is asynchronous, hence the
		// wait.
		QaApplication.getUserManager().loginByUserMobile("86-13800000000", "123456", null);
		host.until("logged in", () -> QaApplication.getUserManager().isLogin());
	}

	/** Types the text and taps send (top right); the send waits for the keyboard to close. */
	private void send(FeedBackActivity write, String text) {
		write.<EditText>findViewById(R.id.etUserAdvice).setText(text);
		host.tap(AppHost.withDrawable(write.getWindow().getDecorView(), R.drawable.selector_ic_title_send));
		// Moving the clock by 200 ms lets the delayed send run before the caller checks the
		// result.
		host.advance(Duration.ofMillis(200));
	}

	/**
	 * Scans the touchable views for the first EditText whose hint equals the given text;
	 * String.valueOf turns a missing hint into a string that never matches. The scan fails with an
	 * AssertionError if no field matches.
	 */
	private static void type(Activity a, String hint, String text) {
		for (View v : a.getWindow().getDecorView().getTouchables()) {
			if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
				((EditText) v).setText(text);
				return;
			}
		}
		throw new AssertionError("no field " + hint);
	}

	/**
	 * Depth-first search that returns the first QaFloatView, or null; the instanceof test in the
	 * loop condition skips children of plain views.
	 */
	private static View floatButton(View v) {
		if (v instanceof QaFloatView) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = floatButton(((ViewGroup) v).getChildAt(i));
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/**
	 * Square brackets in the query are percent-encoded before opening the URL; the raw body is
	 * returned, and I/O errors are rethrown unchecked.
	 */
	private String api(String path) {
		try (InputStream in = new URL(host.server.getBaseUrl() + "/" + path.replace("[", "%5B").replace("]", "%5D")).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
