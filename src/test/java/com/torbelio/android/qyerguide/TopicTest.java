/*
 * Tests the topic detail screen, opened through its static starter from the main screen. Feed
 * texts are read from TopicDetailAdapter's data rather than from views, so rows not laid out still
 * count, and likeOf climbs from a shown text up to its row to find the like control. post() writes
 * feeds directly into CommunitySDK.INSTANCE. That object is shared, so posts remain for later
 * tests in the same JVM. Likes and posting need a login, done through OrderTest.login after the
 * screen sends the user to the login page.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.topic.TopicDetailActivity;
import com.torbelio.android.qyerguide.activity.topic.TopicFeedActivity;
import com.torbelio.android.qyerguide.adapter.topic.TopicDetailAdapter;
import com.torbelio.android.qyerguide.view.recyclerview.EasyRecyclerView;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedItemResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A community topic, a screen of another version that the app does not reach, opened by its
 * own starter: feeds by likes, like/unlike, post, paging. The community is the SDK stand-in (one per
 * test JVM): topic_1 "#我的旅行故事#" and topic_2 "#路上的美食#".
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

	@Rule
	public final AppHost host = new AppHost();

	/**
	 * waitFor serves both as the label of the wait and as the text that must appear.
	 */
	private TopicDetailActivity open(String id, String waitFor) {
		TopicDetailActivity.startActivity(host.launch(MainActivity.class), id);
		TopicDetailActivity a = host.untilOnTop(TopicDetailActivity.class);
		host.until(waitFor, () -> AppHost.texts(a).contains(waitFor));
		return a;
	}

	private static TopicDetailAdapter adapter(Activity a) {
		// EasyRecyclerView wraps the real RecyclerView; the cast assumes the screen's adapter is a
		// TopicDetailAdapter.
		return (TopicDetailAdapter) ((EasyRecyclerView) a.findViewById(R.id.recyclerView)).getRecyclerView().getAdapter();
	}

	private static List<String> feeds(Activity a) {
		List<String> out = new ArrayList<>();
		// Adapter order is kept, so index 0 is the first feed shown under the headers.
		for (FeedItem f : adapter(a).getAllData()) {
			out.add(f.text);
		}
		return out;
	}

	/** The like button of the feed row showing the text. */
	private static View likeOf(Activity a, String text) {
		// find returns the view showing the text; a text not on screen makes the next line fail
		// with a NullPointerException.
		View v = AppHost.find(a.getWindow().getDecorView(), text);
		// Stops at the row, the direct child of the RecyclerView; a view outside any RecyclerView
		// climbs past the root, where the cast fails.
		while (!(v.getParent() instanceof RecyclerView)) {
			v = (View) v.getParent();
		}
		return v.findViewById(R.id.rlLike);
	}

	@Test
	public void topicLinkShowsTheTopicWithItsFeedsMostLikedFirst() {
		TopicDetailActivity a = open("topic_1", "第一次一个人出发，原来并不可怕。");
		List<String> shown = AppHost.texts(a);
		assertTrue(shown.containsAll(List.of("我的旅行故事", "说说旅途中最难忘的一件事")));
		// The topic name is shown without its surrounding # markers.
		assertFalse("the name keeps its markers", shown.contains("#我的旅行故事#"));
		// The more-liked feed is listed above the other one.
		assertTrue(shown.indexOf("在京都的小巷里迷了路，却遇见了最美的红叶。") < shown.indexOf("第一次一个人出发，原来并不可怕。"));
		// Only feeds of topic_1 are listed; this text belongs to topic_2.
		assertFalse("a feed of another topic", shown.contains("清迈夜市的芒果糯米饭，一晚吃了三份！"));
		assertNotNull("share", AppHost.withDrawable(a.getWindow().getDecorView(), R.drawable.ic_share_topic));
	}

	@Test
	public void likeNeedsLoginThenLikesAndUnlikes() {
		TopicDetailActivity a = open("topic_1", "第一次一个人出发，原来并不可怕。");
		String feed = "第一次一个人出发，原来并不可怕。";
		// Without a login the like opens the login page instead of liking.
		host.tap(likeOf(a, feed));
		OrderTest.login(host);
		// After login the same topic screen comes back and reloads its feeds.
		assertEquals(a, host.untilOnTop(TopicDetailActivity.class));
		host.until("the reloaded feeds", () -> AppHost.texts(a).contains(feed));
		// Reads the row's texts through the like control's parent, which holds the like count.
		String before = AppHost.texts((View) likeOf(a, feed).getParent()).toString();
		assertTrue(before, before.contains("1人喜欢"));

		host.tap(likeOf(a, feed));
		// One like raises the count from 1 to 2 and selects the icon; the unlike below returns
		// both.
		host.until("the like", () -> AppHost.texts((View) likeOf(a, feed).getParent()).contains("2人喜欢"));
		assertTrue(likeOf(a, feed).findViewById(R.id.ivLike).isSelected());
		host.tap(likeOf(a, feed));
		host.until("the unlike", () -> AppHost.texts((View) likeOf(a, feed).getParent()).contains("1人喜欢"));
		assertFalse(likeOf(a, feed).findViewById(R.id.ivLike).isSelected());
	}

	@Test
	public void postedFeedComesFirstAndPagingLoadsTheRestOnce() {
		// Posted in order 1 to 15, so 第1条美食 is the oldest and falls past the first page.
		for (int i = 1; i <= 15; i++) {
			post("topic_2", "第" + i + "条美食");
		}
		TopicDetailActivity a = open("topic_2", "清迈夜市的芒果糯米饭，一晚吃了三份！");
		assertFalse("the first page holds 14", feeds(a).contains("第1条美食"));

		// The first tap on the card needs a login; after it, the second tap opens the post screen.
		host.tap(a.findViewById(R.id.card_view));
		OrderTest.login(host);
		host.untilOnTop(TopicDetailActivity.class);
		host.tap(a.findViewById(R.id.card_view));
		TopicFeedActivity feed = host.untilOnTop(TopicFeedActivity.class);
		((EditText) feed.findViewById(R.id.etMyAnswer)).setText("拉面一碗，暖到心里");
		host.tap(AppHost.withDrawable(feed.getWindow().getDecorView(), R.drawable.selector_ic_title_send));
		assertEquals(a, host.untilOnTop(TopicDetailActivity.class));
		// The new post is the first entry of the reloaded data.
		host.until("the new feed first", () -> !feeds(a).isEmpty() && "拉面一碗，暖到心里".equals(feeds(a).get(0)));

		RecyclerView rv = ((EasyRecyclerView) a.findViewById(R.id.recyclerView)).getRecyclerView();
		// Scrolling to the last row starts loading the next page.
		rv.scrollToPosition(adapter(a).getItemCount() - 1);
		host.advance(Duration.ofMillis(100));
		host.until("the next page", () -> feeds(a).contains("第1条美食"));
		List<String> all = feeds(a);
		// Comparing the list size with the size of its set shows that no feed was loaded twice.
		assertEquals("each feed once: " + all, all.size(), new java.util.HashSet<>(all).size());
		int count = adapter(a).getItemCount();
		rv.scrollToPosition(count - 1);
		host.advance(Duration.ofMillis(100));
		// A second scroll to the end adds no rows: the count stays at feeds plus headers.
		assertEquals("no load-more after the last page", all.size() + adapter(a).getHeaderCount(), adapter(a).getItemCount());
	}

	@Test
	public void unknownTopicShowsTheEmptyStateWithoutShare() {
		// topic_404 is not among the topics, so the screen shows the empty state.
		TopicDetailActivity.startActivity(host.launch(MainActivity.class), "topic_404");
		TopicDetailActivity a = host.untilOnTop(TopicDetailActivity.class);
		host.until("the empty state", () -> AppHost.withDrawable(a.getWindow().getDecorView(), R.drawable.ic_tip_null) != null);
		assertEquals(null, AppHost.withDrawable(a.getWindow().getDecorView(), R.drawable.ic_share_topic));
	}

	/** A member of the community posts to the topic (straight to the community stand-in). */
	private static void post(String topicId, String text) {
		FeedItem f = new FeedItem();
		f.creator = new CommUser();
		f.creator.id = "comm_guest";
		f.creator.name = "路人";
		f.text = text;
		Topic t = new Topic();
		t.id = topicId;
		f.topics.add(t);
		// The listener ignores the result; the test only relies on the feed being there when the
		// screen later loads.
		CommunitySDK.INSTANCE.postFeed(f, new Listeners.SimpleFetchListener<FeedItemResponse>() {
			@Override
			public void onComplete(FeedItemResponse response) {
			}
		});
	}
}
