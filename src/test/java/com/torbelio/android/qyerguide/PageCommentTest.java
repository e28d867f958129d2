/*
 * Tests the comment screen of page 103, opened by routing its link through PageDetailTest.route.
 * Server state is set up and checked with UserCenterTest.api, which calls named server actions
 * with key/value pairs. Comments by other users are added this way, and onServer reads back up to
 * 50 comments, newest first, so each UI action can be matched against what the server stored.
 * loggedIn opens the screen, logs in from the write button and taps it again, so write can fill
 * the open box and send.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.torbelio.android.qyerguide.activity.page.PageCommentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * The comments of a page (qyerguide://page/comment?id=): the list, writing (after a login),
 * replying, deleting one's own comment and reporting another's.
 */
@RunWith(RobolectricTestRunner.class)
public class PageCommentTest {

	@Rule
	public final AppHost host = new AppHost();

	private PageCommentActivity comments() {
		PageDetailTest.route(host, "qyerguide://page/comment?id=103");
		return host.untilOnTop(PageCommentActivity.class);
	}

	/** The page's comments as the server keeps them, newest first. */
	private JSONArray onServer() {
		// A limit of 50 covers every test here, since the most comments any test makes is 17.
		return UserCenterTest.api(host, "gcomment-list:pagecomments", "item_id", "103", "limit", "50").getJSONArray("pagecomments");
	}

	/** A comment written by another user, on another device. */
	private void commentByAnotherUser(String text) {
		// Registers backpacker and adds the comment under the uid the server returns, so the
		// comment's author differs from the logged-in user.
		String uid = UserCenterTest.api(host, "app-register-email:user", "email", "b@example.com", "username", "backpacker",
				"password", "123456").getJSONObject("user").getString("uid");
		UserCenterTest.api(host, "gcomment-add:addcomment", "uid", uid, "item_id", "103", "content", text);
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The user scrolls the list down to its end. */
	private void toEnd(ListView list) {
		// Scrolls by at most 30 list heights, stopping once the last item is visible; 50 ms of app
		// time after each step lets the list lay out and ask for more.
		for (int i = 0; i < 30 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
			host.advance(Duration.ofMillis(50));
		}
	}

	private void write(PageCommentActivity screen, String text) {
		((EditText) screen.findViewById(R.id.etContent)).setText(text);
		host.tap("发送");
	}

	/** Opens the comments and logs in from "write a comment"; the reply box is open afterwards. */
	private PageCommentActivity loggedIn() {
		PageCommentActivity screen = comments();
		// The first tap while logged out leads to the login; after it the comment screen returns,
		// and a second tap opens the box.
		host.tap("写评论");
		UserCenterTest.login(host, "13800000000", "123456");
		host.untilOnTop(PageCommentActivity.class);
		host.tap("写评论");
		return screen;
	}

	@Test
	public void writesACommentAfterLoggingIn() {
		PageCommentActivity screen = loggedIn();
		write(screen, "雷门的灯笼很壮观");
		host.until("the new comment", () -> AppHost.texts(screen.findViewById(R.id.xlv)).contains("雷门的灯笼很壮观"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.texts(screen).contains("traveller"));
		// The comment time is shown as yyyy-MM-dd HH:mm, for example 2000-01-02 03:04.
		assertTrue("the time as a date", AppHost.texts(screen.findViewById(R.id.xlv)).stream().anyMatch(t -> t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")));
		// Newest first, so the new comment is at index 0.
		assertEquals("雷门的灯笼很壮观", onServer().getJSONObject(0).getString("content"));
	}

	@Test
	public void anEmptyCommentIsNotSent() {
		PageCommentActivity screen = loggedIn();
		// A text of only spaces counts as empty: a toast and nothing stored on the server.
		write(screen, "  ");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		assertTrue(onServer().isEmpty());
	}

	@Test
	public void repliesToAComment() {
		commentByAnotherUser("浅草寺几点开门？");
		PageCommentActivity screen = loggedIn();
		host.tap("回复");
		// Tapping 回复 on the other user's comment names its author in the box's hint.
		assertEquals("回复 backpacker", ((EditText) screen.findViewById(R.id.etContent)).getHint().toString());
		write(screen, "六点就开了");
		host.until("the reply", () -> AppHost.texts(screen.findViewById(R.id.xlv)).contains("六点就开了"));
		JSONArray all = onServer();
		// Newest first: index 0 is the reply, index 1 the original, so the reply's reply_id must
		// be the original's id.
		assertEquals(all.getJSONObject(1).getString("id"), all.getJSONObject(0).getString("reply_id"));
	}

	@Test
	public void deletesOnlyOwnCommentsAndReportsOthers() {
		commentByAnotherUser("人太多了");
		// The test later deletes this comment through the UI as traveller, so uid 1001 must be the
		// seeded user's.
		UserCenterTest.api(host, "gcomment-add:addcomment", "uid", "1001", "item_id", "103", "content", "早上去人少");
		PageCommentActivity screen = loggedIn();
		// Back first closes the reply box that loggedIn leaves open, so the list rows can be
		// tapped.
		screen.onBackPressed();

		host.tap("人太多了");
		List<String> menu = AppHost.texts(AppHost.dialog().getWindow().getDecorView());
		// Another user's comment offers only reporting, never deleting.
		assertTrue(menu.toString(), menu.contains("举报") && !menu.contains("删除"));
		host.tap("举报");
		host.until("the report", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		// Newest first: traveller's comment is index 0, and the other user's at index 1 must carry
		// one report.
		assertEquals(1, onServer().getJSONObject(1).getIntValue("reports"));

		host.tap("早上去人少");
		host.tap("删除");
		host.until("the deletion", () -> !AppHost.texts(screen).contains("早上去人少"));
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		// Only the other user's comment remains, on the server and on screen.
		assertEquals(1, onServer().size());
		assertTrue(AppHost.texts(screen).contains("人太多了"));
	}

	@Test
	public void loadsMoreCommentsPageByPageUntilTheEnd() {
		// Seventeen comments give a first page of 15 and a second of 2.
		for (int i = 1; i <= 17; i++) {
			UserCenterTest.api(host, "gcomment-add:addcomment", "uid", "1001", "item_id", "103", "content", "第" + i + "条");
		}
		PageCommentActivity screen = comments();
		ListView list = screen.findViewById(R.id.xlv);
		host.until("the first page", () -> rows(list) > 0);
		assertEquals(15, rows(list));
		toEnd(list);
		host.until("the second page", () -> rows(list) > 15);
		assertEquals(17, rows(list));
		toEnd(list);
		// Scrolling to the end again must load nothing more within 300 ms of app time, and the
		// oldest comment, 第1条, must now be listed.
		host.live(Duration.ofMillis(300));
		assertEquals("no third page", 17, rows(list));
		assertTrue(AppHost.texts(list).contains("第1条"));
	}
}
