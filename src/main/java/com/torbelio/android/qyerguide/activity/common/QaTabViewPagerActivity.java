/*
 * Tab-and-pager screen base: a row of equal-width text tabs above a ViewPager of fragments, with
 * an underline indicator. setContentViewWithTab must run before setTabAndFragment, which builds
 * the tabs, the adapter and the indicator and then selects the starting page. Selection is tracked
 * in mSelectPos, mSelectedTab and mSelectedFragment. Tab clicks only move the pager, and the
 * indicator's page-selected callback drives the tab fades and tells the old and new fragments
 * about the change. The tab list and fragment list are paired by index.
 */
package com.torbelio.android.qyerguide.activity.common;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidex.activity.ExFragment;
import com.androidex.adapter.ExFragmentFixedPagerAdapter;
import com.androidex.util.DensityUtil;
import com.androidex.view.pageindicator.UnderlinePageIndicator;
import com.torbelio.android.lib.activity.QyerFragmentActivity;
import com.torbelio.android.qyerguide.R;

import java.util.List;

/**
 * QaTabViewPagerActivity.java
 * <p/>
 * <b>Detail:</b>
 * <p/>
 * <1>子View：ExFragment(Fragment)<br>
 * <2>子Fragment数量应该和TabView数量一样<br>
 */
abstract public class QaTabViewPagerActivity extends QyerFragmentActivity {

	private LinearLayout			mLlTab;
	private ViewPager				mVpContent;
	private ExFragmentFixedPagerAdapter	mPagerAdapter;
	/**
	 * The fragment last told it is selected; it is told false before the next fragment is told
	 * true.
	 */
	private ExFragment				mSelectedFragment;
	private View					mSelectedTab;
	/**
	 * -1 means nothing is selected yet, so the first selection is never skipped as a repeat.
	 */
	private int						mSelectPos	= -1;

	/**
	 * 设置FrameView
	 */
	protected void setContentViewWithTab() {
		// Inflated without a parent and then set as the content. The layout must hold llTab,
		// vpContent and the indicator that initFragments looks up later.
		View frame = getLayoutInflater().inflate(R.layout.act_aframe_tab_viewpager, null);
		mLlTab = (LinearLayout) frame.findViewById(R.id.llTab);
		mVpContent = (ViewPager) frame.findViewById(R.id.vpContent);
		setContentView(frame);
	}

	/**
	 * 设置TabView和Fragments
	 * 
	 * @param tabs
	 *            tab标签
	 * @param fragments
	 *            标签指向的fragment
	 * @param selectPos
	 *            当前选择的Pos
	 * @param isDestoryItem
	 *            为true时不开启item销毁
	 */
	protected void setTabAndFragment(List<String> tabs, List<? extends Fragment> fragments, int selectPos, boolean isDestoryItem) {
		// Example: with tabs A, B, C and selectPos 2, A and B are dimmed and C is selected with no
		// fade, and fragment C is notified. The pager then moves to 2, and its page-selected
		// callback returns early as a repeat.
		initTabViews(tabs, selectPos);
		initFragments(fragments, isDestoryItem);
		// Tabs and adapter must exist first, since this reads tab children and adapter items. It
		// sets mSelectPos early, so the later onPageSelected for the same position returns at once
		// and the fragment is notified only once.
		onSelectChangedFromPager(selectPos, false);
		// The pager starts on page 0, so position 0 needs no move.
		if (selectPos != 0) {
			mVpContent.setCurrentItem(selectPos, true);
		}
	}

	private void initTabViews(List<String> tabs, final int selectPos) {
		// The tab height is 42dp converted to pixels once and shared by every tab.
		final int height = DensityUtil.dip2px(42);
		AlphaAnimation hideAnim = new AlphaAnimation(1, 0.5f);
		hideAnim.setDuration(0);
		hideAnim.setFillAfter(true);
		for (int i = 0, size = tabs.size(); i < size; i++) {
			TextView textView = new TextView(this);
			textView.setText(tabs.get(i));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// Text colour comes from a state-list resource; in this class the selected look comes
			// from alpha, not from the view's selected state.
			textView.setTextColor(getResources().getColorStateList(R.color.qa_text_tab_selected));
			textView.setGravity(Gravity.CENTER);

			// A final copy of i for the click listener, because the loop variable keeps changing.
			final int pos = i;
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A click only moves the pager; the bookkeeping runs when the indicator
					// reports the page as selected.
					mVpContent.setCurrentItem(pos, true);
				}
			});

			// -1 is MATCH_PARENT; the height is 42dp. Equal weights give each tab the same share
			// of the row.
			LayoutParams p = new LayoutParams(-1, height);
			p.weight = 1;
			mLlTab.addView(textView, p);
			// One shared zero-duration animation with fill-after dims every unselected tab to half
			// alpha at once; the selected tab keeps full alpha.
			if (i != selectPos) {
				textView.setAnimation(hideAnim);
			}
		}
		// Started once after the loop, so every dimmed tab reaches half alpha together.
		hideAnim.start();
	}

	private void initFragments(List<? extends Fragment> fragments, boolean isDestoryItem) {

		// A fragment's index in the list is its page index, so it must line up with the tab at the
		// same index.
		mPagerAdapter = new ExFragmentFixedPagerAdapter(getSupportFragmentManager());
		mPagerAdapter.setFragmentItemDestoryEnable(!isDestoryItem);
		mPagerAdapter.setFragments(fragments);
		// 强制关闭item销毁
		mPagerAdapter.setFragmentItemDestoryEnable(false);

		mVpContent.setAdapter(mPagerAdapter);

		// Looked up in the activity's content, which is why setContentViewWithTab has to run
		// first.
		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicatorUnderLine);
		indicator.setSelectedColor(getResources().getColor(R.color.qa_indicator_tab));
		indicator.setViewPager(mVpContent);
		// Page changes are heard through the indicator, which receives them from the pager after
		// setViewPager and passes them on.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				onSelectChangedFromPager(position, true);
			}
		});
	}

	private void onSelectChangedFromPager(int selectPos, boolean isPagerAnim) {
		// A repeated selection does nothing. mSelectPos starts at -1, so the first call always
		// passes.
		if (mSelectPos == selectPos) {
			return;
		}
		// reset tabView
		if (mSelectedTab != null) {
			// The previous tab fades from full to half alpha over 200 ms.
			mSelectedTab.startAnimation(getFadeOutAnim());
		}
		// getChildAt gives null for a position without a tab. Then mSelectPos stays unchanged and
		// no fragment is notified, though the old tab has already faded.
		mSelectedTab = mLlTab.getChildAt(selectPos);
		if (mSelectedTab != null) {
			// On the first call the tab is already at full alpha, so there is no fade-in.
			if (isPagerAnim) {
				mSelectedTab.startAnimation(getFadeInAnim());
			}
			mSelectPos = selectPos;
			onSelectChanged(selectPos, true);
		}
	}

	/**
	 * Deselection comes before selection. Example: moving from page 0 to page 2 tells fragment 0
	 * false and then fragment 2 true.
	 */
	private void onSelectChanged(int selectPos, boolean isFromPager) {
		if (isFromPager) {
			if (mSelectedFragment != null) {
				mSelectedFragment.onViewPageSelectChanged(false);
			}
			// Every fragment passed in must be an ExFragment, or this cast throws.
			mSelectedFragment = (ExFragment) mPagerAdapter.getItem(selectPos);
			mSelectedFragment.onViewPageSelectChanged(true);
		}
	}

	/**
	 * Each call builds a new animation so every tab runs its own; fill-after keeps the final alpha
	 * once it ends.
	 */
	private AlphaAnimation getFadeInAnim() {
		AlphaAnimation anim = new AlphaAnimation(0.5f, 1);
		anim.setDuration(200);
		anim.setFillAfter(true);
		return anim;
	}

	private AlphaAnimation getFadeOutAnim() {
		AlphaAnimation anim = new AlphaAnimation(1, 0.5f);
		anim.setDuration(200);
		anim.setFillAfter(true);
		return anim;
	}
}
