/*
 * Hosts a GuideCoverFragment for a category and country under a title bar. The title comes from
 * the "title" extra. When that extra is empty, a callback on the fragment replaces the bar text
 * with the first loaded guide's country name. startActivity writes the three extras that initData
 * reads.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.androidex.util.TextUtil;
import com.torbelio.android.lib.activity.QyerFragmentActivity;
import com.torbelio.android.qyerguide.R;

/**
 * 锦囊 瀑布流类目Activity
 * */
public class GuideGridActivity extends QyerFragmentActivity {

	private String			   mTitle;
	private String			   mCategoryId;
	private String			   mCountryId;
	private TextView           mTitleView;
	private GuideCoverFragment mGuideGridFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_guide_list);
	}

	@Override
	protected void initData() {
		mTitle = getIntent().getStringExtra("title");
		mCategoryId = getIntent().getStringExtra("categoryId");
		mCountryId = getIntent().getStringExtra("countryId");
	}

	public void setTitle(String title) {
	}

	@Override
	protected void initTitleView() {
		// Kept so the fragment's callback can change the bar text after loading.
		mTitleView = addTitleMiddleTextViewWithBack(mTitle);
	}

	@Override
	protected void initContentView() {
		// The cast holds because GuideCoverFragment.class is the class passed to newInstance.
		mGuideGridFragment = (GuideCoverFragment) GuideCoverFragment.newInstance(this, mCategoryId, mCountryId, GuideCoverFragment.class);
		addFragment(R.id.flRoot, mGuideGridFragment);
		// The callback is registered only when no title was passed, so a title supplied by the
		// caller is never overwritten.
		if (TextUtil.isEmpty(mTitle)) {
			mGuideGridFragment.setTitleCallBack(new GuideCoverFragment.CallBackTitle() {
				@Override
				public void callBack(String titleName) {
					mTitleView.setText(titleName);
				}
			});
		}
	}

	public static void startActivity(Activity activity, String title, String categoryId, String countryId) {
		Intent it = new Intent(activity, GuideGridActivity.class);
		it.putExtra("title", title);
		it.putExtra("categoryId", categoryId);
		it.putExtra("countryId", countryId);
		activity.startActivity(it);
	}
}
