/*
 * Robolectric tests for the guide detail page. openDetail sends an ACTION_VIEW intent with the
 * guide id in the "jnId" extra, checks that the manifest resolves it to the detail, and waits
 * until the intro loads, the activity finishes or the failure toast shows. The tests then check
 * the header texts, the related guides at the list's end, the share dialog, the login-first
 * commenting flow and the failure for an unknown id. The comment list is paged by scrolling with
 * toEnd after api seeds comments directly on the server. listOf finds the page's ListView by
 * walking the decor view.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidex.view.Listview.XListView;
import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.qyerguide.activity.guide.GuideCommentActivity;
import com.torbelio.android.qyerguide.activity.guide.GuideJnDetailActivity;
import com.torbelio.android.qyerguide.activity.setting.FeedBackActivity;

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
import java.util.List;

/**
 * The guide detail page opened by an ACTION_VIEW intent (guide id as the "jnId" extra):
 * header, related guides, share, comments (login first, then the comment shows), the comment
 * list paging by the last comment's id, and a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideDetailTest {

	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void aViewIntentOpensTheGuideWithItsRelatedGuides() {
		// Guide "1" is 东京; its related guides sit below the header, so the list is scrolled to the
		// end before they are checked.
		GuideJnDetailActivity tokyo = openDetail("1");
		assertTrue(AppHost.texts(tokyo).containsAll(List.of("东京", "Tokyo", "东京的交通、街区与景点，一本在手，轻松出行。", "发表评论")));
		ListView list = listOf(tokyo);
		toEnd(list);
		assertTrue(AppHost.texts(list).containsAll(List.of("京都", "曼谷")));
		host.tap("京都");
		GuideJnDetailActivity kyoto = host.untilOnTop(GuideJnDetailActivity.class);
		host.until("the related guide", () -> AppHost.texts(kyoto).contains("Kyoto"));
		kyoto.onBackPressed();
		host.idle();
		assertEquals(tokyo, host.top());
		tokyo.onBackPressed();
		host.idle();
		// Back from the first detail leaves no activity, so host.top is null.
		assertNull(host.top());
	}

	@Test
	public void onlyAGuideIntentReachesTheDetailNotEveryWebLink() {
		// Every activity that matches a guide-page web link is checked; none may be the detail, so
		// it is reached only through the intent carrying the id.
		for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.travelguide.example/guide/page/101/")), 0)) {
			assertFalse(GuideJnDetailActivity.class.getName().equals(r.activityInfo.name));
		}
	}

	@Test
	public void theShareButtonOffersTheShareTargets() {
		GuideJnDetailActivity tokyo = openDetail("1");
		// The share icon has no text and is found by its drawable; the dialog it opens lists the
		// share targets.
		host.tap(AppHost.withDrawable(tokyo.getWindow().getDecorView(), R.drawable.ic_share_white));
		assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("朋友圈"));
	}

	@Test
	public void anUnknownGuideShowsTheFailureAndNoShare() {
		// Id "99" is unknown to the server: the failure toast shows, and the share icon is never
		// added.
		GuideJnDetailActivity detail = openDetail("99");
		host.until("the failure", () -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(AppHost.withDrawable(detail.getWindow().getDecorView(), R.drawable.ic_share_white));
	}

	@Test
	public void commentingAsksToLogInThenTheCommentShowsOnTheGuide() {
		GuideJnDetailActivity tokyo = openDetail("1");
		// Tapping 发表评论 while logged out leads to the login screen; after login the detail is back
		// on top, and a second tap opens the writer.
		host.tap("发表评论");
		UserCenterTest.login(host, "13800000000", "123456");
		host.until("logged in and back", () -> host.top() == tokyo && QaApplication.getUserManager().isLogin());

		host.tap("发表评论");
		FeedBackActivity write = host.untilOnTop(FeedBackActivity.class);
		assertTrue(AppHost.texts(write).contains("锦囊评论"));
		write.<EditText>findViewById(R.id.etUserAdvice).setText("交通部分写得很清楚");
		host.tap(AppHost.withDrawable(write.getWindow().getDecorView(), R.drawable.selector_ic_title_send));
		host.advance(Duration.ofMillis(200));
		host.until("back on the guide", () -> host.top() == tokyo);
		// After the send, the detail shows the comment and the button label turns into 全部评论.
		assertTrue(AppHost.texts(tokyo).containsAll(List.of("交通部分写得很清楚", "全部评论")));

		// the server keeps it: a fresh detail leads to the comment list (its label still reads 发表评论
		// when the cached detail, taken before the comment, is shown first)
		GuideJnDetailActivity again = openDetail("1");
		host.until("the comment from the server", () -> AppHost.texts(again).contains("交通部分写得很清楚"));
		// The fresh detail is reached through tvCountNum rather than the label, because the label
		// can still read 发表评论.
		host.tap(again.findViewById(R.id.tvCountNum));
		GuideCommentActivity comments = host.untilOnTop(GuideCommentActivity.class);
		host.until("the comment listed", () -> AppHost.texts(comments).containsAll(List.of("交通部分写得很清楚", "刚刚")));
	}

	@Test
	public void aGuideWithoutRelatedGuidesStillLeadsToItsComments() {
		GuideJnDetailActivity paris = openDetail("4");
		// Guide "4" has no related guides, so the label row is hidden; tvCountNum still works, and
		// while logged out it opens login.
		assertFalse(paris.findViewById(R.id.llJnListLabelDiv).isShown());
		host.tap(paris.findViewById(R.id.tvCountNum));
		host.untilOnTop(LoginFragmentActivity.class);
	}

	@Test
	public void theCommentListPagesByTheLastCommentUntilTheEnd() {
		// Twelve comments on guide 1, numbered in order, so 评论12 is the newest and the first page
		// shows 10 of them newest first.
		for (int i = 1; i <= 12; i++) {
			api("gcomment-guide-add:comment?comment[guide_id]=1&comment[uid]=1001&comment[content]=" + enc("评论" + i));
		}
		openDetail("1");
		host.tap("全部评论");
		GuideCommentActivity comments = host.untilOnTop(GuideCommentActivity.class);
		ListView list = listOf(comments);
		host.until("the first page", () -> AppHost.texts(list).contains("评论12"));
		// Header and footer views are subtracted so that only comment rows are counted: 10 after
		// the first load.
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		toEnd(list);
		// Scrolling to the end loads the next page, which holds the remaining 2, for 12 rows in
		// total.
		host.until("the second page", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 12);
		toEnd(list);
		assertTrue(AppHost.texts(list).contains("评论1"));
		assertFalse("paging goes on past the last comment", ((XListView) list).isPullLoadEnable());
	}

	// ------------------------------------------------------------------ steps

	/** An ACTION_VIEW intent carrying the guide id, resolved by the system through the manifest. */
	private GuideJnDetailActivity openDetail(String jnId) {
		Intent view = new Intent(Intent.ACTION_VIEW).putExtra("jnId", jnId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.setComponent(view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
		// Fails early if the manifest resolves the intent to any other activity.
		assertEquals(GuideJnDetailActivity.class.getName(), view.getComponent().getClassName());
		RuntimeEnvironment.getApplication().startActivity(view);
		host.idle();
		// The last seen activity is taken instead of waiting for the top, so that an unknown id,
		// which may finish or only toast, still returns the detail.
		GuideJnDetailActivity detail = (GuideJnDetailActivity) host.seen().get(host.seen().size() - 1);
		host.until("the guide", () -> detail.isFinishing() || ((TextView) detail.findViewById(R.id.tvJnIntro)).length() > 0
				|| "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		return detail;
	}

	/** The finger drags the list up to its last row. */
	private static void toEnd(ListView list) {
		// At most 20 half-height scrolls, stopping once the last row is visible; the cap ends the
		// loop if the list keeps growing or stops moving.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	private static ListView listOf(Activity a) {
		return find(a.getWindow().getDecorView());
	}

	/**
	 * Depth-first search that returns the first ListView, or null if none is found.
	 */
	private static ListView find(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = find(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	/** A guideapi request on the server, as another user's app makes it. */
	private void api(String path) {
		try (InputStream in = new URL(host.server.getBaseUrl() + "/" + path.replace("[", "%5B").replace("]", "%5D")).openStream()) {
			// The request must succeed on the server: its body has to contain error_code 0.
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"error_code\":0"));
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
