/*
 * Exercises the search screen reached from the main screen's search button. search() launches
 * MainActivity once per test and reuses it, so the history test reopens search from the same main
 * screen. type() sets the words, fires the keyboard's search action and advances the clock 500 ms
 * so work posted after the key can run. Results are read as the ordered list of texts that
 * AppHost.texts collects, so some assertions depend on row order, not just on presence. @Config
 * fixes the screen size, so layouts are the same on every run.
 */
package com.torbelio.android.qyerguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.torbelio.android.qyerguide.activity.guide.GuideListActivity;
import com.torbelio.android.qyerguide.activity.main.MainActivity;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.search.SearchActivity;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Search from the main screen: hot keywords, results with guides and pages, the full guide
 * list for more than three guides, and the search history (six latest, newest first, cleared).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SearchTest {

	@Rule
	public final AppHost host = new AppHost();

	/**
	 * Null at the start of each test because JUnit creates a new instance per test; set on the
	 * first call to search().
	 */
	private MainActivity main;

	/** Opens the search screen with the main screen's search button. */
	private SearchActivity search() {
		if (main == null) {
			main = (MainActivity) host.launch(MainActivity.class);
		}
		// Each call taps the button again, so it opens a new search screen even when an earlier
		// one was finished.
		host.tap(main.findViewById(R.id.ivSearch));
		SearchActivity search = host.untilOnTop(SearchActivity.class);
		// The hot keywords header only shows once the screen has loaded its initial content.
		host.until("the hot keywords", () -> AppHost.texts(search).contains("热门搜索"));
		return search;
	}

	/** Types the words and presses the keyboard's search key. */
	private void type(SearchActivity search, String words) {
		EditText field = search.findViewById(R.id.et_search);
		field.setText(words);
		// Triggers the same path as the keyboard's search key, without a soft keyboard.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		host.advance(Duration.ofMillis(500));
	}

	@Test
	public void hotKeywordFindsGuidesAndPagesAndAPageOpensOnTheWeb() {
		SearchActivity search = search();
		assertTrue(AppHost.texts(search).containsAll(Arrays.asList("东京", "京都", "曼谷", "巴黎", "寺庙")));
		host.tap("东京");
		host.advance(Duration.ofMillis(500)); // the keyboard closes first
		host.until("the results", () -> AppHost.texts(search).containsAll(Arrays.asList("东京概览", "东京交通", "浅草寺")));
		List<String> texts = AppHost.texts(search);
		// The first collected text is the guide's title, so the guide row comes before the page
		// rows.
		assertEquals("the guide heads the results", "东京", texts.get(0));
		// 京都 contains the character 京 but not the whole keyword 东京, so a partial-character match
		// would fail here.
		assertFalse(texts.toString(), texts.contains("京都"));
		host.tap("东京交通");
		// Page 102 is 东京交通, and the app adds source=app to the URL it hands to the web screen.
		assertEquals("http://m.travelguide.example/guide/page/102/?source=app",
				host.untilOnTop(WebBrowserActivity.class).getIntent().getStringExtra("KEY_URL"));
	}

	@Test
	public void moreThanThreeGuidesLinkToTheFullList() {
		SearchActivity search = search();
		type(search, "美食");
		// The count label only appears when more guides match than the result list shows; four
		// guides match 美食.
		host.until("the results", () -> AppHost.texts(search).contains("共4本相关锦囊"));
		assertTrue(AppHost.texts(search).containsAll(Arrays.asList("东京", "京都", "曼谷", "京都美食")));
		// The fourth matching guide, 巴黎, is left out of the results and only reached through the
		// full list.
		assertFalse("only three guides head the results", AppHost.texts(search).contains("巴黎"));
		host.tap("共4本相关锦囊");
		GuideListActivity all = host.untilOnTop(GuideListActivity.class);
		// The full list is titled with the keyword followed by 相关锦囊 and holds all four guides.
		host.until("all four guides", () -> AppHost.texts(all).containsAll(Arrays.asList("美食相关锦囊", "东京", "京都", "曼谷", "巴黎")));
		host.tap("巴黎");
		PageDetailActivity guide = host.untilOnTop(PageDetailActivity.class);
		host.until("the Paris guide", () -> AppHost.texts(guide).containsAll(Arrays.asList("巴黎", "Paris")));
	}

	@Test
	public void blankWordsAreNotSearchedAndNoMatchShowsTheEmptyTip() {
		SearchActivity search = search();
		// Whitespace-only words start no search: the hot keywords stay on screen and no empty tip
		// is shown.
		type(search, "   ");
		assertTrue(AppHost.texts(search).contains("热门搜索"));
		// withDrawable returns null when no view in the tree shows that drawable.
		assertNull(AppHost.withDrawable(search.getWindow().getDecorView(), R.drawable.ic_tip_null));

		type(search, "火星");
		host.until("the empty tip", () -> AppHost.withDrawable(search.getWindow().getDecorView(), R.drawable.ic_tip_null) != null);
		assertFalse(AppHost.texts(search).contains("热门搜索"));
		assertFalse(AppHost.texts(search).contains("东京"));
	}

	@Test
	public void historyKeepsTheSixLatestSearchesNewestFirstUntilCleared() {
		SearchActivity search = search();
		// Eight searches with 夜市 twice: the repeat moves 夜市 to the top instead of adding a
		// duplicate, and only six are kept, so 浅草 drops out.
		for (String words : new String[]{"浅草", "夜市", "清水寺", "卢浮宫", "大皇宫", "概览", "美食", "夜市"}) {
			type(search, words);
		}
		// Clearing the field brings back the history and hot keywords in place of the last
		// results.
		host.tap(search.findViewById(R.id.iv_clear_content));
		List<String> expected = Arrays.asList("搜索历史", "清空", "夜市", "美食", "概览", "大皇宫", "卢浮宫", "清水寺", "热门搜索");
		// The first nine texts are the history header, the clear button, the six searches newest
		// first, then the hot keywords header.
		assertEquals(expected, AppHost.texts(search).subList(0, expected.size()));

		search.finish();
		// Idling lets the finish complete before search() reopens the screen from the reused main
		// screen.
		host.idle();
		SearchActivity again = search();
		assertEquals("the history outlives the screen", expected, AppHost.texts(again).subList(0, expected.size()));
		host.tap("清空");
		// Once the history is cleared, its header and clear button go away, so the hot keywords
		// header comes first.
		assertEquals("热门搜索", AppHost.texts(again).get(0));
		again.finish();
		host.idle();
		assertEquals("热门搜索", AppHost.texts(search()).get(0));
	}
}
