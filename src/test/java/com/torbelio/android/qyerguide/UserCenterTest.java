package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torbelio.android.auth.activity.LoginFragmentActivity;
import com.torbelio.android.qyerguide.activity.launcher.SplashActivity;
import com.torbelio.android.qyerguide.activity.launcher.SplashGuideActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowZoomButtons.class)
public class UserCenterTest {

	@Rule
	public final AppHost host = new AppHost();

	/** Launches the app as a first-time user and goes through to the main screen. */
	static MainActivity main(AppHost host) {
		host.launch(SplashActivity.class);
		host.tap("同意");
		host.until("the app token", () -> !QaApplication.getCommonPrefs().getAppToken().isEmpty());
		host.advance(Duration.ofSeconds(3));
		host.throughIntro(host.untilOnTop(SplashGuideActivity.class));
		return host.untilOnTop(MainActivity.class);
	}

	/** Fills the password login screen that is on top and taps its login button. */
	static void login(AppHost host, String account, String password) {
		Activity login = host.untilOnTop(LoginFragmentActivity.class);
		java.util.List<EditText> fields = new java.util.ArrayList<>();
		collectEdits(login.getWindow().getDecorView(), fields);
		fields.get(0).setText(account);
		fields.get(1).setText(password);
		host.tap(AppHost.find(login.findViewById(android.R.id.content), "登录"));
	}

	private static void collectEdits(android.view.View v, java.util.List<EditText> out) {
		if (v instanceof EditText) {
			out.add((EditText) v);
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				collectEdits(((android.view.ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Calls one guideapi of the stand-in server directly (as another device of the user would) and returns its data. */
	static JSONObject api(AppHost host, String api, String... kv) {
		String name = api.substring(api.indexOf(':') + 1);
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(name + "[" + kv[i] + "]", StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(host.server.getBaseUrl() + "/" + api).openConnection();
			c.setDoOutput(true);
			try (OutputStream os = c.getOutputStream()) {
				os.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void explore() {
		String id = api(host, "todo-add:addtodo", "uid", "1001", "title", "东京之旅").getJSONObject("addtodo").getString("todo_id");
		api(host, "todo-item-add:addtodo", "uid", "1001", "todo_id", id, "poi_id", "1001");
		api(host, "todo-item-add:addtodo", "uid", "1001", "todo_id", id, "poi_id", "1002");
		MainActivity main = main(host);
		host.tap(main.findViewById(R.id.ivPersonal));
		Activity a = host.untilOnTop(UserDetailActivity.class);
		host.tap("登录");
		login(host, "13800000000", "123456");
		host.untilOnTop(UserDetailActivity.class);
		host.live(Duration.ofMillis(500));
		System.out.println("SCREEN " + AppHost.texts(a));
		host.tap("东京之旅");
		host.live(Duration.ofMillis(500));
		System.out.println("TOP " + host.top() + " " + AppHost.texts(host.top()));
	}
}
