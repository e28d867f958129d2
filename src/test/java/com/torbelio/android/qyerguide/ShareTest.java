/*
 * Opens a share sheet, taps one entry and checks the result through Robolectric shadows: the
 * latest toast, the clipboard, the next started intent and whether a dialog is still open.
 * appShareSheet reaches the app's sheet through main → personal center → more → recommend.
 * guideMenuCopiesTheGuideLink instead opens a guide by its app URL and uses the last title button.
 * The offline test turns the network off through ShadowConnectivityManager after the sheet is
 * already open.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailMoreActivity;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The share sheets (QaShareDialog from "recommend to friends", QaGuideDialog on a guide):
 * copy the link, the system share sheet, and WeChat and Weibo on a device without those apps.
 * (QaPageDialog's copy: WebTest, PageReaderTest, TravelTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Rule
	public final AppHost host = new AppHost();

	/**
	 * The application context gives access to the same clipboard and connectivity services the app
	 * uses.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void recommendToFriendsCopiesTheAppLink() {
		appShareSheet();
		host.tap("复制链接");
		assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
		assertEquals("旅行锦囊 http://guide.tripguide.example/app/?campaign=guideapp&category=sharelink", clipboard());
		// Copying closes the sheet, so no dialog is left showing.
		assertNull(AppHost.dialog());
	}

	@Test
	public void moreOpensTheSystemShareSheet() {
		appShareSheet();
		// the chooser is the system's, so it is read here instead of being opened
		AppHost.find(AppHost.dialog().getWindow().getDecorView(), "更多").performClick();
		// The shadow records started intents instead of launching them, so the chooser can be
		// inspected without a system screen.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("请选择", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real ACTION_SEND intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("出境游随身指南，下载即可离线阅读", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void weChatWithoutTheAppAsksToInstallIt() {
		appShareSheet();
		host.tap("微信");
		host.until("the share to end", () -> ShadowToast.showedToast("请先安装微信"));
		// Any progress dialog shown while sharing must be dismissed once the install prompt
		// appears.
		assertNull("the progress dialog stayed", AppHost.dialog());
	}

	@Test
	public void weiboWithoutTheAppAsksToInstallIt() {
		UserDetailMoreActivity more = appShareSheet();
		host.tap("微博");
		host.until("the share to end", () -> ShadowToast.showedToast("您还没有安装微博客户端，请安装后再分享"));
		// A failed share leaves the more screen on top.
		assertEquals(more, host.top());
	}

	@Test
	public void offlineShareOnlyReportsTheNetwork() {
		appShareSheet();
		// A null active network makes the app see no connection; it is set only after the sheet
		// opened online.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		host.tap("复制链接");
		assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
		// Nothing reaches the clipboard when offline.
		assertNull(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip());
		assertNull(AppHost.dialog());
	}

	@Test
	public void guideMenuCopiesTheGuideLink() {
		MainActivity main = (MainActivity) host.launch(MainActivity.class);
		// Opens guide 1 through the app's URL router, as a link would.
		ActivityUrlUtil.startActivityByHttpUrl(main, "qyerguide://guide?id=1");
		PageDetailActivity guide = host.untilOnTop(PageDetailActivity.class);
		host.until("the guide", () -> AppHost.texts(guide).contains("东京"));
		ViewGroup menu = (ViewGroup) guide.getTitleRightView();
		// The last child of the guide's title right view opens the guide sheet.
		host.tap(menu.getChildAt(menu.getChildCount() - 1));
		host.tap("复制链接");
		assertEquals("《东京》 http://m.tripguide.example/guide/Tokyo?campaign=guideapp&category=guidebook", clipboard());
	}

	/** Personal center → more → "recommend to friends": the share sheet over the more screen. */
	private UserDetailMoreActivity appShareSheet() {
		host.tap(host.launch(MainActivity.class).findViewById(R.id.ivPersonal));
		UserDetailActivity user = host.untilOnTop(UserDetailActivity.class);
		// The first child of the personal center's title right view opens the more screen.
		host.tap(((ViewGroup) user.getTitleRightView()).getChildAt(0));
		UserDetailMoreActivity more = host.untilOnTop(UserDetailMoreActivity.class);
		host.tap("推荐给朋友");
		return more;
	}

	private String clipboard() {
		// Reads the first item of the primary clip; throws if nothing was copied.
		return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}
}
