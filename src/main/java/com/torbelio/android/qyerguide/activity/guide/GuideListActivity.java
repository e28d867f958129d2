/*
 * Hosts a GuideListFragment for the search keyword passed in the "keyword" extra, under a title
 * made of the keyword followed by the page_guide_related string.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torbelio.android.lib.activity.QyerFragmentActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.event.UmengEvent;

public class GuideListActivity extends QyerFragmentActivity implements UmengEvent {

	private String mKeyWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide_list);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		// Without the extra this is null, and Java string concatenation then makes the title begin
		// with "null".
		mKeyWord = getIntent().getStringExtra("keyword");
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(mKeyWord + getString(R.string.page_guide_related));
	}

	@Override
	protected void initContentView() {
		// The keyword reaches the fragment as its "keyword" argument through newInstance.
		addFragment(R.id.flRoot, GuideListFragment.newInstance(this, mKeyWord, GuideListFragment.class));
	}

	/**
	 * Puts the keyword under the same key that initData reads.
	 */
	public static void startActivity(Activity activity, String keyWord) {
		Intent intent = new Intent(activity, GuideListActivity.class);
		intent.putExtra("keyword", keyWord);
		activity.startActivity(intent);
	}
}
