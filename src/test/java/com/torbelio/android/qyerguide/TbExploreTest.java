package com.torbelio.android.qyerguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TbExploreTest {
	@Rule
	public final AppHost host = new AppHost();

	void p(String s) {
		Activity a = host.top();
		System.out.println("TB " + s + " top=" + (a == null ? null : a.getClass().getSimpleName()) + " " + (a == null ? "" : AppHost.texts(a))
				+ " dialog=" + (AppHost.dialog() == null ? null : AppHost.texts(AppHost.dialog().getWindow().getDecorView()))
				+ " toast=" + ShadowToast.getTextOfLatestToast());
		if (a != null) webs(a.getWindow().getDecorView());
	}

	void webs(View v) {
		if (v instanceof WebView) System.out.println("TB   web " + shadowOf((WebView) v).getLastLoadedUrl() + " shown=" + v.isShown());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) webs(((ViewGroup) v).getChildAt(i));
	}

	void login() {
		QaApplication.getUserManager().loginByUserName("traveller", "123456", null);
		host.until("login", () -> QaApplication.getUserManager().isLogin());
	}

	void link(String url) {
		WebView w = web(host.top().getWindow().getDecorView());
		boolean r = shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url);
		host.live(Duration.ofMillis(800));
		p("link " + url + " -> " + r);
	}

	WebView web(View v) {
		if (v instanceof WebView && v.isShown() && ((View) v.getParent()).getTag() != null) return (WebView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { WebView w = web(((ViewGroup) v).getChildAt(i)); if (w != null) return w; }
		return null;
	}

	@Test
	public void explore3() {
		host.launch(MainActivity.class);
		QaQyerIntent.startActivity(host.top(), "qyerguide://guide?id=99", false);
		host.live(Duration.ofMillis(1000));
		p("unknown guide");
		host.advance(Duration.ofSeconds(3));
		p("unknown guide later");
		QaQyerIntent.startActivity(host.top(), "qyerguide://guide?id=2", false);
		host.live(Duration.ofMillis(1000));
		try { host.tap("付费阅读"); p("cover pay"); host.tap("¥12.00 阅读整本"); p("cover buy logged out"); } catch (Throwable e) { e.printStackTrace(); }
		host.top().onBackPressed(); host.idle();
		try { host.tap("清水寺"); p("paid logged out"); host.top().onBackPressed(); host.idle(); } catch (Throwable e) { e.printStackTrace(); }
		try { View more = host.top().findViewById(R.id.ex_decor_view_title); p("title"); } catch (Throwable e) { e.printStackTrace(); }
		login();
		host.live(Duration.ofMillis(1000));
		p("after login");
		QaQyerIntent.startActivity(host.top(), "qyerguide://page?id=302&guideid=3", false);
		host.live(Duration.ofMillis(1000));
		p("reader 302");
		try { link("qyerguide://pay?guideid=3&pageid=302"); host.tap("¥3.00 阅读本页"); host.live(Duration.ofMillis(800)); p("buy from reader"); } catch (Throwable e) { e.printStackTrace(); }
		host.top().onBackPressed(); host.idle();
		p("back");
		try { link("qyerguide://poi/addtolist?id=3001"); host.tap("创建行程"); 
			android.widget.EditText et = AppHost.dialog().findViewById(R.id.etPlanName); et.setText("曼谷行程"); host.tap("确定"); host.live(Duration.ofMillis(800)); p("plan created");
			link("qyerguide://poi/addtolist?id=3001"); } catch (Throwable e) { e.printStackTrace(); }
		if (AppHost.dialog() != null) AppHost.dialog().dismiss();
		host.idle();
		QaQyerIntent.startActivity(host.top(), "qyerguide://page/comment?id=103", false);
		host.live(Duration.ofMillis(1000));
		try { host.tap("写评论"); android.widget.EditText et = (android.widget.EditText) host.top().getCurrentFocus(); System.out.println("TB focus " + et); et.setText("很好的一页"); host.tap("发送"); host.live(Duration.ofMillis(1000)); p("sent"); } catch (Throwable e) { e.printStackTrace(); }
		try { host.tap("很好的一页"); p("comment tapped"); } catch (Throwable e) { e.printStackTrace(); }
	}

	@Test
	public void explore2() {
		host.launch(MainActivity.class);
		login();
		QaQyerIntent.startActivity(host.top(), "qyerguide://guide?id=3", false);
		host.live(Duration.ofMillis(1000));
		p("detail");
		try { host.tap("玩在曼谷"); host.live(Duration.ofMillis(500)); p("tab"); } catch (Throwable e) { e.printStackTrace(); }
		try { host.tap("大皇宫"); host.live(Duration.ofMillis(500)); p("paid page"); } catch (Throwable e) { e.printStackTrace(); }
		try { host.tap("¥3.00 阅读本页"); host.live(Duration.ofMillis(1000)); p("buy page"); } catch (Throwable e) { e.printStackTrace(); }
		try { host.top().onBackPressed(); host.live(Duration.ofMillis(1000)); p("back from pay"); } catch (Throwable e) { e.printStackTrace(); }
		host.server.markPurchased("1001", "3", "302");
		try { host.tap("大皇宫"); host.live(Duration.ofMillis(500)); p("paid page again"); } catch (Throwable e) { e.printStackTrace(); }
		try { host.top().onBackPressed(); host.live(Duration.ofMillis(500)); } catch (Throwable e) { e.printStackTrace(); }
		try { host.tap("曼谷夜市"); host.live(Duration.ofMillis(500)); p("other paid page"); } catch (Throwable e) { e.printStackTrace(); }
		if (AppHost.dialog() != null) AppHost.dialog().dismiss();
		host.idle();
		QaQyerIntent.startActivity(host.top(), "qyerguide://page?id=103&guideid=1", false);
		host.live(Duration.ofMillis(1000));
		p("reader");
		try { host.tap(host.top().findViewById(R.id.ivMore)); p("more"); host.tap("收藏"); host.live(Duration.ofMillis(800)); p("fav"); } catch (Throwable e) { e.printStackTrace(); }
		try { link("qyerguide://poi/addtolist?id=1001"); } catch (Throwable e) { e.printStackTrace(); }
		try { host.tap("创建行程"); p("create"); } catch (Throwable e) { e.printStackTrace(); }
		try { link("qyerguide://pay?guideid=2&pageid=202"); } catch (Throwable e) { e.printStackTrace(); }
		if (AppHost.dialog() != null) AppHost.dialog().dismiss();
		try { host.tap(host.top().findViewById(R.id.ivMenu)); host.live(Duration.ofMillis(800)); p("menu"); } catch (Throwable e) { e.printStackTrace(); }
		QaQyerIntent.startActivity(host.top(), "qyerguide://page/comment?id=103", false);
		host.live(Duration.ofMillis(1000));
		try { host.tap("写评论"); p("write"); } catch (Throwable e) { e.printStackTrace(); }
	}

	@Test
	public void explore1() {
		host.launch(MainActivity.class);
		host.live(Duration.ofMillis(300));
		QaQyerIntent.startActivity(host.top(), "qyerguide://guide?id=2", false);
		host.live(Duration.ofMillis(1000));
		p("detail");
		try { host.tap("查看目录"); host.live(Duration.ofMillis(500)); p("after more"); } catch (Throwable e) { e.printStackTrace(); }
		try { host.tap("京都概览"); host.live(Duration.ofMillis(1000)); p("after tap page"); } catch (Throwable e) { e.printStackTrace(); }
		try { host.tap(host.top().findViewById(R.id.ivNext)); host.live(Duration.ofMillis(1000)); p("after next"); } catch (Throwable e) { e.printStackTrace(); }
		try { host.top().onBackPressed(); host.live(Duration.ofMillis(500)); p("back"); } catch (Throwable e) { e.printStackTrace(); }
		try { host.tap("清水寺"); host.live(Duration.ofMillis(1000)); p("tap paid page"); } catch (Throwable e) { e.printStackTrace(); }
		QaQyerIntent.startActivity(host.top(), "qyerguide://page?id=103&guideid=1", false);
		host.live(Duration.ofMillis(1000));
		p("reader via url");
		QaQyerIntent.startActivity(host.top(), "qyerguide://page/comment?id=103", false);
		host.live(Duration.ofMillis(1000));
		p("comments");
	}
}
