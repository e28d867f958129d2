// Stand-in for the Umeng community SDK's CommunitySDK (not served by any registry). The community lives in memory
// on this device, seeded with two topics and a few feeds: topics, feeds, likes and posts are kept here. Each
// listener gets onStart at once and onComplete later on the main thread. Results are copies, so callers may edit them.
package com.umeng.comm.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommunitySDK {
    /**
     * One shared in-memory community that lasts only as long as the process, unlike Umeng's
     * CommunitySDK, whose topics, feeds and likes live on Umeng's servers.
     */
    public static final CommunitySDK INSTANCE = new CommunitySDK();

    /** errCode / status values: > 0 refused by the community, < 0 a bad request on this side. */
    public static final int ERR_NOT_FOUND = 404;
    public static final int ERR_NOT_LOGGED_IN = 401;
    public static final int ERR_CONFLICT = 409;
    public static final int ERR_BAD_PAGE = -1;

    private static final String PAGE_URL = "comm://feeds";

    private final List<Topic> mTopics = new ArrayList<>();
    /** Newest first. */
    private final List<FeedItem> mFeeds = new ArrayList<>();
    /** Feed id to the ids of the members who like it ("" = this device before any community login). */
    private final Map<String, Set<String>> mLikers = new HashMap<>();
    private int mLastId;

    private CommunitySDK() {
        CommUser host = new CommUser();
        host.id = "comm_host";
        host.name = "小编";
        host.iconUrl = "";
        Topic story = addTopic("#我的旅行故事#", "说说旅途中最难忘的一件事");
        Topic food = addTopic("#路上的美食#", "晒一晒旅途中吃到的美味");
        addFeed(host, story, "在京都的小巷里迷了路，却遇见了最美的红叶。", 3);
        addFeed(host, story, "第一次一个人出发，原来并不可怕。", 1);
        addFeed(host, food, "清迈夜市的芒果糯米饭，一晚吃了三份！", 2);
    }

    private Topic addTopic(String name, String desc) {
        Topic t = new Topic();
        t.id = nextId("topic_");
        t.name = name;
        t.desc = desc;
        mTopics.add(t);
        return t;
    }

    private void addFeed(CommUser creator, Topic topic, String text, int likeCount) {
        FeedItem f = new FeedItem();
        f.id = nextId("feed_");
        f.creator = creator;
        f.text = text;
        f.likeCount = likeCount;
        f.topics.add(topic);
        mFeeds.add(0, f);
    }

    private String nextId(String prefix) {
        return prefix + (++mLastId);
    }

    public synchronized void fetchTopics(Listeners.FetchListener<TopicResponse> listener) {
        listener.onStart();
        TopicResponse r = new TopicResponse();
        r.result = new ArrayList<>();
        for (Topic t : mTopics) {
            r.result.add(new Topic(t));
        }
        deliver(listener, r);
    }

    public synchronized void fetchTopicWithId(String topicId, Listeners.FetchListener<TopicItemResponse> listener) {
        listener.onStart();
        TopicItemResponse r = new TopicItemResponse();
        Topic t = findTopic(topicId);
        if (t == null) {
            r.errCode = ERR_NOT_FOUND;
        } else {
            r.result = new Topic(t);
        }
        deliver(listener, r);
    }

    public synchronized void fetchTopicFeed(String topicId, FeedItem.FeedOrder order,
            Listeners.FetchListener<FeedsResponse> listener) {
        listener.onStart();
        // The order argument is ignored in this stub: feeds always come sorted by like count,
        // unlike the Umeng SDK, which sorts by the order asked for.
        deliver(listener, page(topicId, 0, Constants.COUNT));
    }

    /** Fetches the page a response's nextPageUrl points to. */
    public synchronized <T> void fetchNextPageData(String url, Class<T> type, Listeners.FetchListener<T> listener) {
        listener.onStart();
        FeedsResponse r = null;
        if (url != null && url.startsWith(PAGE_URL + "?")) {
            Uri uri = Uri.parse(url);
            try {
                r = page(uri.getQueryParameter("topic"), Integer.parseInt(uri.getQueryParameter("start")),
                        Integer.parseInt(uri.getQueryParameter("count")));
            } catch (NumberFormatException e) {
                r = null;
            }
        }
        if (r == null) {
            r = new FeedsResponse();
            r.errCode = ERR_BAD_PAGE;
        }
        deliver(listener, type.cast(r));
    }

    public synchronized void postLike(String feedId, Listeners.SimpleFetchListener<SimpleResponse> listener) {
        listener.onStart();
        deliver(listener, like(feedId, true));
    }

    public synchronized void postUnLike(String feedId, Listeners.SimpleFetchListener<SimpleResponse> listener) {
        listener.onStart();
        deliver(listener, like(feedId, false));
    }

    /** Posts a feed by its creator, or by the logged-in member when it has none. */
    public synchronized void postFeed(FeedItem feed, Listeners.SimpleFetchListener<FeedItemResponse> listener) {
        listener.onStart();
        FeedItemResponse r = new FeedItemResponse();
        CommUser creator = feed.creator != null ? feed.creator : CommConfig.getConfig().loginedUser;
        if (creator == null || TextUtils.isEmpty(creator.id)) {
            r.errCode = ERR_NOT_LOGGED_IN;
        } else {
            FeedItem stored = new FeedItem(feed);
            stored.id = nextId("feed_");
            stored.creator = creator;
            stored.likeCount = 0;
            stored.topics.clear();
            for (Topic t : feed.topics) {
                Topic known = t == null ? null : findTopic(t.id);
                if (known != null) {
                    stored.topics.add(known);
                }
            }
            mFeeds.add(0, stored);
            r.result = copy(stored);
        }
        deliver(listener, r);
    }

    /** Logs in with the app's own account: the member's id, name and avatar come from the app. */
    public synchronized void loginToUmengServerBySelfAccount(Context context, CommUser user, final LoginListener listener) {
        listener.onStart();
        // The account is only stored on this device, unlike the Umeng SDK, which registers it with
        // Umeng's server; the context is ignored.
        final boolean ok = user != null && !TextUtils.isEmpty(user.id);
        if (ok) {
            CommConfig.getConfig().loginedUser = user;
        }
        final CommUser result = ok ? user : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(ok ? 0 : ERR_NOT_LOGGED_IN, result);
            }
        });
    }

    public synchronized void logout(Context context, final LoginListener listener) {
        listener.onStart();
        CommConfig.getConfig().loginedUser = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(0, null);
            }
        });
    }

    private Topic findTopic(String id) {
        for (Topic t : mTopics) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    private FeedsResponse page(String topicId, int start, int count) {
        FeedsResponse r = new FeedsResponse();
        if (findTopic(topicId) == null) {
            r.errCode = ERR_NOT_FOUND;
            return r;
        }
        List<FeedItem> all = new ArrayList<>();
        for (FeedItem f : mFeeds) {
            for (Topic t : f.topics) {
                if (t.id.equals(topicId)) {
                    all.add(f);
                    break;
                }
            }
        }
        // Stable sort, so equal counts stay newest first.
        Collections.sort(all, new Comparator<FeedItem>() {
            @Override
            public int compare(FeedItem a, FeedItem b) {
                return Integer.compare(b.likeCount, a.likeCount);
            }
        });
        count = Math.max(1, count);
        int end = Math.min(all.size(), start + count);
        r.result = new ArrayList<>();
        for (int i = Math.max(0, start); i < end; i++) {
            r.result.add(copy(all.get(i)));
        }
        r.nextPageUrl = end < all.size()
                ? PAGE_URL + "?topic=" + Uri.encode(topicId) + "&start=" + end + "&count=" + count : "";
        return r;
    }

    private SimpleResponse like(String feedId, boolean like) {
        SimpleResponse r = new SimpleResponse();
        FeedItem feed = null;
        for (FeedItem f : mFeeds) {
            if (f.id.equals(feedId)) {
                feed = f;
            }
        }
        if (feed == null) {
            r.errCode = ERR_NOT_FOUND;
            return r;
        }
        Set<String> likers = likers(feedId);
        if (like ? likers.add(memberId()) : likers.remove(memberId())) {
            feed.likeCount += like ? 1 : -1;
        } else {
            r.errCode = ERR_CONFLICT;
        }
        return r;
    }

    private Set<String> likers(String feedId) {
        Set<String> s = mLikers.get(feedId);
        if (s == null) {
            s = new HashSet<>();
            mLikers.put(feedId, s);
        }
        return s;
    }

    private String memberId() {
        CommUser u = CommConfig.getConfig().loginedUser;
        return u == null || u.id == null ? "" : u.id;
    }

    private FeedItem copy(FeedItem f) {
        FeedItem c = new FeedItem(f);
        c.isLiked = likers(f.id).contains(memberId());
        return c;
    }

    private static <T> void deliver(final Listeners.FetchListener<T> listener, final T response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
