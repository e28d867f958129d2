package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailActivity;
import com.torbelio.android.qyerguide.activity.user.UserPlanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtons.class)
public class UserPlanTest {

	@Rule
	public final AppHost host = new AppHost();

	private String plan(String title, String... pois) {
		String id = UserCenterTest.api(host, "todo-add:addtodo", "uid", "1001", "title", title).getJSONObject("addtodo").getString("todo_id");
		for (String poi : pois) {
			UserCenterTest.api(host, "todo-item-add:addtodo", "uid", "1001", "todo_id", id, "poi_id", poi);
		}
		return id;
	}

	private String items(String id) {
		return UserCenterTest.api(host, "todo-item-list:itemlist", "uid", "1001", "todo_id", id).toString();
	}

	@Test
	public void explore() {
		String id = plan("东京之旅", "1001", "1002", "2001");
		MainActivity main = UserCenterTest.main(host);
		host.tap(main.findViewById(R.id.ivPersonal));
		UserDetailActivity detail = host.untilOnTop(UserDetailActivity.class);
		host.tap("登录");
		UserCenterTest.login(host, "13800000000", "123456");
		host.untilOnTop(UserDetailActivity.class);
		host.until("plans", () -> AppHost.texts(detail).contains("东京之旅"));
		host.tap("东京之旅");
		UserPlanActivity plan = host.untilOnTop(UserPlanActivity.class);
		host.live(Duration.ofMillis(300));
		System.out.println("SCREEN " + AppHost.texts(plan));
		RecyclerView rv = plan.findViewById(R.id.recyclerView);
		for (int i = 0; i < rv.getChildCount(); i++) {
			View c = rv.getChildAt(i);
			System.out.println("ROW " + i + " " + c.getTop() + "-" + c.getBottom() + " " + AppHost.texts(c));
		}
		drag(rv, 2, 1);
		System.out.println("SCREEN " + AppHost.texts(plan));
		System.out.println("ITEMS " + items(id));
	}

	/** Long-presses the row at from and drags it by touch onto the row at to, then lets go. */
	private void drag(RecyclerView rv, int from, int to) {
		View row = rv.getChildAt(from);
		float x = rv.getWidth() / 2f, y = (row.getTop() + row.getBottom()) / 2f, toY = y + rv.getChildAt(to).getTop() - row.getTop() + (to < from ? -20 : 20);
		long t = SystemClock.uptimeMillis();
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		System.out.println("LONG " + row.findViewById(R.id.rlPoi).performLongClick() + " " + rv.getScrollState());
		for (int i = 1; i <= 10; i++) {
			rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 10, 0));
			host.advance(Duration.ofMillis(50));
			System.out.println("MOVE " + row.getTop() + " " + row.getTranslationY() + " " + rv.isLayoutRequested() + " " + dbg(rv));
		}
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, toY, 0));
		host.advance(Duration.ofMillis(1000));
		host.live(Duration.ofMillis(300));
	}

	static String dbg(RecyclerView rv) {
		try {
			java.lang.reflect.Field f = RecyclerView.class.getDeclaredField("mItemDecorations");
			f.setAccessible(true);
			Object ith = ((java.util.List<?>) f.get(rv)).get(0);
			StringBuilder b = new StringBuilder();
			for (String n : new String[]{"mActivePointerId", "mSelected", "mDy", "mActionState", "mInitialTouchY"}) {
				java.lang.reflect.Field g = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField(n);
				g.setAccessible(true);
				b.append(n).append('=').append(g.get(ith)).append(' ');
			}
			return b.toString();
		} catch (Exception e) {
			return e.toString();
		}
	}
}
