package com.torbelio.android.qyerguide;

import android.app.Activity;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;

import com.torbelio.android.qyerguide.activity.launcher.SplashActivity;
import com.torbelio.android.qyerguide.activity.launcher.SplashGuideActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailActivity;
import com.torbelio.android.auth.activity.LoginFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TgScratchTest {

	@Rule
	public final AppHost host = new AppHost();

	static void dump(View v, String ind) {
		String t = v instanceof android.widget.TextView ? " \"" + ((android.widget.TextView) v).getText() + "\"" : "";
		String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	static List<View> find(View v, Class<?> c) {
		List<View> out = new ArrayList<>();
		if (c.isInstance(v)) out.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), c));
		return out;
	}

	void touch(View v) {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
		host.idle();
	}

	static void edits(View v, List<EditText> out) {
		if (v instanceof EditText) out.add((EditText) v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void deal() {
		long t0 = System.currentTimeMillis();
		host.launch(SplashActivity.class);
		host.tap("同意");
		host.until("the app token", () -> !QaApplication.getCommonPrefs().getAppToken().isEmpty());
		host.advance(Duration.ofSeconds(3));
		host.throughIntro(host.untilOnTop(SplashGuideActivity.class));
		MainActivity main = host.untilOnTop(MainActivity.class);
		com.torbelio.android.qyerguide.utils.QaQyerIntent.startActivity(main, "qyerguide://zhekou?id=5001", false);
		host.live(Duration.ofMillis(800));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()));
		host.tap("立即抢购");
		host.live(Duration.ofMillis(300));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()));
		Activity l = host.untilOnTop(LoginFragmentActivity.class);
		List<EditText> e = new ArrayList<>();
		edits(l.getWindow().getDecorView(), e);
		e.get(0).setText("13800000000");
		e.get(1).setText("123456");
		host.tap("登录");
		host.until("login", () -> !(host.top() instanceof LoginFragmentActivity));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()));
		host.tap("立即抢购");
		host.live(Duration.ofMillis(800));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()) + " toast " + ShadowToast.getTextOfLatestToast());
		host.until("dates", () -> find(host.top().getWindow().getDecorView(), com.torbelio.android.qyerguide.view.deal.DayCellForCustomCalendar.class).size() > 0);
		com.torbelio.android.qyerguide.view.deal.DayCellForCustomCalendar cell = null;
		for (View c : find(host.top().getWindow().getDecorView(), com.torbelio.android.qyerguide.view.deal.DayCellForCustomCalendar.class)) {
			com.torbelio.android.qyerguide.view.deal.DayCellForCustomCalendar d = (com.torbelio.android.qyerguide.view.deal.DayCellForCustomCalendar) c;
			if (d.isShown() && d.getCategory() != null && d.getCategory().getCid() != null && d.getCategory().getCid().contains("_")) { cell = d; break; }
		}
		System.out.println("CELL " + cell.getCategory().getCid());
		touch(cell);
		System.out.println("TOP " + AppHost.texts(host.top()));
		host.tap("下一步");
		host.live(Duration.ofMillis(1500));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()) + " toast " + ShadowToast.getTextOfLatestToast());
		View row = (View) AppHost.find(host.top().getWindow().getDecorView(), "出行人1").getParent();
		host.tap("提交订单");
		System.out.println("SUBMIT-EMPTY toast " + ShadowToast.getTextOfLatestToast());
		host.tap(row.findViewById(R.id.rlRightContent));
		host.live(Duration.ofMillis(1500));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()) + " toast " + ShadowToast.getTextOfLatestToast());
		List<EditText> es = new ArrayList<>();
		edits(host.top().getWindow().getDecorView(), es);
		for (EditText x : es) System.out.println("EDIT " + x.getHint());
		es.get(0).setText("张"); es.get(1).setText("三"); es.get(2).setText("zhang"); es.get(3).setText("san");
		for (View v : find(host.top().getWindow().getDecorView(), android.widget.TextView.class)) if ("请选择".equals(String.valueOf(((android.widget.TextView) v).getHint()))) host.tap(v);
		System.out.println("DIALOG " + AppHost.texts(AppHost.dialog().getWindow().getDecorView()));
		host.tap("护照");
		es.get(5).setText("E12345678");
		host.tap("保存");
		host.live(Duration.ofMillis(1500));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()) + " toast " + ShadowToast.getTextOfLatestToast());
		host.tap(row.findViewById(R.id.rlRightContent));
		host.live(Duration.ofMillis(1500));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()) + " toast " + ShadowToast.getTextOfLatestToast());
		host.tap("三张 SAN/ZHANG");
		host.live(Duration.ofMillis(500));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()) + " toast " + ShadowToast.getTextOfLatestToast());
		host.tap("提交订单");
		host.live(Duration.ofMillis(1500));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()) + " toast " + ShadowToast.getTextOfLatestToast());
		host.tap("去支付");
		System.out.println("DIALOG " + AppHost.texts(AppHost.dialog().getWindow().getDecorView()));
		host.tap("刷新订单状态");
		host.live(Duration.ofMillis(1000));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()) + " toast " + ShadowToast.getTextOfLatestToast());
		host.tap(((ViewGroup) ((com.torbelio.android.lib.activity.QyerActivity) host.top()).getTitleView().getChildAt(0)).getChildAt(0));
		System.out.println("DIALOG " + (AppHost.dialog() == null ? null : AppHost.texts(AppHost.dialog().getWindow().getDecorView())));
		host.tap("确定");
		host.live(Duration.ofMillis(1500));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()) + " toast " + ShadowToast.getTextOfLatestToast());
		dump(host.top().getWindow().getDecorView(), "");
	}

	@Test
	public void explore() {
		long t0 = System.currentTimeMillis();
		host.launch(SplashActivity.class);
		host.tap("同意");
		host.until("the app token", () -> !QaApplication.getCommonPrefs().getAppToken().isEmpty());
		host.advance(Duration.ofSeconds(3));
		host.throughIntro(host.untilOnTop(SplashGuideActivity.class));
		MainActivity main = host.untilOnTop(MainActivity.class);
		System.out.println("MAIN at " + (System.currentTimeMillis() - t0));
		host.tap(main.findViewById(R.id.ivPersonal));
		Activity a = host.untilOnTop(UserDetailActivity.class);
		host.tap("我的订单");
		Activity l = host.untilOnTop(LoginFragmentActivity.class);
		List<EditText> e = new ArrayList<>();
		edits(l.getWindow().getDecorView(), e);
		e.get(0).setText("13800000000");
		e.get(1).setText("123456");
		host.tap("登录");
		host.until("login", () -> host.top() instanceof UserDetailActivity);
		System.out.println("LOGGED " + QaApplication.getUserManager().isLogin() + " toast " + ShadowToast.getTextOfLatestToast());
		host.tap("我的订单");
		host.live(Duration.ofMillis(500));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()));
		System.out.println("END at " + (System.currentTimeMillis() - t0));
	}
}
