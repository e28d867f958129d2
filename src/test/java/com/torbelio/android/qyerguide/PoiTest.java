package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailActivity;
import com.torbelio.android.qyerguide.utils.QaQyerIntent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtons.class)
public class PoiTest {

	@Rule
	public final AppHost host = new AppHost();

	/** The visible view under root whose background was made from the drawable resource. */
	static View withBackground(View root, int drawable) {
		if (root.isShown() && root.getBackground() != null && shadowOf(root.getBackground()).getCreatedFromResId() == drawable) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = withBackground(((ViewGroup) root).getChildAt(i), drawable);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void explore() {
		MainActivity main = UserCenterTest.main(host);
		QaQyerIntent.startActivity(main, "qyerguide://poi?id=1001", false);
		PoiDetailActivity poi = host.untilOnTop(PoiDetailActivity.class);
		host.live(Duration.ofMillis(500));
		System.out.println("SCREEN " + AppHost.texts(poi));
		host.tap(withBackground(poi.getWindow().getDecorView(), R.drawable.ic_bt_add_poi));
		UserCenterTest.login(host, "13800000000", "123456");
		host.untilOnTop(PoiDetailActivity.class);
		host.tap(withBackground(poi.getWindow().getDecorView(), R.drawable.ic_bt_add_poi));
		host.live(Duration.ofMillis(500));
		System.out.println("DIALOG " + AppHost.texts(AppHost.dialog().getWindow().getDecorView()));
		host.tap("创建行程");
		host.live(Duration.ofMillis(200));
		System.out.println("DIALOG " + AppHost.texts(AppHost.dialog().getWindow().getDecorView()));
		EditText et = AppHost.dialog().findViewById(R.id.etPlanName);
		et.setText("东京");
		host.tap("确定");
		host.live(Duration.ofMillis(500));
		System.out.println("DIALOG " + (AppHost.dialog() == null ? null : AppHost.texts(AppHost.dialog().getWindow().getDecorView())));
		System.out.println("PLANS " + UserCenterTest.api(host, "todo-list:plans", "uid", "1001"));
		host.tap(withBackground(poi.getWindow().getDecorView(), R.drawable.selector_bg_poi_card));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()));
		host.top().finish();
		host.idle();
		host.tap("东京都台东区浅草2-3-1");
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()));
	}
}
