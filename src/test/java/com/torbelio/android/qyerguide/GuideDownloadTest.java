/*
 * Drives the Tokyo guide (id 1) through the app's own screens against host.server, and reads the
 * results from the guide manager's download record, the paths in QaStorageUtil, the server's API
 * and the zip ranges the server recorded. Each test opens the guide by its deep link with
 * openGuide and then presses download with tapDownload. openOfflineList and openMore first finish
 * activities until MainActivity is on top, then move through the personal center. info and
 * downloaded both read the record for id 1, so every wait on progress goes through that one
 * record.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.androidex.http.task.HttpTaskClient;
import com.torbelio.android.qyerguide.activity.guide.GuideCatalogueActivity;
import com.torbelio.android.qyerguide.activity.guide.GuideJnListForUserActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.page.PageReaderDetailActivity;
import com.torbelio.android.qyerguide.activity.user.UserDetailMoreActivity;
import com.torbelio.android.qyerguide.exlibrary.VerticalViewPager;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/**
 * Download a guide from its menu, read it offline (list → catalogue → reader), the network
 * prompts, a resumed download, the update check, and deleting downloaded guides.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideDownloadTest {

	/**
	 * JUnit makes a new instance of the test class for each test, so every test gets a fresh
	 * AppHost and server.
	 */
	@Rule
	public final AppHost host = new AppHost();

	@Before
	public void grantStorage() {
		// Runs before every test so the download can write the zip.
		// withoutStoragePermissionNothingIsDownloaded takes the permission back inside its own
		// body, which works because this method has already run by then.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * No network is set up here, and Robolectric's default active network is a connected mobile
	 * one, so the mobile-network warning is the dialog that appears.
	 */
	@Test
	public void downloadOnMobileAsksThenReadsOffline() {
		tapDownload(openGuide());
		// Only the dialog's decor view is searched, so the same text elsewhere on screen would not
		// satisfy this check.
		assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("当前使用移动网络，确定下载吗？"));
		host.tap("确定");
		host.until("the guide downloaded", () -> downloaded());
		assertTrue(new File(QaStorageUtil.getGuideJnZipPath("Tokyo")).isFile());
		// The count is read back through the server's guide-detail API. This shows the app
		// reported the download, not just that a file was written.
		assertTrue("the server recorded no download", api("guide-detail:guide?guide[id]=1").contains("\"download_count\":\"1\""));

		GuideJnListForUserActivity list = openOfflineList();
		// Tapping the guide's title in the offline list opens its catalogue.
		host.tap(AppHost.find(listOf(list), "东京"));
		GuideCatalogueActivity catalogue = host.untilOnTop(GuideCatalogueActivity.class);
		// Catalogue entries are the two-digit number, four spaces and the title, and list texts
		// must match exactly.
		assertTrue(AppHost.texts(catalogue).containsAll(List.of("东京全部锦囊", "01    东京概览", "03    浅草寺")));
		host.tap("02    东京交通");
		PageReaderDetailActivity reader = host.untilOnTop(PageReaderDetailActivity.class);
		VerticalViewPager pager = reader.findViewById(R.id.verticalViewPager);
		// The second entry, "02", opens the reader at pager index 1 because pager indices start at
		// zero.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(AppHost.texts(reader).contains("东京交通"));
		// Page 02 is loaded from the unpacked HTML directory as 2.html with source=app. The
		// failure message lists the last URL of every WebView found.
		assertTrue(loadedUrls(pager).toString(), loadedUrls(pager).contains(
				"file://" + QaStorageUtil.getGuideJnHtmlFileDirPath("Tokyo") + "/2.html?source=app"));
	}

	@Test
	public void onWifiTheFirstDownloadExplainsOnceAndCancelKeepsNothing() {
		// Replaces the default mobile network with a connected Wi-Fi one, so the first tap shows
		// the one-time explanation instead of the mobile warning.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		PageDetailActivity guide = openGuide();
		tapDownload(guide);
		assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("下载后可离线阅读锦囊"));
		host.tap("取消");
		// Cancelling must leave no download record, and the server must have recorded no zip
		// range.
		assertNull(QaApplication.getGuideManager().getJnDownloadInfoById(1));
		assertTrue(host.server.getZipRanges().isEmpty());

		tapDownload(guide);
		// The second tap on the same guide gets no dialog at all, and the download still has to
		// finish.
		assertNull("asked again the same day", AppHost.dialog());
		host.until("the guide downloaded", () -> downloaded());
	}

	@Test
	public void withoutStoragePermissionNothingIsDownloaded() {
		// Overrides the grant made in @Before. The download dialog still opens, and its confirm
		// runs into the permission check.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		tapDownload(openGuide());
		// Clicks directly and then drains the main looper, so the click's work and its toast are
		// done before the toast is read.
		AppHost.find(AppHost.dialog().getWindow().getDecorView(), "确定").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未授予存储权限，离线锦囊功能将不可用", ShadowToast.getTextOfLatestToast());
		// the main screen asks for the permission (the system's dialog, not one of the app's screens)
		Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult().intent;
		// The request reaches the system as an activity started for result, and its names extra
		// must list the storage permission first.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
		host.idle();
		// Even after idling, a denied request leaves no record and no zip range.
		assertNull(QaApplication.getGuideManager().getJnDownloadInfoById(1));
		assertTrue(host.server.getZipRanges().isEmpty());
	}

	@Test
	public void anInterruptedDownloadResumesWithARange() throws IOException {
		// With zips broken at 1000 the first attempt must end with a record that is neither
		// downloading nor downloaded.
		host.server.breakZipsAt(1000);
		PageDetailActivity guide = openGuide();
		tapDownload(guide);
		host.tap("确定");
		host.until("the download to fail", () -> info() != null && !info().isDownloading());
		assertFalse(info().isDownloaded());
		// Nothing may be left at the final zip path. The damaged-download test shows that a bad
		// file there is treated as a damaged guide.
		assertFalse(new File(QaStorageUtil.getGuideJnZipPath("Tokyo")).exists());

		// -1 lifts the break so the second attempt can complete.
		host.server.breakZipsAt(-1);
		tapDownload(guide);
		host.until("the guide downloaded", () -> downloaded());
		List<String> ranges = host.server.getZipRanges();
		String resumed = ranges.get(ranges.size() - 1);
		// The last Range header must start above zero, for example bytes=1000-N if the first 1000
		// bytes were kept. The pattern [1-9]\d* rejects bytes=0-..., which would be a restart and
		// not a resume.
		assertTrue("not resumed: " + ranges, resumed.matches("bytes=[1-9]\\d*-\\d+"));
		// Fetches the whole zip directly and compares it byte for byte. A resume that appended at
		// the wrong offset fails here even though the record reports success.
		try (InputStream in = new URL(host.server.getBaseUrl() + "/guide/1.zip").openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(QaStorageUtil.getGuideJnZipPath("Tokyo")).toPath()));
		}
	}

	@Test
	public void aNewEditionIsMarkedAndCanBeDownloadedAgain() {
		tapDownload(openGuide());
		host.tap("确定");
		host.until("the guide downloaded", () -> downloaded());
		// The update time is kept before touchGuide(1), so the later wait demands a strictly newer
		// edition and not just any finished download.
		long edition = info().getUpdateTime();
		host.server.touchGuide(1);

		GuideJnListForUserActivity list = openOfflineList();
		// The list shows the tvUpdate mark only after it learns of the newer edition, so the test
		// waits for it.
		host.until("the update mark", () -> list.findViewById(R.id.tvUpdate).isShown());
		host.tap(AppHost.find(listOf(list), "东京"));
		host.tap("立即更新");
		host.until("the new edition downloaded", () -> downloaded() && info().getUpdateTime() > edition);
		host.until("the update mark gone", () -> !list.findViewById(R.id.tvUpdate).isShown());
	}

	@Test
	public void aDamagedDownloadOffersToDownloadAgain() throws IOException {
		tapDownload(openGuide());
		host.tap("确定");
		host.until("the guide downloaded", () -> downloaded());
		// Overwrites the finished zip with three bytes. The later wait requires more than 3 bytes,
		// so only a real new zip satisfies it.
		Files.write(new File(QaStorageUtil.getGuideJnZipPath("Tokyo")).toPath(), new byte[]{1, 2, 3});
		GuideJnListForUserActivity list = openOfflineList();
		host.tap(AppHost.find(listOf(list), "东京"));
		// The dialog can appear later than the tap, so the wait checks for null before reading its
		// texts.
		host.until("the broken-guide dialog", () -> AppHost.dialog() != null
				&& AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("锦囊文件已损坏，是否重新下载？"));
		host.tap("重新下载");
		host.until("the guide downloaded again", () -> downloaded() && new File(QaStorageUtil.getGuideJnZipPath("Tokyo")).length() > 3);
		host.tap(AppHost.find(listOf(list), "东京"));
		assertTrue(AppHost.texts(host.untilOnTop(GuideCatalogueActivity.class)).contains("01    东京概览"));
	}

	@Test
	public void deletingFromTheListRemovesTheGuideAndItsFiles() {
		tapDownload(openGuide());
		host.tap("确定");
		host.until("the guide downloaded", () -> downloaded());
		GuideJnListForUserActivity list = openOfflineList();
		host.tap(AppHost.find(listOf(list), "东京"));
		// Closes the catalogue and idles so the offline list is on top again before the long
		// press.
		host.untilOnTop(GuideCatalogueActivity.class).finish();
		host.idle();

		View row = AppHost.find(listOf(list), "东京");
		// The found view is the row's text. Climbing to the ListView's direct child gives the
		// whole row, so the long click lands on the row and not on the label.
		while (row.getParent() != listOf(list)) {
			row = (View) row.getParent();
		}
		row.performLongClick();
		host.tap("确定");
		// Deletion is finished only when the unpacked HTML directory is gone.
		host.until("the files deleted", () -> !new File(QaStorageUtil.getGuideJnHtmlFileDirPath("Tokyo")).exists());
		assertNull(QaApplication.getGuideManager().getJnDownloadInfoById(1));
		// The adapter count includes header and footer views, so those are subtracted. A result of
		// zero means no guide rows remain.
		assertEquals(0, listOf(list).getAdapter().getCount() - listOf(list).getHeaderViewsCount() - listOf(list).getFooterViewsCount());
	}

	@Test
	public void clearingOfflineGuidesWithoutTheServerQueuesTheIds() {
		tapDownload(openGuide());
		host.tap("确定");
		host.until("the guide downloaded", () -> downloaded());
		UserDetailMoreActivity more = openMore();
		// the server cannot be reached: the deleted ids wait in the prefs
		System.setProperty(HttpTaskClient.PROP_SERVER_URL, "http://127.0.0.1:9");
		clearWithGuides(more);
		// The queued value is the id followed by a comma, here "1,".
		host.until("the id queued", () -> "1,".equals(QaApplication.getCommonPrefs().getDeleteGuideId()));
		// The local list is emptied even though the server call failed.
		assertTrue(QaApplication.getGuideManager().getAllJnDownloadList().isEmpty());
	}

	@Test
	public void clearingOfflineGuidesReachesTheServer() {
		tapDownload(openGuide());
		host.tap("确定");
		host.until("the guide downloaded", () -> downloaded());
		clearWithGuides(openMore());
		// With the server reachable the count drops back to 0, and no id is left waiting in the
		// prefs.
		host.until("the server forgot the download", () -> api("guide-detail:guide?guide[id]=1").contains("\"download_count\":\"0\""));
		assertEquals("", QaApplication.getCommonPrefs().getDeleteGuideId());
	}

	// ------------------------------------------------------------------ steps

	/** A qyerguide://guide link opens the guide's page list through the main screen's router. */
	private PageDetailActivity openGuide() {
		// FLAG_ACTIVITY_NEW_TASK is needed because the link is started from the application
		// context and not from an activity.
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qyerguide://guide?id=1")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Resolving the link through the package manager fixes the component, so startActivity
		// goes straight to the activity that handles the qyerguide scheme.
		link.setComponent(link.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
		RuntimeEnvironment.getApplication().startActivity(link);
		host.idle();
		PageDetailActivity guide = host.untilOnTop(PageDetailActivity.class);
		// Waits for a page title so callers see the guide's pages loaded before they act.
		host.until("the guide's pages", () -> AppHost.texts(guide).contains("东京交通"));
		return guide;
	}

	/** The guide's menu (top right) and its download button. */
	private void tapDownload(Activity guide) {
		View root = guide.getWindow().getDecorView();
		// Uses the ic_more_red menu icon, or ic_browser_more when that drawable is not on screen.
		// Either one opens the dialog whose gjavAction is the download button.
		View more = AppHost.withDrawable(root, R.drawable.ic_more_red);
		host.tap(more != null ? more : AppHost.withDrawable(root, R.drawable.ic_browser_more));
		host.tap(AppHost.dialog().findViewById(R.id.gjavAction));
	}

	/** Back to the main screen, then personal center → 已下载. */
	private GuideJnListForUserActivity openOfflineList() {
		openPersonal();
		host.tap("已下载");
		GuideJnListForUserActivity list = host.untilOnTop(GuideJnListForUserActivity.class);
		// Waits for the Tokyo row, because the list fills after the activity is on top.
		host.until("the downloaded guide listed", () -> AppHost.texts(list).contains("东京"));
		return list;
	}

	/** Back to the main screen, then personal center → more (top right). */
	private UserDetailMoreActivity openMore() {
		openPersonal();
		// After openPersonal the top activity is the personal center, and its ic_browser_more icon
		// opens the more screen.
		host.tap(AppHost.withDrawable(host.top().getWindow().getDecorView(), R.drawable.ic_browser_more));
		return host.untilOnTop(UserDetailMoreActivity.class);
	}

	private void openPersonal() {
		// Finishes the top activity and idles after each finish, so the finish takes effect before
		// the top activity is checked again.
		while (!(host.top() instanceof MainActivity)) {
			host.top().finish();
			host.idle();
		}
		host.tap(host.top().findViewById(R.id.ivPersonal));
	}

	/** 清除缓存, tick 同时删除离线锦囊, confirm. */
	private void clearWithGuides(UserDetailMoreActivity more) {
		// The dialog's checkbox text is tapped only after the dialog is known to be showing, and
		// confirm comes last.
		host.tap(more.findViewById(R.id.cleandata));
		host.until("the clear dialog", () -> AppHost.dialog() != null
				&& AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("同时删除离线锦囊"));
		host.tap("同时删除离线锦囊");
		host.tap("确定");
	}

	private static JnDownloadInfo info() {
		// Returns null until a download of guide 1 has been started, or after the guide has been
		// deleted.
		return QaApplication.getGuideManager().getJnDownloadInfoById(1);
	}

	private static boolean downloaded() {
		// A failed attempt leaves a record that is neither downloading nor downloaded, so this is
		// still false for it.
		return info() != null && !info().isDownloading() && info().isDownloaded();
	}

	private static ListView listOf(Activity a) {
		return find(a.getWindow().getDecorView());
	}

	/**
	 * Searches depth-first and returns the first ListView in child order, or null when there is
	 * none. The loop condition ends at once for views that are not ViewGroups.
	 */
	private static ListView find(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	private static List<String> loadedUrls(View v) {
		// Collects the last URL loaded by every WebView in the tree, depth-first. The caller only
		// needs the expected page to be among them.
		List<String> urls = new java.util.ArrayList<>();
		if (v instanceof WebView) {
			urls.add(shadowOf((WebView) v).getLastLoadedUrl());
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			urls.addAll(loadedUrls(((android.view.ViewGroup) v).getChildAt(i)));
		}
		return urls;
	}

	/** A guideapi request as the app makes it, the reply as text. */
	private String api(String path) {
		// java.net.URL sends square brackets as given, so they are percent-encoded by hand. For
		// example, guide[id]=1 becomes guide%5Bid%5D=1.
		try (InputStream in = new URL(host.server.getBaseUrl() + "/" + path.replace("[", "%5B").replace("]", "%5D")).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Rethrown unchecked so this helper can be called inside the lambdas passed to
			// host.until.
			throw new java.io.UncheckedIOException(e);
		}
	}
}
