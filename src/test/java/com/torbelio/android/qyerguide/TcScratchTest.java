package com.torbelio.android.qyerguide;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TcScratchTest {
	@Rule
	public final AppHost host = new AppHost();

	@Test
	public void download() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("qyerguide://guide?id=1")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		System.out.println("resolve: " + i.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
		i.setComponent(i.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
		RuntimeEnvironment.getApplication().startActivity(i);
		host.idle();
		PageDetailActivity a = host.untilOnTop(PageDetailActivity.class);
		host.live(Duration.ofSeconds(2));
		System.out.println("top " + a + " " + AppHost.texts(a));
		for (Activity s : host.seen()) System.out.println("seen " + s);
		android.view.View more = icon(a.getWindow().getDecorView(), R.drawable.ic_browser_more); if (more == null) more = icon(a.getWindow().getDecorView(), R.drawable.ic_more_red); host.tap(more);
		System.out.println("dialog " + AppHost.texts(AppHost.dialog().getWindow().getDecorView()));
		host.tap(AppHost.dialog().findViewById(R.id.gjavAction));
		System.out.println("dialog2 " + (AppHost.dialog() == null ? null : AppHost.texts(AppHost.dialog().getWindow().getDecorView())));
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		if (AppHost.dialog() != null) host.tap("确定");
		host.live(Duration.ofSeconds(2));
		System.out.println("toast " + ShadowToast.getTextOfLatestToast());
		System.out.println("info " + QaApplication.getGuideManager().getJnDownloadInfoById(1));
		System.out.println("files " + java.util.Arrays.toString(com.torbelio.android.qyerguide.utils.QaStorageUtil.getGuideJnZipDir().list()));
		a.onBackPressed();
		host.idle();
		System.out.println("top " + host.top());
		host.tap(host.top().findViewById(R.id.ivPersonal));
		host.live(Duration.ofSeconds(1));
		System.out.println("top " + host.top() + AppHost.texts(host.top()));
		host.tap("已下载");
		host.live(Duration.ofSeconds(1));
		System.out.println("top " + host.top() + AppHost.texts(host.top()));
		host.tap("东京");
		host.live(Duration.ofSeconds(1));
		System.out.println("top " + host.top() + AppHost.texts(host.top()));
		System.out.println("dialog " + (AppHost.dialog() == null ? null : AppHost.texts(AppHost.dialog().getWindow().getDecorView())));
		host.tap("02    东京交通");
		host.live(Duration.ofSeconds(1));
		System.out.println("top " + host.top() + AppHost.texts(host.top()));
		web(host.top().getWindow().getDecorView());
	}
	static void web(android.view.View v) {
		if (v instanceof android.webkit.WebView) System.out.println("web " + v.isShown() + " " + shadowOf((android.webkit.WebView) v).getLastLoadedUrl());
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) web(((android.view.ViewGroup) v).getChildAt(i));
	}

	static android.view.View icon(android.view.View v, int res) {
		if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
				&& shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId() == res) return v;
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.view.View f = icon(((android.view.ViewGroup) v).getChildAt(i), res);
			if (f != null) return f;
		}
		return null;
	}
}
